package com.pribelix.android.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Forwards received intents to {@link OLService}.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class ServiceReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The target is OLService in this same package, so the intent never leaves the app.
        final ComponentName comp = new ComponentName(context.getPackageName(), OLService.class.getName());

        //start the service, keeping the device awake while it is launching
        startWakefulService(context,(intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }

}
