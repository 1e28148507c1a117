/*
 * Handles a significant-distance location intent. It extracts the LocationResult and passes its
 * latest location to GeoLocationService with false as the second argument. A null result is only
 * logged, a null location is skipped, and any exception is logged as a warning.
 */
package com.pribelix.android.sdk.internal.handlers.geo;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.pribelix.android.sdk.internal.handlers.ServiceHandler;
import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;
import com.pribelix.android.sdk.internal.log.Logger;

public class GeoSignificantDistanceHandler implements ServiceHandler {

    @Override
    public void handleIntent(Context context, Intent intent) {

        Logger.v("onReceive (SignificantDistanceReceiver)");

        try {
            LocationResult result = LocationResult.extractResult(intent);

            if (result == null) {
                Logger.v("Got Null Location");

            } else {
                informGeoService(context, result.getLastLocation());
            }

        } catch (Exception e) {
            Logger.w("Exception caught in the significant location distance listener: " + e);
        }
    }

    public void informGeoService(Context context, Location location) {

        if (location != null) {
            // The age is in milliseconds and is logged in whole seconds; for example, a fix taken
            // 95,400 ms ago logs 95.
            long age = System.currentTimeMillis() - location.getTime();
            Logger.v("Location age " + (age / 1000));
            Logger.v("Location : " + location.toString());
            GeoLocationService.geoLocationService(context).receivedLocation(location, false);
        }
    }
}
