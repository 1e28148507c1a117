/*
 * Adapts a Firebase RemoteMessage's data map to NotificationMessage. Each field is read by key,
 * falling back to an alternate key and then to an empty string when both keys are absent.
 */
package app.di

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

class FirebaseNotificationMessage(private val remoteMessage: RemoteMessage) : NotificationMessage {
    override fun getTitle(context: Context): String {
        return remoteMessage.data["title"]
                ?: remoteMessage.data["incident"]
                ?: ""
    }

    override
    val body: CharSequence
        get() = remoteMessage.data["body"]
                ?: remoteMessage.data["alert"]
                ?: ""

    override
    val mediaUrl: String? get() = remoteMessage.data["media_url"]

    /**
     * Always an empty, non-null string, so NotificationHelper.hasDeepLink is true for every
     * Firebase message.
     */
    override
    val action: String?
        get() = ""

    val campaignId: String
        get() = remoteMessage.data["campaignId"] ?: ""

    val isSilent: Boolean
        get() = false

    val deepLink: String?
        get() = remoteMessage.data["deepLink"]
                ?: remoteMessage.data["_od"]
                ?: ""
}
