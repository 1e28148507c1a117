// Stand-in for the Marketing Cloud SDK's push message manager (marketingcloudsdk, which no public
// registry serves): a Marketing Cloud push carries "_sid" = "SFMC"; handling one posts its "title"
// and "alert" as a notification.
package com.salesforce.marketingcloud.messages.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class PushMessageManager {

    private static final String CHANNEL = "marketing_cloud";

    private final Context context;

    public PushMessageManager(Context context) {
        this.context = context;
    }

    public static boolean isMarketingCloudPush(Bundle data) {
        return data != null && "SFMC".equals(data.getString("_sid"));
    }

    public boolean handlePushMessage(Bundle data) {
        if (!isMarketingCloudPush(data) || data.getString("alert") == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Marketing", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.getString("title"))
                .setContentText(data.getString("alert"))
                .setAutoCancel(true);
        manager.notify(data.getString("_m", "").hashCode(), builder.build());
        return true;
    }
}
