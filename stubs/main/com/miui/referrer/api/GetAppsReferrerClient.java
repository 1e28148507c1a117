// Stand-in for com.miui.referrer.api.GetAppsReferrerClient (Xiaomi's GetApps install-referrer library,
// which no registry serves; the AppsFlyer SDK links against it). It binds to the GetApps store's referrer
// service: this host has no store, so startConnection answers SERVICE_UNAVAILABLE and the client never
// gets ready, as on a device without the store.
package com.miui.referrer.api;

import android.content.Context;

public class GetAppsReferrerClient {

    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    private boolean ready;

    GetAppsReferrerClient(Context context) {
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return ready;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
    }

    public void endConnection() {
        ready = false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder(context);
        }
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient(context);
        }
    }
}
