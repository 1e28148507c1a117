/*
 * Gives the Kotlin Random API a separate java.util.Random per thread, created on that thread's
 * first access.
 */
package util.random

import java.util.Random
import kotlin.random.AbstractPlatformRandom

internal class ThreadLocalPlatformRandom : AbstractPlatformRandom() {

    private class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue() = Random()
    }

    private val implStorage = RandomStorage()

    override val impl: Random
        get() = implStorage.get()
}
