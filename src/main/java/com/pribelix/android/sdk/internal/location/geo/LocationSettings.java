/*
 * Persists the location feature's state in a private SharedPreferences file and holds the
 * server-supplied geo configuration in public fields. The constructor reloads the last saved
 * config JSON and passes it through assignGeoDataConfig. PollLocation and SignificantLocation then
 * read the resulting fields: the back-off list, the daily GPS limit, and the distance and time
 * thresholds. Each saved location is stored as several keys sharing a name prefix. Geofence
 * regions are kept as one JSON string, which restoreGeofences parses into SimpleGeofence objects
 * on every call. The daily poll count, the back-off index and the updates-registered flag live
 * only in preferences and go through the accessors.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.format.DateUtils;

import com.google.android.gms.location.Geofence;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.internal.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationSettings {
    private final static String LOCATION_DATA_FILE = "OL_Location_Data";

    final String ScheduledPollTimeKey = "ScheduledPollTimeKey";
    final String PollBackOffIndexKey = "PollBackOffIndexKey";
    final String LastEvaluationKey = "LastEvaluationKey";
    final String GeoFenceRequestLocation = "GeoFenceRequest";
    final String GeofenceRequestSuccessTime = "GeofenceRequestSuccessTime";
    final String GeofenceRequestAttemptTime = "GeofenceRequestAttemptTime";
    /**
     * Suffixes are appended to a location name, so "GeoFenceRequest" + "LocLat" is stored under
     * "GeoFenceRequestLocLat"; setLocation writes four such keys per location.
     */
    final String LocationProvider = "LocationProvider";
    final String LocationLat = "LocLat";
    final String LocationLong = "LocLong";
    final String LocationAccuracy = "LocationAccuracy";
    final String GeoRegionsKey = "GeoRegionsKey";
    final String GeoDataKey = "GeoDataKey";
    private static final String LocationUpdatesRegisteredKey = "LocationUpdatesRegisteredKey";
    /**
     * Every accessor below reads and writes this file; all writes use apply(), which updates the
     * in-memory values at once and writes to disk in the background.
     */
    public SharedPreferences mLocPrefs;

    /**
     * These defaults hold until a config is assigned. assignGeoDataConfig overwrites them from the
     * server JSON, and a parse that fails partway keeps the values set before the failing key.
     */
    public GeoMode geoMode = GeoMode.Mode1;
    public long significantDistanceMeters = 1000;                           // default of 1 km
    /**
     * DAY_IN_MILLIS/1000 gives 86400 seconds.
     */
    public long significantTimeSeconds = DateUtils.DAY_IN_MILLIS/1000;       // default once per day
    /**
     * Delay before the next poll. PollLocation overwrites it from pollingBackoff and multiplies it
     * by 1000 when scheduling the alarm.
     */
    public long currentPollBackOffSeconds = 60;
    public int maxGpsRequestsPerDay = 2000;
    private int maxLocationRequestRetry = 30;       //Default max retries for location requests

    /**
     * This key sets maxLocationRequestRetry.
     */
    private static final String MAX_LOCATION_REQUEST_RETRY_KEY = "max_location_request_retry";
    private static  final String DESIRED_HORIZONTAL_ACCURACY_KEY = "desired_horizontal_accuracy";
    private int desiredHorizontalAccuracy = 66; //Default value that will be used if not returned from the servers
    /**
     * Seconds per back-off step, indexed by the stored poll back-off index; it stays empty until a
     * config containing polling_backoff_timeperiods_list is assigned.
     */
    public List<Long> pollingBackoff = new ArrayList<>();

    private GeofenceTransitionState mGeofenceTransitionState;

    public enum GeoMode {
        Unknown,
        Mode1,
        Mode2
    }

    /**
     * The transition state must exist before restoreGeoDataConfig runs, because
     * assignGeoDataConfig writes its ignore period.
     */
    public LocationSettings(Context context) {

        mLocPrefs = context.getSharedPreferences(LOCATION_DATA_FILE, Context.MODE_PRIVATE);
        mGeofenceTransitionState = new GeofenceTransitionState(context);

        restoreGeoDataConfig();

    }

    /**
     * Reads false until true has been stored. While it is false, PollLocation cancels its alarm
     * instead of rescheduling, and SignificantLocation removes its subscriptions without re-adding
     * them.
     */
    boolean isLocationUpdatesRegistered() {
        return mLocPrefs.getBoolean(LocationUpdatesRegisteredKey, false);
    }

    void setIsLocationUpdatesRegistered(boolean isRegistered) {
        SharedPreferences.Editor locEditor = mLocPrefs.edit();
        locEditor.putBoolean(LocationUpdatesRegisteredKey, isRegistered);
        locEditor.apply();
    }

    public int getMaxLocationRequestRetry() {
        return maxLocationRequestRetry;
    }

    public int getDesiredHorizontalAccuracy() {
        return desiredHorizontalAccuracy;
    }

    /**
     * Returns the stored count when the stored day of year equals today's. Otherwise it returns 0
     * and records today as the polling day, leaving the stored count for the caller to overwrite.
     * For example, the first call on day 45 after polling on day 44 returns 0, and
     * PollLocation.incrementPolls then stores 1.
     */
    public int getPollsToday() {

        final Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        int pollsToday = 0;
        Logger.v("Current poll day:" + currentDay);

        int scheduledPollDay = getDayOfPolling();

        // Integer.MAX_VALUE is the default when no day has ever been stored, so the first call on
        // a fresh install takes the else branch.
        if (Integer.MAX_VALUE != scheduledPollDay && currentDay == scheduledPollDay) {
            pollsToday = getCurrentNumberOfPolls();
        } else {
            setDayOfPolling(currentDay);
        }

        return pollsToday;

    }

    void setCurrentNumberOfPolls(int numberOfPolls) {
        SharedPreferences.Editor locEditor = mLocPrefs.edit();
        locEditor.putInt(CurrentPollNumberKey, numberOfPolls);
        locEditor.apply();
    }

    final String CurrentPollNumberKey = "CurrentPollNumberKey";

    int getCurrentNumberOfPolls() {
        // Defaults to Integer.MAX_VALUE when never written.
        return mLocPrefs.getInt(CurrentPollNumberKey, Integer.MAX_VALUE);
    }

    void setDayOfPolling(int dayOfYear) {

        SharedPreferences.Editor locEditor = mLocPrefs.edit();
        locEditor.putInt(ScheduledPollTimeKey, dayOfYear);
        locEditor.apply();

    }

    int getDayOfPolling() {
        return mLocPrefs.getInt(ScheduledPollTimeKey, Integer.MAX_VALUE);
    }

    /**
     * Fields are set in order, and a missing required key throws JSONException at that point.
     * Earlier fields then keep their new values and later ones keep their old values.
     */
    public void assignGeoDataConfig(JSONObject geoDataConfig) {

        try {
            // geo_mode is optional and falls back to ordinal 2. The value indexes GeoMode
            // directly, so 0, 1 and 2 map to Unknown, Mode1 and Mode2.
            this.geoMode = GeoMode.values()[geoDataConfig.optInt("geo_mode", GeoMode.Mode2.ordinal())];
            this.significantTimeSeconds = geoDataConfig.getLong("significant_timeperiod_s");   //is returned in seconds
            this.significantDistanceMeters = geoDataConfig.getLong("significant_distance_m");   // is returned in meters
            this.maxGpsRequestsPerDay = geoDataConfig.getInt("max_gps_requests_per_day");
            mGeofenceTransitionState.transitionIgnorePeriod = geoDataConfig.getInt("polling_geostatechangeignore_timeperiod_s");


            assignAccuracySettingsIfExist(geoDataConfig);

            // The list is replaced before the array is read. A missing
            // polling_backoff_timeperiods_list therefore leaves it empty, and a bad element
            // mid-array leaves only the entries read before it.
            this.pollingBackoff = new ArrayList<>();
            JSONArray pollBackOffArray = geoDataConfig.getJSONArray("polling_backoff_timeperiods_list");

            for (int intIndex = 0; intIndex < pollBackOffArray.length(); intIndex++) {
                pollingBackoff.add(pollBackOffArray.getLong(intIndex));
            }

        } catch (JSONException e) {
            Logger.e("Exception parsing geo region config json:" + e.toString());
        }

    }

    /**
     * Both keys are optional, and an absent one keeps the current value (66 and 30 by default). A
     * present key whose value is not an integer throws into assignGeoDataConfig's catch.
     */
    void assignAccuracySettingsIfExist(JSONObject geoDataConfig) throws JSONException {

        if (geoDataConfig.has(DESIRED_HORIZONTAL_ACCURACY_KEY)) {
            this.desiredHorizontalAccuracy = geoDataConfig.getInt(DESIRED_HORIZONTAL_ACCURACY_KEY);
        } else {
            Logger.d("Using default value for desired horizontal accuracy:" + this.desiredHorizontalAccuracy);
        }

        if (geoDataConfig.has(MAX_LOCATION_REQUEST_RETRY_KEY)) {
            this.maxLocationRequestRetry = geoDataConfig.getInt(MAX_LOCATION_REQUEST_RETRY_KEY);
        } else {
            Logger.d("Using default value for maximum location request retries:" + this.maxLocationRequestRetry);
        }

    }

    public void setPollBackOffIndex(int index) {
        SharedPreferences.Editor locEditor = mLocPrefs.edit();
        locEditor.putInt(PollBackOffIndexKey, index);
        locEditor.apply();
    }

    public int getPollBackOffIndex() {
        // Returns Integer.MAX_VALUE when unset. PollLocation.assignCurrentPollbackoff clamps any
        // out-of-range index to the last list position and stores that.
        return mLocPrefs.getInt(PollBackOffIndexKey, Integer.MAX_VALUE);
    }

    public void setLastEvaluation(Location location) {
        setLocation(LastEvaluationKey, location);
    }

    public Location getLastEvaluation() {
        return getLocation(LastEvaluationKey);
    }

    void setGeofenceRequestLocation(Location location) {
        setLocation(GeoFenceRequestLocation, location);
    }

    public Location getGeofenceRequestLocation() {
        return getLocation(GeoFenceRequestLocation);
    }

    /**
     * Stores the wall-clock time of the call in epoch milliseconds; getGeofenceRequestSuccessTime
     * returns 0 when none was stored.
     */
    void setGeofenceRequestSuccessTime() {

        SharedPreferences.Editor locEditor = mLocPrefs.edit();
        locEditor.putLong(GeofenceRequestSuccessTime, System.currentTimeMillis());
        locEditor.apply();
    }

    public long getGeofenceRequestSuccessTime() {

        return mLocPrefs.getLong(GeofenceRequestSuccessTime, 0);
    }

    void setGeofenceRequestAttemptTime() {
        SharedPreferences.Editor locEditor = mLocPrefs.edit();
        locEditor.putLong(GeofenceRequestAttemptTime, System.currentTimeMillis());
        locEditor.apply();
    }

    long getGeofenceRequestAttemptTime() {
        return mLocPrefs.getLong(GeofenceRequestAttemptTime, 0);
    }

    /**
     * After the key is removed, getGeofenceRequestAttemptTime returns 0 again.
     */
    void clearGeofenceRequestAttemptTime() {
        SharedPreferences.Editor locEditor = mLocPrefs.edit();
        locEditor.remove(GeofenceRequestAttemptTime);
        locEditor.apply();

    }

    void removeGeofenceRequestLocationIfExists() {
        removeLocationIfExists(GeoFenceRequestLocation);
    }

    /**
     * The provider key marks whether a location is stored under this name. Only when it is present
     * are the latitude, longitude and provider keys removed, after which getLocation returns null
     * for the name.
     */
    void removeLocationIfExists(String name) {
        String locationProvider = mLocPrefs.getString(name + LocationProvider, null);
        if (locationProvider != null) {
            SharedPreferences.Editor locEditor = mLocPrefs.edit();
            locEditor.remove(name + LocationLat);
            locEditor.remove(name + LocationLong);
            locEditor.remove(name + LocationProvider);
            locEditor.apply();
        }
    }

    /**
     * Rebuilds a Location from the prefixed keys, or returns null when no provider was saved under
     * this name. Coordinates come back exactly because they were stored as raw double bits. A
     * missing coordinate key decodes Long.MAX_VALUE to NaN, and a missing accuracy becomes
     * Float.MAX_VALUE.
     */
    Location getLocation(String name) {
        Location location = null;

        String locationProvider = mLocPrefs.getString((name + LocationProvider), null);
        if (locationProvider != null) {
            location = new Location(locationProvider);
            location.setLongitude(Double.longBitsToDouble(mLocPrefs.getLong((name + LocationLong), Long.MAX_VALUE)));
            location.setLatitude(Double.longBitsToDouble(mLocPrefs.getLong((name + LocationLat), Long.MAX_VALUE)));
            location.setAccuracy(mLocPrefs.getFloat((name + LocationAccuracy), Float.MAX_VALUE));
        }

        return location;
    }

    /**
     * SharedPreferences has no double type, so latitude and longitude are written via
     * doubleToLongBits. The location must not be null. Its provider string is written too and
     * later serves as the presence marker.
     */
    void setLocation(String name, Location location) {

        SharedPreferences.Editor locEditor = mLocPrefs.edit();
        locEditor.putLong((name + LocationLat), Double.doubleToLongBits(location.getLatitude()));
        locEditor.putLong((name + LocationLong), Double.doubleToLongBits(location.getLongitude()));
        locEditor.putFloat((name + LocationAccuracy), location.getAccuracy());
        locEditor.putString((name + LocationProvider), location.getProvider());
        locEditor.apply();

    }

    /**
     * Replaces any previously saved region list with this array's JSON text, which
     * restoreGeofences parses again on each call.
     */
    public void saveGeoRegions(JSONArray geoRegions) {
        SharedPreferences.Editor configEditor = mLocPrefs.edit();

        String geoRegionsString = geoRegions instanceof JSONArray ? JSONArrayInstrumentation.toString(geoRegions) :geoRegions.toString();
        configEditor.putString(GeoRegionsKey, geoRegionsString);
        configEditor.apply();
    }

    /**
     * Parses all saved regions and returns the one with this id, or null when it is absent or its
     * entry failed to parse.
     */
    public SimpleGeofence loadGeoFence(String geoId) {
        return restoreGeofences().get(geoId);
    }

    /**
     * Returns an empty map when nothing was saved or the saved text is not a valid JSON array.
     * Otherwise it returns every parseable region, keyed by id.
     */
    public Map<String, SimpleGeofence> restoreGeofences() {
        Map<String, SimpleGeofence> simpleGeofences = new HashMap<>();

        JSONArray geoRegions = null;
        String geoRegionsJsonString = mLocPrefs.getString(GeoRegionsKey, null);

        if (geoRegionsJsonString != null) {
            try {
                geoRegions = JSONArrayInstrumentation.init(geoRegionsJsonString);
            } catch (JSONException e) {
                Logger.d("Error restoring geo Regions json:" + e.toString());
            }
        }

        if(geoRegions != null) {
            getGeofencesFromJson(simpleGeofences, geoRegions);
        }

        return simpleGeofences;

    }

    /**
     * An entry that throws JSONException, for example one missing id or radius, is logged and
     * skipped while the rest still load. A later entry with the same id replaces the earlier one
     * in the map.
     */
    void getGeofencesFromJson(Map<String, SimpleGeofence> simpleGeofences, JSONArray geoRegions) {

        for (int i = 0; i < geoRegions.length(); i++) {

            SimpleGeofence simpleGeofence = null;

            try {
                JSONObject geoRegion = geoRegions.getJSONObject(i);

                long startTime;
                long expiration;
                if (geoRegion.isNull("start_time")) {
                    //If no start time set the start to 0
                    startTime = 0;
                } else {
                    // start_time is an hour of day in UTC. The calendar starts at the current
                    // instant and only its hour is replaced, so minutes and seconds stay as they
                    // are; the later time-zone change does not move the instant. For example, at
                    // 14:25:10 UTC with start_time 9, startTime is today's 09:25:10 UTC in epoch
                    // milliseconds.
                    int startResult = geoRegion.getInt("start_time");
                    Calendar startTimeCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

                    startTimeCal.set(Calendar.HOUR_OF_DAY, startResult);
                    startTimeCal.setTimeZone(TimeZone.getDefault());
                    startTime = startTimeCal.getTimeInMillis();
                }

                if (geoRegion.isNull("end_time")) {
                    //If no end time set expiration to the default value (which is essentially never to expire)
                    expiration = Geofence.NEVER_EXPIRE;
                } else {
                    int endResult = geoRegion.getInt("end_time");
                    Calendar endTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    endTimeCalendar.set(Calendar.HOUR_OF_DAY, endResult);
                    endTimeCalendar.setTimeZone(TimeZone.getDefault());

                    //If the end time is less than the start time make it the
                    //following day
                    if (endTimeCalendar.getTimeInMillis() < startTime) {
                        endTimeCalendar.add(Calendar.HOUR, 24);
                    }

                    long endTimeInMillis = endTimeCalendar.getTimeInMillis();
                    // Expiration is a duration from now, not a timestamp, and it is negative once
                    // the end has passed. For example, end_time 10 evaluated at 14:25 UTC gives
                    // -14,400,000 ms.
                    expiration = endTimeInMillis - System.currentTimeMillis();
                }

                // Each fence watches both the entry and exit transitions.
                simpleGeofence = new SimpleGeofence(
                        geoRegion.getString("id"),
                        geoRegion.getString("segmentworks_id"),
                        geoRegion.getString("name"),
                        geoRegion.getDouble("latitude"),
                        geoRegion.getDouble("longitude"),
                        (float) geoRegion.getDouble("radius"),
                        startTime,
                        expiration,
                        Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT
                );

            } catch (JSONException e) {
                Logger.e("Error creating geo fences from geo regions json", e);
            }

            if (simpleGeofence != null) {
                simpleGeofences.put(simpleGeofence.getId(), simpleGeofence);
            }
        }
    }

    /**
     * Only stores the text. The fields take the new values when assignGeoDataConfig is called, or
     * at the next construction via restoreGeoDataConfig.
     */
    public void saveGeoDataConfig(JSONObject geoDataConfig) {
        SharedPreferences.Editor configEditor = mLocPrefs.edit();
        String geoDataString = geoDataConfig instanceof JSONObject ? JSONObjectInstrumentation.toString(geoDataConfig) :geoDataConfig.toString();
        configEditor.putString(GeoDataKey, geoDataString);
        configEditor.apply();
    }

    /**
     * Leaves the current fields untouched when nothing was saved or the saved text fails to parse.
     */
    public void restoreGeoDataConfig() {
        JSONObject geoData = null;
        String geoJsonString = mLocPrefs.getString(GeoDataKey, null);

        if (geoJsonString != null) {
            try {
                geoData = JSONObjectInstrumentation.init(geoJsonString);
            } catch (JSONException e) {
                Logger.d("Error restoring geo config json:" + e.toString());
            }
        }

        if (geoData != null) {
            assignGeoDataConfig(geoData);
        }

    }

    public GeofenceTransitionState getGeofenceTransitionState() {
        return mGeofenceTransitionState;
    }
}
