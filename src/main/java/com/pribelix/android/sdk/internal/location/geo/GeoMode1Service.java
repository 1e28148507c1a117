/*
 * Handles location fixes in Mode1: it filters them, uses them to update geofences and the location
 * monitor, and reports accurate standard-service fixes to the feed endpoint.
 * registerLocationUpdates starts the monitor and a startup poll whose fixes enter
 * receivedLocation. receivedLocation drops stale or repeated fixes and counts standard-service
 * fixes. It stops the standard request once a fix is accurate or the retry limit is passed, and
 * after that this instance ignores further fixes.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GeoMode1Service extends GeoModeBase {

    private StandardLocation standardLocation;
    /**
     * Standard-service fixes seen since the last reset; compared against the configured maximum
     * retry count.
     */
    private int numNewLocationsRetried;
    /**
     * Once true, receivedLocation ignores every later fix on this instance; nothing in this class
     * sets it back to false.
     */
    boolean stoppedLocationRequest;
    private Settings settings;
    private HttpClient httpClient;
    private static final long LOCATION_EXPIRY_NANOSECONDS = 5000000000L;        // five seconds
    private static final long LOCATION_EXPIRY_MILLISECONDS = 5000L;             // five seconds

    public static GeoMode1Service geoLocationService(Context context) {
        Settings settings = Settings.getInstance(context);
        LocationSettings locationSettings = new LocationSettings(settings.getContext());
        HttpClient httpClient = HttpClient.getInstance(context);
        StandardLocation standardLocation = new StandardLocation(settings.getContext(), locationSettings);
        LocationMonitor locationMonitor = LocationMonitor.getInstance(settings, locationSettings);
        return new GeoMode1Service(settings, httpClient, locationSettings, standardLocation, locationMonitor);
    }

    public GeoMode1Service(
            Settings settings,
            HttpClient httpClient,
            LocationSettings locationSettings,
            StandardLocation standardLocation,
            LocationMonitor locationMonitor
    ) {
        this.httpClient = httpClient;
        this.settings = settings;
        this.locationSettings = locationSettings;
        this.standardLocation = standardLocation;
        this.locationMonitor = locationMonitor;
        // locationSettings, locationMonitor and geofenceApi are assigned here without being
        // declared in this class, so they are inherited from GeoModeBase.
        this.geofenceApi = new GeofenceApi(settings, httpClient, locationSettings, locationMonitor);
    }

    public void geoLocationUpdate(Location currentLocation) {
        Logger.d("OlAndroidLibrary: Geo-Location Update");

        PayloadBuilder payloadBuilder = new PayloadBuilder(settings);
        JSONObject poi = payloadBuilder.constructGeoLocationUpdatePayloadObject(currentLocation, settings.getPhash(), locationSettings);

        try {
            // Posted without a response handler; only exceptions thrown by the call itself are
            // logged.
            httpClient.httpPost(PribelixEndpoints.feedUrl, poi);
        } catch (Exception e) {
            Logger.e("OlAndroidLibrary: ###ERROR### - Exception generated while making HTTP call to Pribelix.");
        }
    }

    public void registerLocationUpdates(boolean enableLocationUpdates) {
        if(enableLocationUpdates) {
            locationMonitor.start();

            // Fixes from the startup poll are tagged as standard-service fixes.
            standardLocation.startupPoll(new com.google.android.gms.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    receivedLocation(location, true);
                }
            });
        } else {
            locationMonitor.stop();
        }
    }

    boolean isLocationAccurate(Location location)
    {
        // An accuracy equal to the desired value counts as accurate.
        return location.getAccuracy() <= locationSettings.getDesiredHorizontalAccuracy();
    }

    /**
     * Synchronized so the last-evaluation check-and-set, the retry counter and the stop flag are
     * updated by one caller at a time.
     */
    public synchronized void receivedLocation(Location location, boolean isStandardLocationService){

        Logger.v("onLocationChanged: " + location.toString());

        // make sure we are dealing with a fresh location
        if(isFreshLocation(location)) {
            // ignore further locations once the standard location request has been stopped
            if (!stoppedLocationRequest) {

                Location previousLocation = locationSettings.getLastEvaluation();
                boolean locationsAreEqual = false;
                if (previousLocation != null) {
                    locationsAreEqual = locationsAreEqual(previousLocation, location);
                }

                if (previousLocation == null || !locationsAreEqual) {
                    // remember this location for comparison with the next one
                    locationSettings.setLastEvaluation(location);

                    try {
                        // The last evaluation is already saved, so a fix whose processing throws
                        // still counts as seen, and an equal fix that follows is skipped.
                        processLocationForUpdatingGeofences(location);

                        // When the stored mode is Mode2 at this point, the standard request is
                        // stopped and none of the Mode1 accuracy handling runs.
                        if (locationSettings.geoMode == LocationSettings.GeoMode.Mode2) {
                            standardLocation.stopLocationRequest();
                        } else {
                            boolean isLocationAccurate = isLocationAccurate(location);

                            if (isLocationAccurate) {
                               // An accurate fix resets the counter; for a standard fix the branch
                               // below then raises it to 1 before stopping.
                               numNewLocationsRetried = 0;

                                if (isStandardLocationService) {
                                    geoLocationUpdate(location);
                                }

                                // A true result from the monitor either resets the poll back-off
                                // for standard fixes or, for other sources, starts a standard
                                // request whose fixes come back here.
                                if (locationMonitor.updateGeofencesStateWithLocation(location)) {
                                    if (isStandardLocationService) {
                                        locationSettings.setPollBackOffIndex(0);
                                    } else {
                                        standardLocation.start(new com.google.android.gms.location.LocationListener() {
                                            @Override
                                            public void onLocationChanged(Location location) {
                                                receivedLocation(location, true);
                                            }
                                        });
                                    }
                                }
                            }

                            // stop the request once a location is accurate or the retry limit is exceeded
                            if (isStandardLocationService) {
                                // For example, with a maximum of 3, the fourth inaccurate standard
                                // fix in a row makes the count 4, which exceeds 3 and stops the
                                // request.
                                numNewLocationsRetried++;
                                if (isLocationAccurate || numNewLocationsRetried > locationSettings.getMaxLocationRequestRetry()) {
                                    numNewLocationsRetried = 0;
                                    standardLocation.stopLocationRequest();
                                    stoppedLocationRequest = true;
                                }
                            }
                        }

                    } catch (Exception e) {
                        Logger.w("Exception caught when processing received location: " + e);
                    }
                }
            }
        }
    }

    /**
     * Same five-second rule as GeoHelper, using uptime nanoseconds on API 17 and later and
     * wall-clock milliseconds before that; a fix exactly five seconds old is stale.
     */
    boolean isFreshLocation(Location location) {
        boolean freshLocation;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            long nanosLocationAge = location.getElapsedRealtimeNanos();
            long nanosNow = SystemClock.elapsedRealtimeNanos();

            long secondsOld = TimeUnit.NANOSECONDS.toSeconds(nanosNow - nanosLocationAge);

            Logger.v("Location age " + Long.toString(secondsOld) + " seconds old");

            freshLocation = nanosNow < (nanosLocationAge + LOCATION_EXPIRY_NANOSECONDS);
        }
        else
        {
            long millisecondsLocationAge = location.getTime();
            long millisecondsNow = Calendar.getInstance().getTimeInMillis();

           freshLocation = millisecondsNow < (millisecondsLocationAge + LOCATION_EXPIRY_MILLISECONDS);
        }
        return freshLocation;
    }

    public LocationSettings getLocationSettings() {
        return locationSettings;
    }

    public LocationMonitor getLocationMonitor() {
        return locationMonitor;
    }

    public StandardLocation getStandardLocation() {
        return standardLocation;
    }
}
