/*
 * On a scheduled poll, logs the extras' keys and tells GeoMode1Service's standard location source
 * to continue polling. Each location it reports goes back to the service with true as the second
 * argument. Any exception on this path is logged and swallowed.
 */
package com.pribelix.android.sdk.internal.handlers.geo;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.LocationListener;
import com.pribelix.android.sdk.internal.handlers.ServiceHandler;
import com.pribelix.android.sdk.internal.location.geo.GeoMode1Service;
import com.pribelix.android.sdk.internal.log.Logger;

/**
 * Handles a scheduled poll and continues polling for the device location.
 */
public class GeoPollAlarmReceiver implements ServiceHandler {


    @Override
    public void handleIntent(Context context, Intent intent) {

        Logger.v("Scheduled poll started.");
        try {
            final Bundle b = intent.getExtras();
            // getExtras returns null when the intent has no extras, and the keySet call then
            // throws. The catch below handles that, so polling is not continued.
            Logger.v("Bundle : " + b.keySet().toString());

            final GeoMode1Service geoMode1Service = GeoMode1Service.geoLocationService(context);
            geoMode1Service.getStandardLocation().continuePolling(new LocationListener() {
                
                @Override
                public void onLocationChanged(Location location) {

                    geoMode1Service.receivedLocation(location, true);
                }
            });

        } catch (Exception e) {
            Logger.e("Exception caught in the gps location poll broadcast receiver" + e);
        }

    }
}
