/*
 * Requests geofences from the server in two steps and hands them to the platform for monitoring.
 * postGeoFeedQueue records the attempt and posts the device location with a new session token. A
 * successful reply schedules a delayed GET on that token's session path, which is retried once on
 * failure. A parsed reply updates and persists the geo data config, registers the returned regions
 * through GeofenceRequester, persists them and prunes transition state. The token in mGuid is
 * shared state: it is written when the payload is built and read when the GET URL is formed, so a
 * fetch must follow a payload build.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.Geofence;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoFenceLib {

    /**
     * Session token of the latest feed queue payload; it is replaced on every payload build and
     * appended to the geofence GET path.
     */
    private String mGuid;
    private Context context;
    private Settings settings;
    private HttpClient httpClient;
    private GeofenceTransitionsState geofenceTransitionsState;
    private LocationSettings locationSettings;
    private GeofenceRequester geofenceRequester;
    private GeoLocationService geoLocationService;
    private PollLocation pollLocation;
    private SignificantLocation sigLocation;

    public GeoFenceLib(Settings settings, HttpClient httpClient, GeoLocationService geoLocationService) {
        this.settings = settings;
        context = settings.getContext();
        this.httpClient = httpClient;
        this.geoLocationService = geoLocationService;
        locationSettings = new LocationSettings(context);
        locationSettings.restoreGeoDataConfig();
        // Taken after the restore call above; this same object is later pruned against each newly
        // received region map.
        geofenceTransitionsState = locationSettings.getmGeofenceTransitionState();
        sigLocation = new SignificantLocation(context, locationSettings);
        geofenceRequester = new GeofenceRequester(context);
        pollLocation = new PollLocation(context, locationSettings);
    }

    public void start() {

        Logger.v("OLAL-Lib", "Clearing previous geofence data location and time to make a new geofence data request.");
        // As the log message says, clearing the stored request location and attempt time lets a
        // new geofence data request be made.
        locationSettings.removeGeofenceRequestLocationIfExists();
        locationSettings.clearGeofenceRequestAttemptTime();
        locationSettings.setIsLocationUpdatesRegistered(true);
        sigLocation.connectIfNotConnected();

        // A new listener is created on each start, wired to geoLocationService and pollLocation,
        // and passed to the startup poll.
        LocationListener locationListener = new LocationListener(context, geoLocationService, pollLocation);
        pollLocation.startupPoll(locationListener);
    }

    public void stop() {
        // Clears the registration flag before calling connectIfNotConnected, the same order start
        // uses when setting it.
        locationSettings.setIsLocationUpdatesRegistered(false);
        sigLocation.connectIfNotConnected();
    }

    void postGeoFeedQueue(Location location) {
        // Attempt time and location are stored before the POST, so they are recorded even when the
        // request then fails.
        locationSettings.setGeofenceRequestAttemptTime();
        locationSettings.setGeofenceRequestLocation(location);

        HttpResponseHandler handler = new HttpResponseHandler() {
            @Override
            public void onFailure(IOException e) {
                Logger.d("OLAL-Lib","Bad response from geo feed queue, error: " + e + ", detail: " + e.getLocalizedMessage());
            }

            @Override
            public void onError(String responseData, int statusCode) {
                Logger.d("OLAL-Lib","Bad status code response from geo feed queue: " + statusCode);
            }

            @Override
            public void onResponse(String responseData) {
                // Geofence data is not populated instantly, so fetch it after a delay and allow one retry.
                final boolean isRetry = true;
                scheduleGeoFencesRequest(isRetry);
            }
        };

        requestGeoFeedQueue(location, handler);
    }

    /*
     * Once the server returns a success response for the geofence feed queue
     * request, it starts populating the geo data. The request to retrieve
     * the geofence data is therefore posted with a delay.
     */
    void scheduleGeoFencesRequest(final boolean isRetry) {

        try {
            // new Handler() binds to the calling thread's Looper; on a thread without one it
            // throws, the catch below logs it, and no fetch is scheduled.
            Handler handler = new Handler();

            // Converts the configured seconds to milliseconds; the 1000L literal makes the product
            // a long, e.g. 30 seconds gives 30000 ms.
            long milliSeconds = locationSettings.timeToWaitForServerToPopulateGeofenceDataSeconds * 1000L;

            handler.postDelayed(new Runnable() {
                public void run() {
                    getGeoFences(isRetry);
                }
            }, milliSeconds);
        } catch(Exception e) {
            Logger.e("OLAL-Lib", "OlAndroidLibrary: Exception generated while scheduling the request for geo fences.");
        }
    }

    void getGeoFences(final boolean isRetry) {

        String getGeoFence = "https://geodata.sdk-provider.example/v1/geo/session/";
        // The path is the app key then the session token from the last payload build, matching the
        // geo_session_token sent in that payload.
        getGeoFence = getGeoFence + settings.getAppKey() + "/" + mGuid;

        Logger.v("OLAL-Lib", "New geofeed URL " + getGeoFence);

        httpClient.httpGet(getGeoFence, new HttpResponseHandler() {

            @Override
            public void onFailure(IOException e) {
                Logger.d("OLAL-Lib","Bad response from geo fence request: " + e);
                // Only a first-try fetch reschedules, and it passes false, so one feed queue
                // success yields at most two fetch attempts.
                if (isRetry) {
                    scheduleGeoFencesRequest(false);
                }
            }

            @Override
            public void onError(String responseData, int statusCode) {
                Logger.d("OLAL-Lib","Bad json response from geo fence request: " + responseData);
                if (isRetry) {
                    scheduleGeoFencesRequest(false);
                }
            }

            @Override
            public void onResponse(String responseData) {
                Logger.d("OLAL-Lib","Request Geofences success: " + responseData);

                try {

                    // A missing key or malformed JSON jumps to the catch below, skipping every
                    // remaining step including the success time, with no retry.
                    JSONObject response = new JSONObject(responseData);

                    JSONObject geoDataConfig = response.getJSONObject("geo_data_conf");

                    // Config is applied and persisted first so the reconnect below runs with the
                    // new values.
                    locationSettings.assignGeoDataConfig(geoDataConfig);
                    locationSettings.saveGeoDataConfig(geoDataConfig);

                    // re-connect to system now that we know the settings
                    sigLocation.connectIfNotConnected();

                    JSONArray geoRegionsJson = response.getJSONArray("geo_regions");
                    Map<String, SimpleGeofence> geofences = new HashMap<>();

                    // Fills the empty map in place from the region array; its values are what get
                    // registered and what the transition state is checked against.
                    locationSettings.getGeofencesFromJson(geofences, geoRegionsJson);

                    // Add the new geofences to the geofence requester.
                    addGeofencesForMonitoring(geofences);
                    locationSettings.saveGeoRegions(geoRegionsJson);
                    geofenceTransitionsState.clearTransitionsNotPresentForMonitoring(geofences);
                    // Reached only when every step above completed without a JSON error.
                    locationSettings.setGeofenceRequestSuccessTime();

                } catch (JSONException ex) {
                    Logger.d("OLAL-Lib","Exception occured while parsing geo fence json data :" + ex.toString());
                }
            }
        });
    }

    void addGeofencesForMonitoring(Map<String, SimpleGeofence> geoFences) {
        // Each SimpleGeofence in the map becomes one platform Geofence; an empty map hands an
        // empty list to the requester.
        ArrayList<Geofence> googleGeofences = new ArrayList<Geofence>(geoFences.size());

        for (SimpleGeofence simpleGeofence : geoFences.values()) {
            Geofence googleGeoFence = simpleGeofence.toGeofence();
            googleGeofences.add(googleGeoFence);
        }
        geofenceRequester.addGeofences(googleGeofences);
    }

    public void requestGeoFeedQueue(Location location, HttpResponseHandler responseHandler) {
        // Building the payload also replaces mGuid with a new token, even when the caller supplies
        // its own handler.
        JSONObject feedQueryPayloadObject = constructGeoFeedQueuePayloadObject(location, settings.getTrackingId(), settings.getPreviousTrackingId(), settings.getAppKey(), settings.getPhash(), settings.getPlatform());

        Logger.d("OLAL-Lib","Full Payload is: "+feedQueryPayloadObject.toString());

        // Submit payload object to HTTPc to be sent to PribeLix
        makeJSONAsyncHttpCall(PribelixEndpoints.feedQueueUrl, feedQueryPayloadObject, responseHandler);
    }

    /**
     * Fire the request and call handler
     * @param strUrl - String
     * @param bodyContent - JSONObject
     */
    private void makeJSONAsyncHttpCall(String strUrl, JSONObject bodyContent, HttpResponseHandler responseHandler) {
        try {
            // Exceptions thrown by httpPost itself are logged and swallowed; the handler is then
            // never called and no fetch is scheduled.
            httpClient.httpPost(strUrl, bodyContent, responseHandler);
        } catch(Exception e) {
            Logger.e("OLAL-Lib", "OlAndroidLibrary: Exception Occurred During Async HTTP Call - ", e);
        }
    }

    /**
     * Builds the payload of the geo feed queue request and stores a new geo session token.
     */
    public JSONObject constructGeoFeedQueuePayloadObject(Location location, String trackingId, String prev_trackingID, String appKey, String pHash, String platform) {
        JSONObject rootJSON = new JSONObject();
        try {
            // Add payload data
            JSONObject poi = new JSONObject();
            poi.put("acc", location.getAccuracy());
            poi.put("alt", location.getAltitude());
            poi.put("lat", location.getLatitude());
            poi.put("long", location.getLongitude());
            poi.put("tracking_id", trackingId);
            // prev_tracking_id is omitted when the previous id is empty.
            if(!prev_trackingID.equals(""))
            {
                poi.put("prev_tracking_id", prev_trackingID);
            }
            poi.put("phash", pHash);
            poi.put("platform", platform);

            // Add a JSON Object "payload" to the root JSON
            rootJSON.put("payload", poi);

            // Add a session id to the root JSON
            UUID uuid = UUID.randomUUID();
            String token = uuid.toString();
            // UUID.toString gives 36 characters in 8-4-4-4-12 form; the first 32 are kept, which
            // includes all four hyphens and drops the last four hex digits.
            mGuid = token.substring(0, 32);
            rootJSON.put("geo_session_token", mGuid);

            // Add the group_id client identifier  to the root JSON
            rootJSON.put("group_id", appKey);

        } catch(JSONException je) {
            // log the error
            Logger.d("OLAL-Lib", "Exception occured whilst building the geofeed queue json:" + je.toString());
        }
        // A JSONException leaves whatever keys were added before it; the root object is returned
        // either way.
        return rootJSON;
    }

    public LocationSettings getLocationSettings() {
        return locationSettings;
    }

    public PollLocation getPollLocation() {
        return pollLocation;
    }
}
