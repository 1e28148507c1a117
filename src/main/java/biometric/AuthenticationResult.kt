/*
 * Because these three result kinds are the only subclasses, a when over an AuthenticationResult
 * can cover every case without an else branch.
 */
package biometric

import androidx.biometric.BiometricPrompt

/**
 * The outcome of a biometric prompt: Success with the prompt's result, Failure with the error's
 * message, or Error with the code (BiometricPrompt.ERROR_*) of a cancel or lockout.
 */
sealed class AuthenticationResult {
    class Success(val result: BiometricPrompt.AuthenticationResult) : AuthenticationResult()
    class Failure(val message: String) : AuthenticationResult()
    class Error(val errorCode: Int) : AuthenticationResult()
}
