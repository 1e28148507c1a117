/*
 * Handles significant-time location broadcasts in the same way as the distance receiver: the
 * Location from the extras goes to GeoMode1Service with the flag false.
 */
package com.pribelix.android.sdk.location.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.pribelix.android.sdk.internal.location.geo.GeoMode1Service;
import com.pribelix.android.sdk.internal.log.Logger;

@Deprecated
public class SignificantTimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.v("onReceive (SignificantTimeReceiver)");
		try {
			Bundle bundle = intent.getExtras();
			// A null bundle makes this throw, and the catch below only logs a warning.
			Logger.v("Bundle : " + bundle.keySet().toString());

			Location location = (Location) bundle.get("com.google.android.location.LOCATION");
			// Nothing is forwarded when the extras hold no location under this key.
			if (location != null) {
				Logger.v("Location : " + location.toString());
				GeoMode1Service.geoLocationService(context).receivedLocation(location, false);
			}
		} catch (Exception e) {
			Logger.w("Exception caught in the significant location time listener: " + e);
		}
	}
}
