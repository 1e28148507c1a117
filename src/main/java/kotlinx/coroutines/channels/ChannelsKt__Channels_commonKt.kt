/*
 * Declares a two-argument function object that returns its arguments as a Pair, for use wherever
 * such a Function2 is expected.
 */
package kotlinx.coroutines.channels

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class ChannelsKt__Channels_commonKt {
    internal object PairFactory : Lambda<Pair<Any?, Any?>>(2), Function2<Any?, Any?, Pair<Any?, Any?>> {
        override fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> {
            return p1 to p2
        }
    }
}
