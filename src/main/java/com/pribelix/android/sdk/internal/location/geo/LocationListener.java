/*
 * Forwards each location update from the Google Play services location client to the
 * GeoLocationService, together with the stored context. The PollLocation passed to the constructor
 * is only stored.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.location.Location;

import com.pribelix.android.sdk.internal.log.Logger;

public class LocationListener implements com.google.android.gms.location.LocationListener {
	
	final String TAG = getClass().getName();	
	GeoLocationService mCommonLocation;
	Context mContext;
	PollLocation mPollLocation;

	public LocationListener(Context context, GeoLocationService commonLocation, PollLocation pollLocation) {
		mContext = context;
		mCommonLocation = commonLocation;
		mPollLocation = pollLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		Logger.v(TAG, ": onLocationChanged (Google GMS Location)"); 
		Logger.v(TAG, "Location : "+location.toString()); 

		// Any exception from handling the location is logged as a warning and swallowed, so it
		// never reaches the location callback that delivered the update.
		try{
			mCommonLocation.receivedLocation(mContext, location);
		} 
		catch(Exception e){ Logger.w(TAG,  "Exception caught in the poll gps location listener: "+e); }
	}
}
