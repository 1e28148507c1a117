package com.teltalix.jalrarex;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.notification.MessageBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

/**
 * Routes each push either to the Marketing Cloud SDK or to the PribeLix message builder.
 */
public class CustomGcmService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, final Bundle bundle) {
        Log.d("OLSF", "Received push message with string: " + from + " and bundle: " + bundle);
        // Marketing Cloud pushes are handed over once the SDK is ready, so handling may run after
        // this method returns.
        if (PushMessageManager.isMarketingCloudPush(bundle)) {
            MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
                @Override
                public void ready(MarketingCloudSdk marketingCloudSdk) {
                    marketingCloudSdk.getPushMessageManager().handlePushMessage(bundle);
                }
            });
        } else {
            // Anything not recognised as a Marketing Cloud push goes to PribeLix.
            MessageBuilder mr = new MessageBuilder(Settings.getInstance(this), HttpClient.getInstance(this));
            mr.buildMessage(bundle);
        }
    }
}
