/*
 * Reacts to the broadcast sent after a share-chooser selection by resolving the chosen component's
 * package to its application label. It then reports that label to the web bridge as a completed
 * bet share.
 */
package com.weltadex.android.screen.main

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.webbridge.WebBridge
import timber.log.Timber

/*
 * BroadCast for getting the app name of the application chosen in the share chooser
 */
class ShareBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {

        if (intent != null) {
            // Without a chosen component in the intent, nothing is looked up or sent.
            val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
            if (component != null) {
                // Any failure in the lookup or label conversion, such as the package no longer
                // being installed, is printed and the bridge is not called.
                try {
                    val packageManager = context.packageManager
                    val applicationName =
                            packageManager.getApplicationLabel(packageManager.getApplicationInfo(component.packageName, PackageManager.GET_META_DATA)) as String
                    Timber.d("Application Name: %s", applicationName)
                    WebBridge.getInstance().sendBetSharingCompleted(applicationName)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

    }
}
