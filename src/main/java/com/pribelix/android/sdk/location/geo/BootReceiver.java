/*
 * On any broadcast it is registered for, asks the GeoLocationService for this context to restore
 * its location and geofence registration if required.
 */
package com.pribelix.android.sdk.location.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;
import com.pribelix.android.sdk.internal.log.Logger;

@Deprecated
public class BootReceiver extends BroadcastReceiver {

	Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
    	Logger.d("Entered onReceive: " + intent.getExtras());
        // Stored before the call because reregisterSignificantLocationAndGeofences reads this
        // field instead of taking a parameter.
        this.context = context;
        reregisterSignificantLocationAndGeofences();
    }

	void reregisterSignificantLocationAndGeofences() {
    	GeoLocationService geoService = GeoLocationService.geoLocationService(context);
    	geoService.restoreRegistrationIfRequired();
	}
}
