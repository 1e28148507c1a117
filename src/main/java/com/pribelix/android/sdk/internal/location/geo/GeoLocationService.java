/*
 * Routes location registration and incoming fixes to a mode-specific service chosen by the stored
 * geo mode. Mode1 goes to GeoMode1Service and every other mode to GeoMode2Service. Each service is
 * built fresh on every call from the shared settings, HTTP client, location settings and monitor.
 * Turning updates off, and restoring them, act on the LocationMonitor directly.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.location.Location;

import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.settings.Settings;

public class GeoLocationService {

    private int numNewLocationsRetried;
    private Settings settings;
    private HttpClient httpClient;
    private LocationSettings locationSettings;
    private LocationMonitor locationMonitor;
    private GeofenceApi geofenceApi;

    public LocationSettings getLocationSettings() {
        return locationSettings;
    }

    /**
     * Factory that gathers the shared Settings and HttpClient instances, a new LocationSettings
     * for the app context, and the monitor built from them.
     */
    public static GeoLocationService geoLocationService(Context context) {
        Settings settings = Settings.getInstance(context);
        HttpClient httpClient = HttpClient.getInstance(context);
        LocationSettings locationSettings = new LocationSettings(settings.getContext());
        LocationMonitor locationMonitor = LocationMonitor.getInstance(settings, locationSettings);
        return new GeoLocationService(settings, httpClient, locationSettings, locationMonitor);
    }

    public GeoLocationService(
            Settings settings,
            HttpClient httpClient,
            LocationSettings locationSettings,
            LocationMonitor locationMonitor
    ) {
        this.httpClient = httpClient;
        this.settings = settings;
        this.locationSettings = locationSettings;
        this.locationMonitor = locationMonitor;
        this.geofenceApi = new GeofenceApi(settings, httpClient, locationSettings, locationMonitor);
    }

    public void registerLocationUpdates(boolean enableLocationUpdates) {
        if (enableLocationUpdates) {
            // Any mode other than Mode1 falls through to the Mode2 service.
            if (locationSettings.geoMode == LocationSettings.GeoMode.Mode1) {
                GeoMode1Service geoMode1 = getMode1Service();
                geoMode1.registerLocationUpdates(enableLocationUpdates);
            } else {
                GeoMode2Service mode2MessageService = getMode2Service();
                mode2MessageService.registerLocationUpdates(enableLocationUpdates);
            }
        } else {
            // Disabling bypasses both mode services and only stops the monitor.
            locationMonitor.stop();
        }
    }

    public GeoMode1Service getMode1Service() {
        // A new StandardLocation and service are created on each call, so per-instance state such
        // as the retry count does not carry across calls.
        StandardLocation standardLocation = new StandardLocation(settings.getContext(), locationSettings);
        return new GeoMode1Service(settings, httpClient, locationSettings, standardLocation, locationMonitor);
    }

    public GeoMode2Service getMode2Service() {
        return new GeoMode2Service(locationSettings, settings, httpClient, locationMonitor);
    }

    public void receivedLocation(Location location, boolean isStandardLocationService) {
        if (locationSettings.geoMode == LocationSettings.GeoMode.Mode1) {
            // Because a new Mode1 service is built here, its stopped-request flag and retry
            // counter start fresh for every fix.
            getMode1Service().receivedLocation(location, isStandardLocationService);
        } else {
            getMode2Service().receivedLocation(location);
        }
    }

    public void restoreRegistrationIfRequired() {
        // Restarts the monitor only when the persisted registration flag is still set.
        if (locationSettings.isLocationUpdatesRegistered()) {
            locationMonitor.start();
        }
    }
}
