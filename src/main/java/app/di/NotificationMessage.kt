/*
 * Notification content that NotificationHelper reads to fill in, style and decorate a
 * notification.
 */
package app.di

import android.content.Context

interface NotificationMessage {
    fun getTitle(context: Context): String
    val body: CharSequence
    val mediaUrl: String?
    val action: String?
}
