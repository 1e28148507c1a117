/*
 * Callback that receives a parsed interstitial message or a failure.
 */
package com.pribelix.android.sdk.internal.content.interstitial;

public interface InterstitialMessageHandler {
    void onSuccess(InterstitialMessage message);

    void onFailure(Throwable exception);
}
