/*
 * Receives Firebase Cloud Messaging pushes. onCreate injects the two notification collaborators
 * from the app component. Each incoming message is then logged and passed, together with the base
 * helper, to the injected handler on a GlobalScope coroutine.
 */
package com.weltadex.android.indigo

import com.weltadex.android.App
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.injection.NotificationHandler
import app.di.NotificationHelper
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class IndigoMessagingService : FirebaseMessagingService() {
    @Inject
    lateinit var mIndigoNotificationManager: NotificationHandler

    @Inject
    lateinit var baseNotificationManager: NotificationHelper


    override fun onCreate() {
        super.onCreate()
        // This must run before onMessageReceived, since reading an uninitialised lateinit field
        // throws UninitializedPropertyAccessException.
        App.getComponent().inject(this)
    }

    /* Hands each incoming message to the Indigo notification manager */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.d( "FCM Receiver   %s", remoteMessage.data.toString())
        // The coroutine is not tied to the service lifecycle, so handling can outlive the service.
        // this@IndigoMessagingService is needed because this inside launch is the CoroutineScope.
        GlobalScope.launch {
            mIndigoNotificationManager.handleMessage(this@IndigoMessagingService, remoteMessage, baseNotificationManager)
        }
    }

    /*called when the registration token get updated*/
    override fun onNewToken(token: String) {
        // This only delegates to the superclass; the new token is not stored or sent here.
        super.onNewToken(token)
    }
}
