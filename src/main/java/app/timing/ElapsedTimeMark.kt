/*
 * Contract for a point in time that reports how long ago it was.
 */
package app.timing

import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

@SinceKotlin("1.3")
@ExperimentalTime
public interface ElapsedTimeMark {
    public fun elapsedNow(): Duration
}
