/*
 * Shows a system biometric prompt owned by the injected activity and reports the outcome through a
 * caller-supplied callback. Each call to showAuthenticatingPrompt builds a new prompt, title and
 * cancel text, and authenticates with a crypto object only when CryptoObjectBuilder returns one.
 * Prompt events arrive on the main thread through MainThreadExecutor. PromptCallback then turns
 * them into AuthenticationResult values.
 */
package com.weltadex.android.biomeric

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.teltalix.jalrarex.R
import biometric.AuthenticationResult
import crypto.CryptoObjectBuilder
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BiometricAuthenticationFacade @Inject constructor(private val activity: AppCompatActivity) {

    private fun buildPrompt(callback: (AuthenticationResult) -> Unit): Triple<BiometricPrompt, BiometricPrompt.CryptoObject?, BiometricPrompt.PromptInfo> {
        val prompt = BiometricPrompt(activity, MainThreadExecutor(), PromptCallback(callback))
        // A null result here is allowed; showAuthenticatingPrompt then authenticates without a
        // crypto object.
        val cryptoObject = CryptoObjectBuilder().build()
        val promptInfo = buildPromptInfo()
        return Triple(prompt, cryptoObject, promptInfo)
    }

    private fun buildPromptInfo(): BiometricPrompt.PromptInfo {
        // Pressing the cancel button is reported as ERROR_NEGATIVE_BUTTON, which PromptCallback
        // passes on as Error.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.dialog_fingerprint_authentication_title))
            .setNegativeButtonText(activity.getString(R.string.dialog_ssl_error_btn_cancel)).build()
    }

    fun showAuthenticatingPrompt(callback: (AuthenticationResult) -> Unit) {
        val (prompt, cryptoObject, promptInfo) = buildPrompt(callback)
        // Both branches show the same prompt info, so the user sees the same dialog with or
        // without a crypto object.
        cryptoObject?.let {
            prompt.authenticate(promptInfo, it)
        } ?: prompt.authenticate(promptInfo)
    }

    // 0 means biometric authentication is available
    fun isHardwareEnable() = BiometricManager.from(activity).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Each command is posted to a main-looper handler, so the callback runs on the UI thread
         * whatever thread the prompt uses.
         */
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    class PromptCallback(private val callback: (AuthenticationResult) -> Unit) :
        BiometricPrompt.AuthenticationCallback() {

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            // User or system cancellation and lockout keep the numeric code so callers can tell
            // them apart. Every other error passes only its readable message.
            when (errorCode) {
                BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_USER_CANCELED,
                BiometricPrompt.ERROR_LOCKOUT -> {
                    callback.invoke(AuthenticationResult.Error(errorCode))
                }

                else ->{
                    callback.invoke(AuthenticationResult.Failure(errString.toString()))
                }
            }
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            callback(AuthenticationResult.Success(result))
        }
    }
}
