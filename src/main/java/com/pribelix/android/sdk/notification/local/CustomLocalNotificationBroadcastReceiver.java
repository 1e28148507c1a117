package com.pribelix.android.sdk.notification.local;

import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.OLSplitTestReturnObject;
import com.pribelix.android.sdk.internal.content.interstitial.InterstitialService;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.notification.remote.RemoteNotificationService;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.tracking.session.SessionService;

/**
 * This class is intended to provide a way how to create customized local notifications.
 * The notification text is split tested first, and the result is passed to the abstract
 * onReceive method, where the subclass builds and shows the notification itself.
 */
public abstract class CustomLocalNotificationBroadcastReceiver extends LocalNotificationBroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Create the intent that opens the configured activity when the notification is tapped
        final Intent notificationContentIntent = getNotificationContentIntent(context, intent);

        // The scheduled record is removed before the split test, so it is gone even if the test
        // never succeeds and no notification is built.
        String notificationId = intent.getStringExtra(LocalNotificationBroadcastReceiver.NOTIFICATION_ID);
        Settings.getInstance(context).removeScheduledLocalNotification(notificationId);

        // The services are built fresh on every broadcast from the shared settings and HTTP
        // client.
        settings = Settings.getInstance(context);
        HttpClient httpClient = HttpClient.getInstance(context);
        InterstitialService interstitialService = new InterstitialService(settings, httpClient);
        SessionService sessionService = new SessionService(settings, httpClient, interstitialService);
        RemoteNotificationService remoteNotificationService = new RemoteNotificationService(settings, httpClient, sessionService);

        String pushText = intent.getStringExtra(PUSH_TEXT);
        String campaign = intent.getStringExtra(CAMPAIGN);
        remoteNotificationService.splitTestNotification(pushText, campaign, new OLAndroidAsyncResponseHandler() {
            @Override
            public void onSuccess(OLSplitTestReturnObject splitTestReturn) {
                String phash = splitTestReturn.getPhash();
                String pushText = splitTestReturn.getPushText();

                // -1 is passed on when no icon id was put in the intent.
                int smallIconId = intent.getIntExtra(LocalNotificationBroadcastReceiver.SMALL_ICON_ID, -1);
                String metadata = intent.getStringExtra(LocalNotificationBroadcastReceiver.METADATA);
                // Qualified with the class name so the seven-argument abstract method is called,
                // not this two-argument override.
                CustomLocalNotificationBroadcastReceiver.this.onReceive(context, intent, phash, pushText, smallIconId, notificationContentIntent, metadata);
            }
        });
    }

    /**
     * Called after split test with the resulting phash and push text.
     * You can create here any type of notification you desire.
     */
    abstract public void onReceive(Context context, Intent intent, String phash, String pushText, int icon, Intent notificationContentIntent, String metadata);
}
