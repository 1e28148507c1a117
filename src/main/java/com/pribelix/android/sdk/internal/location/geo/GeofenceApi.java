package com.pribelix.android.sdk.internal.location.geo;

import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.internal.config.ConfigService;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Call Pribelix GeoFence endpoint to get a new set of GeoFences */
public class GeofenceApi {
  private Settings settings;
  private HttpClient httpClient;
  private LocationSettings locationSettings;
  private LocationMonitor locationMonitor;

  public GeofenceApi(
      Settings settings,
      HttpClient httpClient,
      LocationSettings locationSettings,
      LocationMonitor locationMonitor) {
    this.settings = settings;
    this.httpClient = httpClient;
    this.locationSettings = locationSettings;
    this.locationMonitor = locationMonitor;
  }

  /**
   * Requests geofences from Pribelix servers.
   *
   * @param location Location when the event occurred.
   */
  void requestGeofences(final Location location) {
    //  As we request the geofence update, we set the last Time we attempted to do so even if the
    // request eventually fails.
    locationSettings.setGeofenceRequestAttemptTime();
    locationSettings.setGeofenceRequestLocation(location);

    // Wait for the config to load before requesting geofences.
    ConfigService configService = ConfigService.getInstance(
        settings,
        HttpClient.getInstance(settings.getContext()));

    // The fetch runs whatever status the config load completes with, and always as a first
    // attempt, not a retry.
    configService.waitForConfigToLoad(new ConfigService.ConfigCompletionHandler() {
        @Override
        public void completedWithStatus(ConfigService.ConfigCompletionStatus configStatus) {
          getGeoFences(location, false);
        }
    });
  }

  /**
   * Make the HTTP GET request to Pribelix servers, return response
   *
   * @param location Location when the event occurred.
   */
  void getGeoFences(final Location location, final boolean isRetry) {
    String geofenceUrl = null;
    try {
      geofenceUrl =
          PribelixEndpoints.getGeoFenceUrl(
              settings.getAppKey(),
              settings.getTrackingId(),
              location,
              20);
    } catch (UnsupportedEncodingException e) {
      Logger.e("Could not encode geoFence URL:" + e);
      return;
    }
    Logger.v("New geofeed URL " + geofenceUrl);
    httpClient.httpGet(
        geofenceUrl,
        new HttpResponseHandler() {
          @Override
          public void onFailure(IOException e) {
            Logger.d("Bad response from geo fence request: " + e);
            if (isRetry) {
              getGeoFences(location, false);
            }
          }

          @Override
          public void onError(String responseData, int code) {
            Logger.d("Bad json response from geo fence request: " + responseData);
            if (isRetry) {
              getGeoFences(location, false);
            }
          }

          @Override
          public void onResponse(String responseData) {
            Logger.d("Request Geofences success: " + responseData);
            try {
              JSONObject response = JSONObjectInstrumentation.init(responseData);
              // Config restore and restarting monitoring happen before "geo_regions" is read, so
              // they take effect even if that key is missing and parsing then fails.
              locationSettings.restoreGeoDataConfig();
              // Restore the significant location monitoring if it is not monitoring it yet
              locationMonitor.startSignificantLocationMonitoring();
              JSONArray geoRegionsJson = response.getJSONArray("geo_regions");

              Map<String, SimpleGeofence> geofencesToAdd = new HashMap<>();
              locationSettings.getGeofencesFromJson(geofencesToAdd, geoRegionsJson);

              // The removal list must be computed against the stored fences before saveGeoRegions
              // overwrites them below.
              List<String> geofencesToRemove = geofencesToRemove(geofencesToAdd);

              processGeofencesForMonitoring(geofencesToRemove, geofencesToAdd);

              locationSettings.saveGeoRegions(geoRegionsJson);
              // ensure that we do not keep monitors for transitions which we are not monitoring any
              // longer.
              locationMonitor.clearTransitionsNotPresentForMonitoring(geofencesToAdd);
              // The success time is set only after every step has passed without a JSON error, so
              // a bad response leaves the fence refresh due.
              locationSettings.setGeofenceRequestSuccessTime();
            } catch (JSONException ex) {
              Logger.d("Exception occured while parsing geo fence json data :" + ex.toString());
            }
          }
        });
  }

  /**
   * Retrieves list of geofences and previously tracked geofences.
   *
   * @param newGeofences list of geofences returned from Pribelix.
   * @return List of geofences that are no longer present and should be removed from the manager.
   */
  public List<String> geofencesToRemove(Map<String, SimpleGeofence> newGeofences) {
    ArrayList<String> geofencesToRemoveFromMonitoring = new ArrayList<String>();
    Map<String, SimpleGeofence> currentGeofences = locationSettings.restoreGeofences();
    for (Map.Entry<String, ?> entry : currentGeofences.entrySet()) {
      String existingGeofenceId = entry.getKey();
      if (!newGeofences.containsKey(existingGeofenceId)) {
        Logger.v("removing from monitoring: " + entry.getKey());
        geofencesToRemoveFromMonitoring.add(entry.getKey());
      }
    }

    return geofencesToRemoveFromMonitoring;
  }

  /** Process lists of geofences to be monitored */
  void processGeofencesForMonitoring(
      List<String> geofencesToRemove, Map<String, SimpleGeofence> geofencesToAdd) {
    List<Geofence> geofencesForMonitoring = new ArrayList<>(geofencesToAdd.size());
    for (SimpleGeofence geofence : geofencesToAdd.values()) {
      geofencesForMonitoring.add(geofence.toGeofence());
    }
    locationMonitor.refreshGeofenceMonitoring(geofencesToRemove, geofencesForMonitoring);
  }
}
