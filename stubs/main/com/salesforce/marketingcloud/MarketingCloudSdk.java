// Stand-in for the Salesforce Marketing Cloud SDK entry point (marketingcloudsdk, which no public
// registry serves): the members the app calls. init(Context) makes the SDK ready; requestSdk hands
// the instance to the listener at once when ready, else when init runs.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;

public class MarketingCloudSdk {

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk marketingCloudSdk);
    }

    private static MarketingCloudSdk instance;
    private static final java.util.List<WhenReadyListener> waiting = new java.util.ArrayList<>();

    private final PushMessageManager pushMessageManager;

    private MarketingCloudSdk(Context context) {
        pushMessageManager = new PushMessageManager(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new MarketingCloudSdk(context);
        }
        for (WhenReadyListener listener : waiting) {
            listener.ready(instance);
        }
        waiting.clear();
    }

    public static synchronized void requestSdk(WhenReadyListener listener) {
        if (instance != null) {
            listener.ready(instance);
        } else {
            waiting.add(listener);
        }
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }
}
