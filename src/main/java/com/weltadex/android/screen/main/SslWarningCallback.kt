/*
 * Sends the SSL error dialog's answer either to the held error handler or to the activity.
 */
package com.weltadex.android.screen.main

import android.webkit.SslErrorHandler
import dialogs.SslErrorDialogFragment

class SslWarningCallback(private val sslErrHandler: SslErrorHandler,
                         private val mainMenuActivity: BaseMainActivity) : SslErrorDialogFragment.SslErrorListener {
    override fun onContinue() = sslErrHandler.proceed()
    /**
     * Cancelling ends the activity's whole task, not just this activity.
     */
    override fun onCancel() = mainMenuActivity.finishAndRemoveTask()
}
