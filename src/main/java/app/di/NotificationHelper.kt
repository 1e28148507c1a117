/*
 * Builds and posts high-priority notifications from NotificationMessage content. buildNotification
 * fills a caller-supplied builder with fixed icons, vibration and priority. It uses a big-text
 * style when the message has no media URL and a custom RemoteViews layout with a Glide-loaded
 * image otherwise. showNotification registers the channel on Android O and later, then posts. The
 * notificationId counter is shared state: posts use its current value, and only nextNotificationId
 * advances it.
 */
package app.di

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.teltalix.jalrarex.R
import glide.GlideApp
import java.text.DateFormat
import java.util.Date
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class NotificationHelper {

    /**
     * Starts at 0, and showNotification reads it without incrementing, so two posts replace each
     * other unless nextNotificationId is called between them.
     */
    private var notificationId = 0
    val channelId = "CORAL_CHANNEL"

    /**
     * Mutates and returns the same builder that was passed in; it suspends only on the media path.
     */
    suspend fun buildNotification(defaultBuilder: NotificationCompat.Builder, context: Context, message: NotificationMessage): NotificationCompat.Builder {

        defaultBuilder
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(
                        context.resources,
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.decor_notification_logo)
                .setContentTitle(message.getTitle(context))
                .setContentText(message.body)
                .setVibrate(longArrayOf(1000, 1000))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)

        // Only a null action is rejected here, so an empty action still sets an empty subtext.
        if (hasDeepLink(message)) {
            defaultBuilder.setSubText(message.action)
        }

        // A null or empty mediaUrl takes the text-only path, and no image is downloaded.
        if (isMediaUrlEmpty(message)) {
            defaultBuilder.setStyle(createBigTextStyle(message))
        } else {
            defaultBuilder.setCustomContentView(createRemoteViews(context, message))
        }

        return defaultBuilder
    }

    suspend fun loadMediaBitmap(context: Context, mediaUrl: String?): Bitmap? {
        return try {
            // get() blocks until Glide finishes the 1024x512 request. Any failure is logged and
            // yields null, which setMediaBitmap handles by hiding the image view.
            GlideApp.with(context).asBitmap().load(mediaUrl).submit(1024, 512).get()
        } catch (exception: Exception) {
            Timber.e(exception)
            null
        }
    }

    fun showNotification(context: Context, builder: NotificationCompat.Builder, deepLink: String?) {
        // A null deep link suppresses the notification entirely; an empty string still posts it.
        if (deepLink == null) return

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager

        // Channels exist only from API 26 on; reusing the same channel ID on every post does not
        // create duplicates.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createChannel(context))
        }

        notificationManager.notify(notificationId, builder.build())
    }

    private suspend fun createRemoteViews(context: Context, message: NotificationMessage): RemoteViews {
        val remoteViews = RemoteViews(context.packageName,
                        R.layout.content_notification_remote_view)

        remoteViews.setTextViewText(R.id.text_view_app_name,
                context.getString(R.string.app_name))

        remoteViews.setTextViewText(R.id.text_view_time, getTimeText())
        remoteViews.setTextViewText(R.id.text_view_title, message.getTitle(context))
        remoteViews.setTextViewText(R.id.text_view_message, message.body)

        val mediaUrl = message.mediaUrl
        val bitmap = loadMediaBitmap(context, mediaUrl)
        setMediaBitmap(remoteViews, bitmap)

        // On Android 12 and later the app-name, time and logo views are hidden, and the title and
        // message instead get 6 and 3 pixels of top padding.
        if (SDK_INT >= Build.VERSION_CODES.S) {
            remoteViews.setViewVisibility(R.id.text_view_app_name, View.GONE)
            remoteViews.setViewVisibility(R.id.text_view_time, View.GONE)
            remoteViews.setViewVisibility(R.id.image_view_logo, View.GONE)

            remoteViews.setViewPadding(R.id.text_view_title, 0, 6, 0, 0)
            remoteViews.setViewPadding(R.id.text_view_message, 0, 3, 0, 0)
        }

        return remoteViews
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(context: Context): NotificationChannel {
        // Create the NotificationChannel
        val name = context.getText(R.string.app_name)
        // Pairs with the builder's PRIORITY_HIGH, which only versions before O read.
        val importance = NotificationManager.IMPORTANCE_HIGH

        val mChannel = NotificationChannel(channelId, name, importance)
        mChannel.description = "Channel description"
        mChannel.enableLights(true)
        mChannel.lightColor = Color.BLUE
        mChannel.setShowBadge(true)
        // Waits 1000 ms, then vibrates 1000 ms, matching setVibrate; on O and later the channel's
        // pattern is the one applied.
        mChannel.vibrationPattern = longArrayOf(1000, 1000)

        return mChannel
    }

    private fun isMediaUrlEmpty(message: NotificationMessage) = TextUtils.isEmpty(message.mediaUrl)

    fun createBigTextStyle(message: NotificationMessage): NotificationCompat.Style? {
        return NotificationCompat.BigTextStyle().bigText(message.body)
    }

    fun setMediaBitmap(remoteView: RemoteViews, bitmap: Bitmap?) {
        if (bitmap == null) {
            remoteView.setViewVisibility(R.id.image_view_media, View.GONE)
        } else {
            remoteView.setImageViewBitmap(R.id.image_view_media, bitmap)
        }
    }

    fun getTimeText(): CharSequence? {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(Date())
    }

    /**
     * Returns the current ID, then increments it: the first call gives 0 and leaves 1 for the next
     * post.
     */
    fun nextNotificationId(): Int = notificationId++

    fun hasDeepLink(message: NotificationMessage): Boolean = message.action != null
}
