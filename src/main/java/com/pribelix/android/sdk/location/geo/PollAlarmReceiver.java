/*
 * Runs when a scheduled poll broadcast arrives. It asks GeoMode1Service's standard location source
 * to continue polling and feeds each location that source reports back into GeoMode1Service.
 */
package com.pribelix.android.sdk.location.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.LocationListener;
import com.pribelix.android.sdk.internal.location.geo.GeoMode1Service;
import com.pribelix.android.sdk.internal.log.Logger;

@Deprecated
public class PollAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.v("Scheduled poll started.");
		try {
			Bundle bundle = intent.getExtras();
			// A broadcast with no extras leaves bundle null, so this line throws and the catch
			// below ends the poll without continuing it.
			Logger.v("Bundle : " + bundle.keySet().toString());
			
			final GeoMode1Service geoMode1Service = GeoMode1Service.geoLocationService(context);
			geoMode1Service.getStandardLocation().continuePolling(new LocationListener() {		
				@Override
				public void onLocationChanged(Location location) {
					// Passes true here, while the significant-distance and significant-time
					// receivers pass false to the same method.
					geoMode1Service.receivedLocation(location, true);
				}
			});
		} catch (Exception e) {
			Logger.e("Exception caught in the gps location poll broadcast receiver" + e);
		}
	}   
}
