/*
 * Immutable pair of a result value and an associated Duration.
 */
package app.timing

import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

@SinceKotlin("1.3")
@ExperimentalTime
public data class TimedValue<out T>(
    public val value: T,
    public val duration: Duration
)
