// Stand-in for GCM's GcmListenerService (play-services-gcm, which no registry serves): a service
// that hands each received push (action com.google.android.c2dm.intent.RECEIVE) to
// onMessageReceived(from, data), the "from" extra taken out of the data as GCM did.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every RECEIVE intent goes to onMessageReceived, whereas GCM's service sent
        // deleted-message and send-result notices to separate callbacks.
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
