/*
 * Supplies one shared action that does nothing when invoked.
 */
package com.weltadex.android.screen.main

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
