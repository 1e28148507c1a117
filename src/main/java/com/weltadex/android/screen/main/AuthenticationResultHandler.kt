package com.weltadex.android.screen.main

import biometric.BiometricResult

/**
 * Forwards every biometric result, success or not, to the activity's handler.
 */
internal class AuthenticationResultHandler(private val mainMenuActivity: BaseMainActivity) : Function1<BiometricResult, Unit> {
    override fun invoke(result: BiometricResult) = mainMenuActivity.onAuthenticationResult(result)
}
