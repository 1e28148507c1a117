/*
 * Turns a geofence broadcast into a GeofencingEvent and, when the event carries no error, hands it
 * to a new GeofenceTransitionService built on the GeoLocationService for this context.
 */
package com.pribelix.android.sdk.location.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;
import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;
import com.pribelix.android.sdk.internal.location.geo.GeofenceTransitionService;
import com.pribelix.android.sdk.internal.log.Logger;

@Deprecated
public class GeofenceTransitionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Geofence transition handler called.");

        // Any exception, including one from a malformed intent, is caught and logged here and is
        // not rethrown to the system.
        try {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            // An errored event is only logged, and no transition is processed for it.
            if (geofencingEvent.hasError()) {
                Logger.e("Geofence event error code:" + geofencingEvent.getErrorCode());
            } else {
            	GeofenceTransitionService geofenceTransitionService = new GeofenceTransitionService(GeoLocationService.geoLocationService(context));
                geofenceTransitionService.processEvent(geofencingEvent);
            }
        } catch (Exception e) {
            Logger.e("Exception caught in the geofence transition listener: " + e);
        }
    }
}
