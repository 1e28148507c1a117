package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.location.Location;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.notification.MessageBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geo mode 2. Location updates are silent and retrieve geofences from Pribelix server.
 * GeoMode2Service detects the allowed transition and request a message from Pribelix server.
 * The response will trigger a local notification on the device.
 */
public class GeoMode2Service extends GeoModeBase {
  private final Settings settings;
  private final HttpClient httpClient;
  private final GeofenceTransitionState transition;

  /**
   * Builds the service from the process-wide Settings and HttpClient instances; the
   * StandardLocation is constructed only for its constructor's effect and is not kept.
   */
  public static GeoMode2Service geoLocationService(Context context) {
    final Settings settings = Settings.getInstance(context);
    final HttpClient httpClient = HttpClient.getInstance(context);
    LocationSettings locationSettings = new LocationSettings(settings.getContext());
    new StandardLocation(settings.getContext(),locationSettings);
    final LocationMonitor locationMonitor = LocationMonitor.getInstance(settings, locationSettings);

    return new GeoMode2Service(locationSettings, settings, httpClient, locationMonitor);
  }

  public GeoMode2Service(
      LocationSettings locationSettings,
      Settings settings,
      HttpClient httpClient,
      LocationMonitor locationMonitor) {
    this.locationSettings = locationSettings;
    // The transition state is read once here; later changes to what locationSettings returns are
    // not seen by this instance.
    this.transition = locationSettings.getGeofenceTransitionState();
    this.settings = settings;
    this.httpClient = httpClient;
    this.locationMonitor = locationMonitor;
    this.geofenceApi = new GeofenceApi(settings, httpClient, locationSettings, locationMonitor);
  }

  /**
   * Synchronized so two location callbacks cannot both pass the equality check and both store and
   * process the same location.
   */
  public synchronized void receivedLocation(Location location) {
    Logger.v("onLocationChanged: " + location.toString());
    final Location lastEvaluatedLocation = locationSettings.getLastEvaluation();
    // A location that matches the last evaluated one in latitude, longitude and accuracy is
    // dropped, so repeated fixes do not trigger geofence requests.
    if (lastEvaluatedLocation == null || !locationsAreEqual(lastEvaluatedLocation, location)){
      locationSettings.setLastEvaluation(location);
      processLocationForUpdatingGeofences(location);
    }
  }

  /**
   * Register GeoMode2 location updates
   *
   * @param enableLocationUpdates true to enable location updates
   */
  public void registerLocationUpdates(boolean enableLocationUpdates) {
    if (enableLocationUpdates) {
      locationMonitor.start();
    } else {
      locationMonitor.stop();
    }
  }

  /**
   * Send messages for Geofence transition
   *
   * @param transitionType transition type
   * @param geoFenceIdList ids to be processed
   */
  public void sendMessageForTransition(int transitionType, List<String> geoFenceIdList) {
    for (String fenceId : geoFenceIdList) {
      if (transition.isOutsideIgnorePeriod(fenceId, transitionType)) {
        transitionTriggered(fenceId, transitionType);
      }
    }
  }

  /**
   * Sends the message for the stored geofence with the given id, if it exists.
   *
   * @param transitionType transition type
   */
  private void transitionTriggered(String fenceId, int transitionType) {
    // A fence id the device reports but local storage no longer holds is logged and skipped rather
    // than failing the whole batch.
    SimpleGeofence geoFence = locationSettings.loadGeoFence(fenceId);
    if (geoFence == null) {
      Logger.w("Geofence " + fenceId + " not found");
      return;
    }
    sendMessage(geoFence, transitionType);
  }

  /**
   * Sends a request to Pribelix to get a message.
   *
   * @param geoFence an instance of the geofence which triggered the event
   * @param transitionType the type of geofence event for which content was requested (enter or exit)
   */
  public void sendMessage(SimpleGeofence geoFence, int transitionType) {
    try {
      Logger.d("Request message for geo fence " + geoFence.getName());

      PayloadBuilder payloadBuilder = new PayloadBuilder(settings);
      JSONObject jsonPayload =
          payloadBuilder.constructGeoContentRequest(geoFence.getSegworksId(), transitionType);
      String geoContentUrl =
          PribelixEndpoints.getGeoContentUrl(settings.getAppKey(), settings.getTrackingId());

      // Captured in a final local so the anonymous response handler can reach it after this method
      // returns.
      final GeofenceTransitionState thisTransition = transition;

      httpClient.httpPost(geoContentUrl, jsonPayload, new HttpResponseHandler() {
        @Override
        public void onFailure(IOException e) {
          Logger.e("Get geo response failure: " + e);
        }

        @Override
        public void onError(String responseData, int code) {
          Logger.e("Get geo response error code: " + code + ": " + responseData);
        }

        @Override
        public void onResponse(String responseData) {
          try {
            JSONObject response = JSONObjectInstrumentation.init(responseData);
            // Both a missing "message" key and an empty string mean the server has no content for
            // this transition.
            if (!response.has("message") || "".equals(response.getString("message"))) {
              Logger.d("No GEO message in response.");
              return;
            }
            sendLocalNotification(response.getJSONObject("message"));
          } catch (JSONException ex) {
            Logger.e("Get interstitial, error parsing json response: " + ex);
          } finally {
            thisTransition.updateTransactionStateForRegion(geoFence.getId(), transitionType);
          }
        }
      });
    } catch (JSONException e) {
      Logger.e("Error: " + e);
    } catch (UnsupportedEncodingException e) {
      Logger.e("Geo Mode 2, failed to construct url: " + e);
    }
  }

  /**
   * Sends the message to Local notification utility
   *
   * @param message JSON object with OL message data
   * @throws JSONException
   */
  public void sendLocalNotification(JSONObject message) throws JSONException {
    // A missing "messagecontent" gives null rather than an empty string; pushtext and phash
    // default to empty strings.
    String pushText = message.optString("pushtext");
    String phash = message.optString("phash");
    String sMetaData = message.optString("messagecontent", null);

    MessageBuilder messageUtil = new MessageBuilder(this.settings, HttpClient.getInstance(settings.getContext()));
    messageUtil.buildMessage(pushText, sMetaData, phash);
  }
}
