/*
 * Shows a scheduled local notification when its intent fires. handleIntent reads the push text and
 * campaign extras and builds a RemoteNotificationService on a SessionService and an
 * InterstitialService, all sharing one Settings and HttpClient. It then asks that service for a
 * split-test result, and the success callback passes the returned phash and push text to
 * launchNotification. launchNotification builds the message and then removes the notification's id
 * from the scheduled notifications in Settings.
 */
package com.pribelix.android.sdk.internal.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.OLSplitTestReturnObject;
import com.pribelix.android.sdk.internal.content.interstitial.InterstitialService;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.notification.MessageBuilder;
import com.pribelix.android.sdk.internal.notification.remote.RemoteNotificationService;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.tracking.session.SessionService;

import java.util.Iterator;
import java.util.Set;

/** Triggered when a local notification fires, to display it. */
public class LocalNotificationHandler implements ServiceHandler {

    /**
     * These are the extra keys read from the firing intent, so any code that builds the intent
     * must use these same strings.
     */
    public static String PUSH_TEXT = "OL_TEXT";
    public static String CAMPAIGN = "CAMPAIGN";
    public static String SMALL_ICON_ID = "SMALL_ICON_ID";
    public static String METADATA = "METADATA";
    public static String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static String ACTIVITY_ON_NOTIFICATION_OPEN = "ACTIVITY_ON_NOTIFICATION_OPEN";

    /**
     * handleIntent sets both fields and launchNotification reads settings, so launchNotification
     * depends on handleIntent having run first on this instance.
     */
    Context context;
    Settings settings;

    @Override
    public void handleIntent(Context context, final Intent intent) {

        Logger.v(": Local notification fired: " + dumpIntent(intent));

        this.context = context;
        settings = Settings.getInstance(context);


        // The interstitial and session services are built here only to supply the SessionService
        // that RemoteNotificationService takes.
        HttpClient httpClient = HttpClient.getInstance(context);
        InterstitialService interstitialService = new InterstitialService(settings, httpClient);
        SessionService sessionService = new SessionService(settings, httpClient, interstitialService);

        RemoteNotificationService remoteNotificationService = new RemoteNotificationService(settings, httpClient, sessionService);

        String pushText = intent.getStringExtra(LocalNotificationHandler.PUSH_TEXT);
        String campaign = intent.getStringExtra(LocalNotificationHandler.CAMPAIGN);

        // The notification is launched from onSuccess with the push text from the response, not
        // the text read from the extras above.
        remoteNotificationService.splitTestNotification(pushText, campaign, new OLAndroidAsyncResponseHandler() {
            @Override
            public void onSuccess(OLSplitTestReturnObject response) {
                String phash = response.getPhash();
                String pushText = response.getPushText();

                launchNotification(intent, phash, pushText);
            }
        });
    }

    /**
     * Simply get some logging details for the intent, name/value item list.
     * @param i Notification intent
     * @return Logging string for the intent
     */
    static String dumpIntent(Intent i){
        // Builds one [key=value] group per extra in the order the key set iterates; for example,
        // two extras give "[OL_TEXT=Hi][CAMPAIGN=7]". With no extras the result is "".
        String intentDescription = "";

        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()){
                String key = it.next();
                intentDescription += "[" + key + "=" + bundle.get(key)+"]";
            }
        }
        return(intentDescription);
    }

    void launchNotification(Intent intent, String phash, String pushText) {

        String metadata = intent.getStringExtra(METADATA);

        MessageBuilder messageUtil = new MessageBuilder(settings, HttpClient.getInstance(settings.getContext()));
        // The extra holds a fully qualified class name. If the class loads, it is passed to
        // setOverrideActivity; if not, the error is logged and the message is still built without
        // an override.
        if (intent.hasExtra(ACTIVITY_ON_NOTIFICATION_OPEN)) {
            try {
                String onNotificationOpenClassString = intent.getStringExtra(ACTIVITY_ON_NOTIFICATION_OPEN);
                Class<? extends Activity> onNotificationOpenClass = (Class<? extends Activity>) Class.forName(onNotificationOpenClassString);
                messageUtil.setOverrideActivity(onNotificationOpenClass);
            } catch (ClassNotFoundException e) {
                Logger.e("Failed to create activity for notification intent", e);
            }
        }

        messageUtil.buildMessage(pushText, metadata, phash);

        // The id comes from this intent's own NOTIFICATION_ID extra, so the scheduled entry
        // removed is the one this notification was stored under.
        String notificationId = intent.getStringExtra(NOTIFICATION_ID);
        settings.removeScheduledLocalNotification(notificationId);
    }
}
