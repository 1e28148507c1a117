// Stand-in for com.qubit.android.sdk.api.InitializationBuilder (the Qubit SDK, which no registry serves):
// collects the context, the tracking id and the log level (ERROR, the only one: the tracker logs what failed),
// and start() makes the tracker.
package com.qubit.android.sdk.api;

import android.content.Context;

import com.qubit.android.sdk.api.logging.QBLogLevel;
import com.qubit.android.sdk.api.tracker.EventTracker;

public final class InitializationBuilder {

    private Context appContext;
    private String trackingId;
    private QBLogLevel logLevel = QBLogLevel.ERROR;

    InitializationBuilder() {
    }

    public InitializationBuilder inAppContext(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public InitializationBuilder withTrackingId(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    public InitializationBuilder withLogLevel(QBLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public void start() {
        if (appContext == null || trackingId == null) {
            throw new IllegalStateException("QubitSDK needs an app context and a tracking id");
        }
        QubitSDK.tracker = new EventTracker(appContext, trackingId);
    }
}
