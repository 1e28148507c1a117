/*
 * Source of time marks whose Monotonic variant wraps a SystemTimeSource reading in an inline
 * ValueTimeMark. Calling elapsedNow on that mark hands the reading back to SystemTimeSource, so
 * marks and source share one start point.
 */
package app.timing

import kotlin.SinceKotlin
import kotlin.jvm.JvmInline
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

@SinceKotlin("1.3")
@ExperimentalTime
public interface TimeSource {
    public fun markNow(): ElapsedTimeMark
    
    public object Monotonic : TimeSource {
        override fun markNow(): ElapsedTimeMark = ValueTimeMark(SystemTimeSource.reading())

        override fun toString(): String = SystemTimeSource.toString()
        
        @JvmInline
        @SinceKotlin("1.7")
        @ExperimentalTime
        value class ValueTimeMark(private val reading: Long) : ElapsedTimeMark {
            override fun elapsedNow(): Duration = SystemTimeSource.elapsedSince(reading)
        }
    }
}
