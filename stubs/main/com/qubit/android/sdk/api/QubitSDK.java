// Stand-in for com.qubit.android.sdk.api.QubitSDK (the Qubit SDK, which no registry serves): the entry point
// that starts event tracking and hands out its tracker.
package com.qubit.android.sdk.api;

import com.qubit.android.sdk.api.tracker.EventTracker;

public final class QubitSDK {

    static volatile EventTracker tracker;

    private QubitSDK() {
    }

    public static InitializationBuilder initialization() {
        return new InitializationBuilder();
    }

    public static EventTracker tracker() {
        if (tracker == null) {
            throw new IllegalStateException("QubitSDK is not initialized yet: call QubitSDK.initialization().{...}.start() first");
        }
        return tracker;
    }
}
