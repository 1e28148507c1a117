/*
 * Main screen that exposes a JavaScript bridge on its web view. After biometric authentication
 * succeeds, it shows a loading dialog and logs in with the stored account's token and password.
 */
package com.weltadex.android

import android.os.Bundle
import com.teltalix.jalrarex.R
import com.weltadex.android.screen.main.BaseMainActivity
import com.weltadex.android.widget.BMAWebView
import web.WebJavascriptBridge

class MainActivity : BaseMainActivity() {
    override fun setStatusBarColor() {
        // Leaves the status bar colour as it is.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The web view must exist once super.onCreate returns; otherwise the !! throws a
        // NullPointerException.
        val webView = findViewById<BMAWebView>(R.id.web_view)!!

        // Pages reach the bridge through the JavaScript name "androidBridge", and its three
        // listeners are handed to it here.
        webView.addJavascriptInterface(
            WebJavascriptBridge(onWebRegistrationListener, onWebWealthListener, onWebPageListener),
            "androidBridge"
        )
    }

    override fun onBiometricAuthSuccess() {
        isFingerprintLogin = true
        displayFingerprintLoadingDialog()
        loginWithStoredCredentials()
    }

    private fun loginWithStoredCredentials() {
        val account =
            accountController.get().load()

        // The stored account is loaded again on each biometric success.
        jsExecutor.login(account.token, account.password)
    }
}
