/*
 * Monotonic clock whose readings are nanoTime minus the value captured when the object is first
 * initialised; elapsedSince subtracts a stored reading from the current one through DurationDiff.
 */
package app.timing

import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

@SinceKotlin("1.3")
@ExperimentalTime
internal object SystemTimeSource : TimeSource {
    private val startNs: Long

    init {
        startNs = System.nanoTime()
    }

    override fun markNow(): ElapsedTimeMark {
        return TimeSource.Monotonic.ValueTimeMark(System.nanoTime() - startNs)
    }

    fun elapsedSince(valueNs: Long): Duration {
        // A mark read at 500 with a current reading of 2000 gives 1500 ns.
        return DurationDiff.durationBetween(System.nanoTime() - startNs, valueNs)
    }

    fun reading(): Long {
        return System.nanoTime() - startNs
    }

    override fun toString(): String = "TimeSource(System.nanoTime())"
}
