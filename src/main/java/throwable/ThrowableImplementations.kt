/*
 * Routes the platform's suppressed-exception hooks directly to Throwable's own addSuppressed and
 * suppressed array, exposing that array as a list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package throwable

import kotlin.internal.PlatformImplementations

open class ThrowableImplementations : PlatformImplementations() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        return exception.suppressed.asList()
    }
}
