// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, which no registry serves).
// With no Google Analytics here, each event is written to the log (tag "FA", as the real library does in its
// debug mode) with its parameters and the user id that was set.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private volatile String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Names and parameters are not checked against Firebase's limits here, so every event is
     * logged as given.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("Logging event: ").append(name).append(" {");
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i("FA", text.append(" } user_id=").append(userId).toString());
    }

    public void setUserId(String id) {
        userId = id;
    }
}
