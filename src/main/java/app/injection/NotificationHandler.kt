/*
 * Turns an incoming Firebase message into a shown notification that opens BaseMainActivity with
 * the message's deep link. handleMessage drops null, silent, link-less and body-less messages. It
 * lets NotificationHelper build the notification, attaches the content intent, and then asks the
 * helper to show it.
 */
package app.injection

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import androidx.core.app.NotificationCompat
import app.di.FirebaseNotificationMessage
import app.di.NotificationHelper
import com.weltadex.android.screen.main.BaseMainActivity
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Singleton

@Singleton
class NotificationHandler {
    private fun createContentIntent(
        context: Context,
        deepLink: String,
        campaignId: String?,
        baseNotificationManager: NotificationHelper
    ): PendingIntent {
        val intent = BaseMainActivity.createIndigoIntent(
            context,
            BaseMainActivity.ExternalUrl(deepLink, false, true),
            campaignId
        )
        // The request code comes from nextNotificationId. PendingIntents with an equal intent and
        // the same request code are shared, and FLAG_UPDATE_CURRENT replaces their extras.
        // FLAG_IMMUTABLE stops receivers from changing the intent.
        return PendingIntent.getActivity(
            context,
            baseNotificationManager.nextNotificationId(),
            intent,
            FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
        )
    }

    suspend fun handleMessage(
        context: Context,
        remoteMessage: RemoteMessage?,
        baseNotificationManager: NotificationHelper
    ) {
        if (remoteMessage == null) return

        val messageModel = FirebaseNotificationMessage(remoteMessage)
        val deepLink = messageModel.deepLink
        val campaignId = messageModel.campaignId

        // Silent messages and messages without a deep link are dropped without showing anything.
        if (messageModel.isSilent || deepLink == null) {
            return
        }
        if (messageModel.body.isNullOrEmpty()) {
            return
        }

        val builder =
            NotificationCompat.Builder(context, baseNotificationManager.channelId)
        val notification =
            baseNotificationManager.buildNotification(builder, context, messageModel)!!

        notification.setContentIntent(
            createContentIntent(
                context,
                deepLink,
                campaignId,
                baseNotificationManager
            )
        )
        baseNotificationManager.showNotification(context, notification, deepLink)
    }
}
