package com.teltalix.jalrarex;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Date;

/**
 * This {@code IntentService} handles incoming GCM messages and shows regular messages as notifications.
 */
public class GcmIntentService extends IntentService {
	/**
	 * A "p" value must be longer than this many characters to match its branch.
	 */
	private static final Integer pHashLength = 5;

	public static final String TAG = "GCM Demo";
	
	public GcmIntentService() {
		super("GcmIntentService");
	}
	
	@Override
	protected void onHandleIntent(final Intent intent) {
		final Bundle extras = intent.getExtras();
		final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
		final String messageType = gcm.getMessageType(intent);
		
		// An intent without extras is ignored whatever its message type.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type. Since it is likely that GCM will be extended in the future with new message types, just ignore any
			 * message types you're not interested in, or that you don't recognize.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				sendNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				sendNotification("Deleted messages on server: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				// Only regular messages produce a notification; send errors and deletions are just
				// logged.
				displayNotification(intent);
				// If it's a regular GCM message, do some work.
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
	}
	
	/**
	 * Logs the message.
	 */
	private void sendNotification(final String msg) {
		Log.i(TAG, msg);
	}
	
	private void displayNotification(final Intent intent) {

		final Context mContext = getApplicationContext();
		final Bundle extras = intent.getExtras();
		// This placeholder is shown when no non-empty "payload" key is present.
		String msg = "null";

		ApplicationInfo ai;
		final PackageManager pm = mContext.getPackageManager();
		try {
			ai = pm.getApplicationInfo(mContext.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException ignored) {
			ai = null;
		}
		// Falls back to "(unknown)" as the title when the package info cannot be read.
		final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");

		try {
			// Keys are matched case-insensitively; a later matching "payload" key overwrites an
			// earlier one.
			for (final String key : extras.keySet()) {
				if (key.compareToIgnoreCase("p") == 0 && extras.getString(key).length() > pHashLength) {
					
					extras.getString(key);
				} else if (key.compareToIgnoreCase("payload") == 0 && extras.getString(key).length() > 0) {
					msg = extras.getString(key);
				}
			}
			
		} catch (final NullPointerException ignored) {
			msg = "no key=msg has been provided.";
		}
		
		final NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
		final long when = System.currentTimeMillis();
		final CharSequence contentTitle = applicationName;
		final CharSequence contentText = msg;
		
		final Intent notificationIntent = new Intent(mContext, JalrarexActivity.class);
		
		// All original push extras are forwarded to the activity opened from the notification.
		notificationIntent.putExtras(intent.getExtras());
		// Milliseconds cut to int, used both as request code and notification id so each
		// notification and its PendingIntent stay distinct.
		final int uniqueID = (int) (new Date().getTime());
		final PendingIntent contentIntent = PendingIntent.getActivity(mContext, uniqueID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.getApplicationContext());
		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
		
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentIntent(contentIntent);
		builder.setTicker(msg);
		builder.setContentText(contentText);
		builder.setContentTitle(contentTitle);
		builder.setWhen(when);
		builder.setAutoCancel(true);

		builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

		mNotificationManager.notify(uniqueID, builder.build());

	}
}
