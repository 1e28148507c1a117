/*
 * Plain JUnit tests that call PromptCallback.onAuthenticationError directly and collect every
 * AuthenticationResult it passes on in results, then check the first one's type and either its
 * code or its message.
 */
package com.weltadex.android.biomeric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.biometric.BiometricPrompt;

import biometric.AuthenticationResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

/** The fingerprint prompt's errors as the main screen gets them: cancel and lockout keep their code, others their message. */
public class BiometricAuthenticationFacadeTest {

    private final List<AuthenticationResult> results = new ArrayList<>();
    /**
     * The lambda returns Unit.INSTANCE because from Java it implements a Kotlin function type that
     * returns Unit.
     */
    private final BiometricAuthenticationFacade.PromptCallback callback =
            new BiometricAuthenticationFacade.PromptCallback(result -> {
                results.add(result);
                return Unit.INSTANCE;
            });

    @Test
    public void lockoutIsAnErrorWithItsCode() {
        callback.onAuthenticationError(BiometricPrompt.ERROR_LOCKOUT, "Too many attempts");
        assertEquals(BiometricPrompt.ERROR_LOCKOUT, ((AuthenticationResult.Error) results.get(0)).getErrorCode());
    }

    @Test
    public void otherErrorsAreFailuresWithTheirMessage() {
        callback.onAuthenticationError(BiometricPrompt.ERROR_HW_UNAVAILABLE, "No sensor");
        // ERROR_HW_UNAVAILABLE is neither cancel nor lockout, so it comes out as a Failure.
        assertTrue(results.get(0) instanceof AuthenticationResult.Failure);
        assertEquals("No sensor", ((AuthenticationResult.Failure) results.get(0)).getMessage());
    }
}
