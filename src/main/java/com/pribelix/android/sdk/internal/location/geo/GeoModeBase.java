package com.pribelix.android.sdk.internal.location.geo;

import android.location.Location;

import com.pribelix.android.sdk.internal.log.Logger;

import java.util.Calendar;

/** Base class for GeoMode classes. */
public abstract class GeoModeBase {
  protected LocationMonitor locationMonitor;
  protected LocationSettings locationSettings;
  protected GeofenceApi geofenceApi;

  /**
   * Evaluate if we should request Geo Fences. They are requested for the first location, when the
   * device has moved at least the significant distance from the location of the last request, or
   * when the last successful request is older than the significant time.
   *
   * @param location Location when the event occurred.
   */
  void processLocationForUpdatingGeofences(Location location) {
    final Location priorLocation = locationSettings.getGeofenceRequestLocation();
    if (priorLocation != null) {
      // Distance is measured from where geofences were last requested, not from the previous fix.
      float distanceTravelledFromFirstLocation = priorLocation.distanceTo(location);
      // Geofences are also refreshed at regular intervals, even if the device has not moved far
      Calendar calendar = Calendar.getInstance();
      // expirationTime is now minus significantTimeSeconds; for 3600 seconds, a success time older
      // than one hour ago forces a refresh.
      calendar.add(Calendar.SECOND, (int) -locationSettings.significantTimeSeconds);
      long expirationTime = calendar.getTimeInMillis();

      long lastGeoFenceRequestSuccessTime = locationSettings.getGeofenceRequestSuccessTime();
      // Either condition is enough: moving at least significantDistanceMeters, or the last
      // successful request being older than the significant time.
      if (locationSettings.significantDistanceMeters <= distanceTravelledFromFirstLocation
          || lastGeoFenceRequestSuccessTime < expirationTime) {
        logLocationEvent(
            String.format(
                "Significant Change- Last geofence data request distance :%2.2f,  time :%d, location:",
                distanceTravelledFromFirstLocation, lastGeoFenceRequestSuccessTime),
            location);
        geofenceApi.requestGeofences(location);
      }
    } else {
      // With no stored request location, the first fix always triggers a request.
      logLocationEvent("First location", location);
      geofenceApi.requestGeofences(location);
    }
  }

  /**
   * Compare two locations to see if they're equal.
   *
   * @param locationA first location to be checked
   * @param locationB second location to be checked
   * @return true if the lat/long and accuracy values are the same
   */
  public boolean locationsAreEqual(Location locationA, Location locationB) {
    return (locationA.getLatitude() == locationB.getLatitude()
        && locationA.getLongitude() == locationB.getLongitude()
        && locationA.getAccuracy() == locationB.getAccuracy());
  }

  /**
   * Log location update message in terminal
   *
   * @param msg Message to log in terminal
   * @param location Current location
   */
  protected void logLocationEvent(String msg, Location location) {
    Logger.d(msg + ": " + location.getProvider() + ", " + location.getLatitude() + ", " + location.getLongitude());
  }
}
