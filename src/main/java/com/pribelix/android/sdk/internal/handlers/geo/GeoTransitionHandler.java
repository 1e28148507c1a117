/*
 * Handles a geofence transition intent by parsing a GeofencingEvent from it. Unless the event
 * reports an error, the event goes to a new GeofenceTransitionService built around the context's
 * GeoLocationService. Errors reported by the event and exceptions thrown while processing are both
 * only logged.
 */
package com.pribelix.android.sdk.internal.handlers.geo;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.GeofencingEvent;
import com.pribelix.android.sdk.internal.handlers.ServiceHandler;
import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;
import com.pribelix.android.sdk.internal.location.geo.GeofenceTransitionService;
import com.pribelix.android.sdk.internal.log.Logger;

public class GeoTransitionHandler implements ServiceHandler {

    @Override
    public void handleIntent(Context context, Intent intent) {

        Logger.d("Geofence transition handler called.");

        try {
            final GeofencingEvent geoFenceEvent = GeofencingEvent.fromIntent(intent);

            // An event with an error is logged with its code and not processed further.
            if (geoFenceEvent.hasError()) {
                Logger.e("Geofence event error code:" + geoFenceEvent.getErrorCode());
            } else {

                GeoLocationService geoService = GeoLocationService.geoLocationService(context);
                GeofenceTransitionService geofenceTransitionService = new GeofenceTransitionService(geoService);
                geofenceTransitionService.processEvent(geoFenceEvent);
            }

        } catch (Exception e) {
            Logger.e("Exception caught in the geofence transition listener: " + e);
        }
    }
}
