/*
 * Turns either raw push extras, or text plus metadata JSON, into a posted notification. The Bundle
 * form filters the extras into metadata JSON and calls the String form. That form picks the
 * activity to open, copies the phash and metadata onto its intent, and posts the notification with
 * a time-based id on the pribelix channel.
 */
package com.pribelix.android.sdk.internal.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Shows a PribeLix message (a push, a fired local notification, a geo message) as a notification
 * that opens the notification activity with the phash in extra "p" and each metadata key as a
 * String extra.
 */
public class MessageBuilder {

    /** Push data keys: the phash and the message text. */
    public static final String PHASH_KEY = "p";
    public static final String TEXT_KEY = "payload";
    public static final String CHANNEL_ID = "pribelix";

    private final Settings settings;
    /**
     * Set through setOverrideActivity; when it is non-null, it wins over the activity name in
     * Settings.
     */
    private Class<? extends Activity> overrideActivity;

    /** The messages are text only: the HTTP client is not needed to show them. */
    public MessageBuilder(Settings settings, HttpClient httpClient) {
        this.settings = settings;
    }

    /** The activity to open instead of the one stored in Settings. */
    public void setOverrideActivity(Class<? extends Activity> overrideActivity) {
        this.overrideActivity = overrideActivity;
    }

    /**
     * A received push: its text under "payload", its phash under "p"; the other String values are
     * the metadata.
     */
    public void buildMessage(Bundle pushExtras) {
        // A missing Bundle or an empty payload shows nothing.
        if (pushExtras == null || pushExtras.getString(TEXT_KEY, "").length() == 0) {
            Logger.w("MessageBuilder: push without text, not shown");
            return;
        }
        JSONObject metadata = new JSONObject();
        for (String key : pushExtras.keySet()) {
            Object value = pushExtras.get(key);
            // Only String values become metadata, and the text and phash travel separately; e.g.
            // {payload:"Hi", p:"ab", deal:"7"} gives metadata {"deal":"7"}.
            if (!key.equals(TEXT_KEY) && !key.equals(PHASH_KEY) && value instanceof String) {
                try {
                    metadata.put(key, value);
                } catch (JSONException e) {
                    Logger.e("MessageBuilder: bad push key " + key, e);
                }
            }
        }
        buildMessage(pushExtras.getString(TEXT_KEY), metadata.toString(), pushExtras.getString(PHASH_KEY));
    }

    public void buildMessage(String pushText, String metadata, String phash) {
        Context context = settings.getContext();
        Intent contentIntent = new Intent();
        // Target order: the override activity first, then the activity class name from Settings,
        // then the app's launch intent.
        if (overrideActivity != null) {
            contentIntent.setClass(context, overrideActivity);
        } else if (settings.getNotificationActivity() != null) {
            contentIntent.setClassName(context, settings.getNotificationActivity());
        } else {
            contentIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        contentIntent.putExtra(PHASH_KEY, phash);
        if (metadata != null && metadata.length() != 0) {
            try {
                JSONObject data = new JSONObject(metadata);
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns each value into a String, so every metadata key becomes a
                    // String extra.
                    contentIntent.putExtra(key, data.getString(key));
                }
            } catch (JSONException e) {
                // Metadata that doesn't parse is logged, and the notification is still posted with
                // only the phash extra.
                Logger.e("MessageBuilder: metadata is not JSON", e);
            }
        }
        // The low 32 bits of the current time serve as both the PendingIntent request code and the
        // notification id, so notifications posted in different milliseconds neither replace each
        // other nor share an intent.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later require a channel for each notification; creating an existing
            // channel again only updates its name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, settings.getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(settings.getAppIcon())
                .setColor(settings.getIconBackgroundColor())
                .setContentTitle(settings.getAppName())
                .setContentText(pushText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushText))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Because of setAutoCancel, tapping the notification removes it.
        manager.notify(id, builder.build());
    }
}
