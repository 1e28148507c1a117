package app.timing

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal object DurationDiff {
    /**
     * Returns valueNs minus originNs as a Duration, handling an infinite origin and Long overflow;
     * e.g. 5_000 and 2_000 give 3 microseconds.
     */
    fun durationBetween(valueNs: Long, originNs: Long): Duration {
        // originNs is Long.MAX_VALUE or Long.MIN_VALUE, i.e. an infinite origin
        if ((originNs - 1L) or 1L == Long.MAX_VALUE) {
            return -(originNs.toDuration(DurationUnit.DAYS))
        }
        val diff = valueNs - originNs
        // the subtraction overflowed: take the difference in millis and nanos separately
        if (diff xor valueNs and (diff xor originNs.inv()) < 0) {
            // Nanoseconds per millisecond; splitting keeps each part within Long range.
            val nanosPerMilli = 1_000_000L
            val millis = valueNs / nanosPerMilli - originNs / nanosPerMilli
            val nanos = valueNs % nanosPerMilli - originNs % nanosPerMilli
            return millis.toDuration(DurationUnit.MILLISECONDS) + nanos.toDuration(DurationUnit.NANOSECONDS)
        }
        return diff.toDuration(DurationUnit.NANOSECONDS)
    }
}
