/*
 * Forwards a location from a significant-time intent to GeoLocationService with false as the
 * second argument. If the intent carries no LocationResult, it asks GeoHelper for the last known
 * location and forwards that from the callback. Otherwise it uses the result's latest location.
 * Null locations are dropped and exceptions are logged as warnings.
 */
package com.pribelix.android.sdk.internal.handlers.geo;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.pribelix.android.sdk.internal.handlers.ServiceHandler;
import com.pribelix.android.sdk.internal.location.geo.GeoHelper;
import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;
import com.pribelix.android.sdk.internal.log.Logger;

public class GeoSignificantTimeHandler implements ServiceHandler {

    @Override
    public void handleIntent(final Context context, Intent intent) {

        Logger.v("onReceive (SignificantTimeReceiver)");

        try {
            LocationResult result = LocationResult.extractResult(intent);
            if (result == null) {
                Logger.v("Null location, getting last known location");
                // context is declared final so this anonymous callback can use it. If the callback
                // runs after handleIntent returns, its exceptions are outside the try block below.
                GeoHelper.getLastLocation(context, new GeoHelper.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        GeoSignificantTimeHandler.this.informGeoService(context, location);
                    }
                });
            } else {
                informGeoService(context, result.getLastLocation());
            }

        } catch (Exception e) {
            Logger.w("Exception caught in the significant location time listener: " + e);
        }
    }

    public void informGeoService(Context context, Location location) {

        if (location != null) {
            Logger.v("Location : " + location.toString());
            GeoLocationService.geoLocationService(context).receivedLocation(location, false);
        }
    }
}
