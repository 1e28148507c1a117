/*
 * Schedules, reschedules and cancels local notifications through AlarmManager. Scheduling puts the
 * text, campaign, icon, id, optional metadata and opening activity on the broadcast intent,
 * records it in Settings, then sets an RTC_WAKEUP alarm. Rescheduling rebuilds the intent from
 * what Settings holds. Cancelling needs an intent with the same target as the one used to
 * schedule, because the PendingIntent is matched by target and by the hash of the id.
 */
package com.pribelix.android.sdk.internal.notification.local;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.OLService;
import com.pribelix.android.sdk.ServiceReceiver;
import com.pribelix.android.sdk.internal.handlers.LocalNotificationHandler;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Schedules local notifications as alarms. Each fires a broadcast carrying the LocalNotificationHandler
 * extras: by default to ServiceReceiver with action com.pribelix.action.local (shown through
 * OLService), or to the app's own intent. Scheduled ones are kept in Settings by id until shown or
 * cancelled.
 */
public class LocalNotificationService {

    private final Settings settings;

    public LocalNotificationService(Settings settings) {
        this.settings = settings;
    }

    /** date: the time to show it, in milliseconds since the epoch. */
    public String scheduleLocalNotification(String notification, String campaign, long date, Class<? extends Activity> activityOnNotificationOpen, int smallIconId) {
        // Turns an absolute time into a delay; e.g. a date one minute ahead gives 60000 ms, while
        // a past date gives a negative delay, which puts the alarm in the past, and AlarmManager
        // then fires it at once.
        return scheduleLocalNotification(notification, campaign, date - System.currentTimeMillis(), null, activityOnNotificationOpen, smallIconId);
    }

    public String scheduleLocalNotification(String notification, String campaign, long delayInMilliseconds, String metadata, Class<? extends Activity> activityOnNotificationOpen, int smallIconId) {
        return scheduleLocalNotification(defaultIntent(), notification, campaign, delayInMilliseconds, metadata, activityOnNotificationOpen, smallIconId);
    }

    public String scheduleLocalNotification(Intent localNotificationIntent, String notification, String campaign, long delayInMilliseconds, String metadata, Class<? extends Activity> activityOnNotificationOpen, int smallIconId) {
        // A fresh random id for each call; it is returned to the caller and used to reschedule and
        // cancel.
        String notificationId = UUID.randomUUID().toString();
        // Copied so that the caller's intent doesn't receive the extras.
        Intent intent = new Intent(localNotificationIntent);
        intent.putExtra(LocalNotificationHandler.PUSH_TEXT, notification);
        intent.putExtra(LocalNotificationHandler.CAMPAIGN, campaign);
        // A negative icon id means the app icon from Settings.
        intent.putExtra(LocalNotificationHandler.SMALL_ICON_ID, smallIconId < 0 ? settings.getAppIcon() : smallIconId);
        intent.putExtra(LocalNotificationHandler.NOTIFICATION_ID, notificationId);
        if (metadata != null) {
            intent.putExtra(LocalNotificationHandler.METADATA, metadata);
        }
        if (activityOnNotificationOpen != null) {
            intent.putExtra(LocalNotificationHandler.ACTIVITY_ON_NOTIFICATION_OPEN, activityOnNotificationOpen.getName());
        }
        // Recorded before the alarm is set, so that reschedule and cancel can find it by id.
        settings.addScheduledLocalNotificationId(intent);
        alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayInMilliseconds, pendingIntent(intent, notificationId));
        Logger.d("OlAndroidLibrary: local notification " + notificationId + " in " + delayInMilliseconds + " ms");
        return notificationId;
    }

    public void rescheduleLocalNotification(String scheduledLocalNotificationId, long delay) {
        rescheduleLocalNotification(scheduledLocalNotificationId, defaultIntent(), delay);
    }

    public void rescheduleLocalNotification(String scheduledLocalNotificationId, Intent localNotification, long delay) {
        Intent intent = new Intent(localNotification);
        try {
            // Integers stay int extras, such as the small icon id; every other value is put as its
            // String form.
            JSONObject extras = settings.getScheduledNotification(scheduledLocalNotificationId);
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = extras.get(key);
                if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            // An unknown id ends here, and no alarm is set.
            Logger.e("OlAndroidLibrary: no scheduled local notification " + scheduledLocalNotificationId);
            return;
        }
        // Uses the same id as the request code, so with the same target it updates the
        // PendingIntent from the original schedule instead of adding a second one.
        alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent(intent, scheduledLocalNotificationId));
    }

    public void cancelScheduledLocalNotification(String localNotificationId) {
        cancelScheduledLocalNotification(localNotificationId, defaultIntent());
    }

    public void cancelScheduledLocalNotification(String localNotificationId, Intent localNotification) {
        // Built to match the scheduled PendingIntent by target and request code; extras take no
        // part in the match.
        PendingIntent pendingIntent = pendingIntent(new Intent(localNotification), localNotificationId);
        alarmManager().cancel(pendingIntent);
        // The PendingIntent itself is cancelled as well as the alarm, and then the id is dropped
        // from Settings.
        pendingIntent.cancel();
        settings.removeScheduledLocalNotification(localNotificationId);
    }

    /** Removes the local notifications already shown. */
    public void clearAllPendingNotifications() {
        NotificationManager manager = (NotificationManager) settings.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only the local ones.
        manager.cancelAll();
    }

    public void cancelAllScheduledLocalNotifications() {
        cancelAllScheduledLocalNotifications(defaultIntent());
    }

    public void cancelAllScheduledLocalNotifications(Intent localNotification) {
        // Ids are collected first, because each cancel removes its id from Settings, which would
        // otherwise happen while the keys are still being iterated.
        List<String> ids = new ArrayList<>();
        Iterator<String> keys = settings.getScheduledLocalNotifications().keys();
        while (keys.hasNext()) {
            ids.add(keys.next());
        }
        for (String id : ids) {
            cancelScheduledLocalNotification(id, localNotification);
        }
    }

    /** Cancels them all and empties the stored list. */
    public void clearAllScheduledLocalNotifications(Intent localNotification) {
        cancelAllScheduledLocalNotifications(localNotification);
        // Clears whatever Settings still holds after the individual cancels.
        settings.clearAllScheduledLocalNotifications();
    }

    private Intent defaultIntent() {
        // The default target; rescheduling or cancelling without an intent only matches
        // notifications scheduled with this same target.
        return new Intent(settings.getContext(), ServiceReceiver.class).setAction(OLService.LOCAL_ACTION);
    }

    // one PendingIntent per notification: the id is its request code
    private PendingIntent pendingIntent(Intent intent, String notificationId) {
        // The request code is the id's hashCode. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing match, and FLAG_IMMUTABLE keeps other code that sends this PendingIntent from
        // changing them.
        return PendingIntent.getBroadcast(settings.getContext(), notificationId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) settings.getContext().getSystemService(Context.ALARM_SERVICE);
    }
}
