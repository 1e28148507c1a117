package com.pribelix.android.sdk.notification.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is intended to be extended when there is a need to create local notifications for Our OL client.
 * The notification text is split tested, then a notification is shown that opens the activity
 * named in the intent, with the phash and metadata added as extras.
 */
@Deprecated
public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {
    // Keys for Intent extras parameters
    // Push text of the notification.
    // String
    public static String PUSH_TEXT = "OL_TEXT";
    // Campaign, passed to the split test.
    // String
    public static String CAMPAIGN = "CAMPAIGN";
    // Small notification icon image.
    // Integer
    public static String SMALL_ICON_ID = "SMALL_ICON_ID";
    // Metadata in JSON format. Will be read and applied to the Content Intent.
    public static String METADATA = "METADATA";
    // ID of the notification.
    // String
    public static String NOTIFICATION_ID = "NOTIFICATION_ID";
    // Activity to be launched for user on notification press.
    // Should be full qualified name of the activity.
    // String
    public static String ACTIVITY_ON_NOTIFICATION_OPEN = "ACTIVITY_ON_NOTIFICATION_OPEN";
    /**
     * Both fields are set in onReceive and read later by launchNotification in the split-test
     * callback.
     */
    Context context;
    Settings settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dumps every extra into the log, including the push text and metadata.
        Logger.v(": Local notification fired: " + dumpIntent(intent));
        this.context = context;

        settings = Settings.getInstance(context);
        HttpClient httpClient = HttpClient.getInstance(context);
        InterstitialService interstitialService = new InterstitialService(settings, httpClient);
        SessionService sessionService = new SessionService(settings, httpClient, interstitialService);
        RemoteNotificationService remoteNotificationService = new RemoteNotificationService(settings, httpClient, sessionService);

        String pushText = intent.getStringExtra(PUSH_TEXT);
        String campaign = intent.getStringExtra(CAMPAIGN);
        // The notification is shown only when the split test succeeds; its text and phash replace
        // the text from the intent.
        remoteNotificationService.splitTestNotification(pushText, campaign, new OLAndroidAsyncResponseHandler() {
            @Override
            public void onSuccess(OLSplitTestReturnObject splitTestReturn) {
                String phash = splitTestReturn.getPhash();
                String pushText = splitTestReturn.getPushText();

                LocalNotificationBroadcastReceiver.this.launchNotification(intent, phash, pushText);
            }
        });


    }

    /**
     * Turns the extras into "[key=value]" pairs, for example "[OL_TEXT=Hi][CAMPAIGN=c1]"; with no
     * extras it returns "".
     */
    static String dumpIntent(Intent i) {
        String intentDescription = "";

        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                intentDescription += "[" + key + "=" + bundle.get(key) + "]";
            }
        }

        return intentDescription;
    }

    void launchNotification(Intent intent, String phash, String pushText) {
        // Android 8 and later show it only on a channel: the SDK's own, as its pushes use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(MessageBuilder.CHANNEL_ID, settings.getAppName(),
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, MessageBuilder.CHANNEL_ID)
                        .setContentTitle(settings.getAppName())
                        .setContentText(pushText)
                        .setSmallIcon(intent.getIntExtra(SMALL_ICON_ID, -1));

        mBuilder.setAutoCancel(true);
        // Lights, vibration and sound all use the system defaults.
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        // Creates an explicit intent for an Activity in your app
        Intent notificationContentIntent = getNotificationContentIntent(context, intent);
        // Pass phash to the application
        notificationContentIntent.putExtra("p", phash);
        // Get metadata and apply the to the intent
        String metadata = intent.getStringExtra(METADATA);
        // Each top-level metadata key becomes a String extra on the content intent; bad JSON is
        // logged and the extras are skipped.
        if (metadata != null && metadata.length() != 0) {
            JSONObject mdata = null;
            try {
                mdata = JSONObjectInstrumentation.init(metadata);
            } catch (JSONException ex) {
                Logger.e("Json error in launch local notification", ex);
            }

            if (mdata != null) {
                Iterator<String> iter = mdata.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = null;
                    try {
                        // getString converts numbers and booleans to text; a key that fails is
                        // skipped and the rest are still added.
                        value = mdata.getString(key);
                        notificationContentIntent.putExtra(key, value);
                    } catch (JSONException e) {
                        // Do nothing
                    }
                }
            }
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer
        // notification's extras replace an older one's.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        notificationContentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 0, so each local notification replaces the one shown before it.
        mNotificationManager.notify(0, mBuilder.build());

        String notificationId = intent.getStringExtra(NOTIFICATION_ID);
        // Runs only after the notification is shown, so a failed split test leaves the scheduled
        // record in place.
        settings.removeScheduledLocalNotification(notificationId);
    }

    protected static Intent getNotificationContentIntent(final Context context, final Intent intent) {
        // Set up an intent so that tapping the notifications returns to this app:

        String onNotificationOpenClassString = intent.getStringExtra(ACTIVITY_ON_NOTIFICATION_OPEN);
        Class<?> onNotificationOpenClass = null;
        try {
            // A null class name makes Class.forName throw NullPointerException, which this catch
            // does not handle.
            onNotificationOpenClass = Class.forName(onNotificationOpenClassString);
        } catch (ClassNotFoundException e) {
            Logger.e("Failed to create activity for notification intent", e);
        }

        // If the class was not found, the intent has no component.
        Intent contentIntent = onNotificationOpenClass != null
                ? new Intent(context, onNotificationOpenClass) : new Intent();
        return contentIntent;
    }
}
