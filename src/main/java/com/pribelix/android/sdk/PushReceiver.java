package com.pribelix.android.sdk;

/**
 * Merely a wrapper for {@link com.pribelix.android.sdk.ServiceReceiver}.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class PushReceiver extends ServiceReceiver {
}
