/*
 * Passes each biometric authentication result straight to the activity's onAuthenticationResult,
 * so it can serve as a plain callback function.
 */
package com.weltadex.android.screen.main

import biometric.AuthenticationResult

internal class AuthenticationResultHandler(private val mainMenuActivity: BaseMainActivity) : Function1<AuthenticationResult, Unit> {
    override fun invoke(result: AuthenticationResult) = mainMenuActivity.onAuthenticationResult(result)
}
