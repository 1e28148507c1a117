/*
 * Builds the JSON request bodies the SDK's network layer sends, reading every identifier, device
 * and app field from the Settings instance handed to the constructor. Each construct method fills
 * a fresh JSONObject with its own keys and then calls one of the shared inserters.
 * insertCommonPayloadData adds portfolio keys, library version, session id and clean-install time.
 * insertSessionIdAndLibraryVersion adds only the first three, and insertBasicDeviceData nests
 * platform, timezone and language under deviceData. A JSONException is handled per method: six
 * builders return null, constructPayloadObject and constructSetTagPayloadObject log it and return
 * the keys already put, and the geo content and interstitial builders let it propagate.
 */
package com.pribelix.android.sdk.internal.network;

import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.pribelix.android.sdk.internal.location.geo.LocationSettings;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.settings.Settings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {

    /**
     * Every builder calls its getters at build time, so each payload reflects the settings as they
     * are at that moment.
     */
    private Settings settings;

    public PayloadBuilder(Settings settings) {
        this.settings = settings;
    }

    /**
     * Produces {getContent:true, geoRegion:{segmentId, status}, deviceData:{...}}. Only
     * GEOFENCE_TRANSITION_ENTER maps to "enter", so an exit, a dwell or any other transition code
     * is sent as "exit".
     */
    public JSONObject constructGeoContentRequest(String segmentId, int status) throws JSONException {
        JSONObject jsonPayload = new JSONObject();
        jsonPayload.put("getContent", true);

        JSONObject geoRegion = new JSONObject();
        geoRegion.put("segmentId", segmentId);
        geoRegion.put("status", status == Geofence.GEOFENCE_TRANSITION_ENTER ? "enter" : "exit");

        jsonPayload.put("geoRegion", geoRegion);

        insertBasicDeviceData(jsonPayload);

        return jsonPayload;
    }

    /**
     * Builds the request body for fetching interstitial content, adding portfolio data when a portfolio app key is set
     */
    public JSONObject constructGetInterstitialBodyContent() throws JSONException {
        JSONObject jsonPayload = new JSONObject();
        jsonPayload.put("getContent", true);

        String portfolioAppKey = settings.getPortfolioAppKey();

        // The interstitial object is always added, so with no portfolio key the body is
        // {getContent:true, interstitial:{}}.
        JSONObject interstitialContent = new JSONObject();

        if(portfolioAppKey != null) {
            interstitialContent.put("portfolioAppKey", portfolioAppKey);
            interstitialContent.put("portfolioTrackingId", settings.getPortfolioTrackingId());
        }

        jsonPayload.put("interstitial", interstitialContent);

        return jsonPayload;
    }

    /**
     * Returns null rather than a partly filled object when a put fails, so callers must check
     * before nesting it.
     */
    public JSONObject constructDeviceJsonObject(){
        JSONObject deviceJsonPayload = null;
        try {
            deviceJsonPayload = new JSONObject();
            deviceJsonPayload.put("os_name", settings.getOsName());
            deviceJsonPayload.put("manufacturer", settings.getManufacturer());
            deviceJsonPayload.put("type", settings.getDeviceType());
            deviceJsonPayload.put("version", settings.getDeviceVersion());
            deviceJsonPayload.put("os_version", settings.getOsVersion());

        } catch (JSONException e) {
            deviceJsonPayload = null;
        }
        return deviceJsonPayload;
    }

    public JSONObject constructPayloadObject(JSONObject deviceJson, String phash, final int sessionLength, final int avgSessionLength) {
        JSONObject payloadObject = new JSONObject();
        try {
            payloadObject.put("platform", settings.getPlatform());
            // org.json's put removes the key for a null value, so a null deviceJson leaves the
            // device key out instead of sending null.
            payloadObject.put("device", deviceJson);
            payloadObject.put("phash", phash);

            // We fetch the previously set values of application version, and build
            payloadObject.put("app_version", settings.getAppVersion());
            payloadObject.put("app_build", settings.getAppVersionName());
            payloadObject.put("device_id", settings.getDeviceUuid());
            payloadObject.put("app_key", settings.getAppKey());
            payloadObject.put("tracking_id", settings.getTrackingId());
            // The previous tracking id is sent only when non-empty, and the same check repeats in
            // the other builders; an empty string means there is no previous id to report.
            String prev_str = settings.getPreviousTrackingId();
            if (!prev_str.equals("")) {
                payloadObject.put("prev_tracking_id", prev_str);
            }
            payloadObject.put("app_name", settings.getAppName());
            payloadObject.put("timezone", settings.getTimeZoneOffSetFromGMT());
            payloadObject.put("language", settings.getLanguage());
            payloadObject.put("session_length", sessionLength);
            payloadObject.put("average_session_length", avgSessionLength);
            // Sent as a decimal string, e.g. an install time of 1500 becomes "1500", not a JSON
            // number.
            payloadObject.put("lit", Long.toString(settings.getLibraryInstallTime()));
            // Swallows its own exceptions, so a failure in the common data never discards the
            // fields put above.
            insertCommonPayloadData(payloadObject);
        } catch (JSONException e) {
            // log error
            Logger.w(e.toString());
        }
        // Also returned after a JSONException, in which case the keys after the failing put are
        // missing.
        return payloadObject;
    }

    /**
     * Unlike constructPayloadObject, a failed put here yields null, so the caller gets either the
     * full event or nothing.
     */
    public JSONObject constructAppEventPayloadObject(String eventType, String eventLabel, String phash) {
        JSONObject eventObject;
        try {
            eventObject = new JSONObject();
            eventObject.put("event_type", eventType);
            eventObject.put("event_label", eventLabel);
            eventObject.put("device_id", settings.getDeviceUuid());
            eventObject.put("app_key", settings.getAppKey());
            eventObject.put("phash", phash);
            eventObject.put("tracking_id", settings.getTrackingId());
            String prev_trackingID = settings.getPreviousTrackingId();
            if (!prev_trackingID.equals("")) {
                eventObject.put("prev_tracking_id", prev_trackingID);
            }
            insertCommonPayloadData(eventObject);
        } catch (JSONException e) {
            eventObject = null;
        }
        return eventObject;
    }

    /**
     * This body spells its keys "appkey", "trackingid" and "devicetoken", unlike the underscored
     * "app_key" and "tracking_id" of the session and event bodies, so keys cannot be copied
     * between builders unchanged.
     */
    public JSONObject constructRegisterPayloadObject(String regId,String old_regId, String phash, List<JSONObject> tags) {
        JSONObject dataRegFields;
        try {
            dataRegFields = new JSONObject();
            dataRegFields.put("platform", settings.getPlatform());
            dataRegFields.put("appkey", settings.getAppKey());
            dataRegFields.put("devicetoken", regId);
            // An empty old token means none is stored and the key is omitted. Only a non-empty one
            // is sent alongside the new token.
            if (!old_regId.equals("") ) { /* for registration with oldRegId, just incase we have something saved */
                dataRegFields.put("old_devicetoken", old_regId);
            }
            dataRegFields.put("trackingid", settings.getTrackingId());
            String prev_trackingID = settings.getPreviousTrackingId();
            if (!prev_trackingID.equals("")) {
                dataRegFields.put("prev_tracking_id", prev_trackingID);
            }
            dataRegFields.put("type", "register");
            dataRegFields.put("phash", phash );
            dataRegFields.put("device_id", settings.getDeviceUuid());

            // The list is wrapped in a JSONArray, as in the batch builder, so it serialises as a
            // proper array.
            if(tags != null)
                dataRegFields.put("tags", new JSONArray(tags));

            insertCommonPayloadData(dataRegFields);
        }catch (JSONException e){
            dataRegFields = null;
        }
        return dataRegFields;
    }

    /**
     * Shares the registration layout but sends type "unregister" and carries no tags.
     */
    public JSONObject constructUnRegisterPayloadObject(String regId,String old_regId, String phash) {
        JSONObject dataRegFields;
        try {
            dataRegFields = new JSONObject();
            dataRegFields.put("appkey", settings.getAppKey());
            dataRegFields.put("devicetoken", regId);
            if (!old_regId.equals("")) {
                dataRegFields.put("old_devicetoken", old_regId);
            }
            dataRegFields.put("trackingid", settings.getTrackingId());
            String prev_trackingID = settings.getPreviousTrackingId();
            if (!prev_trackingID.equals("")) {
                dataRegFields.put("prev_tracking_id", prev_trackingID);
            }
            dataRegFields.put("type", "unregister");
            dataRegFields.put("platform", settings.getManufacturer());
            dataRegFields.put("phash", phash );
            dataRegFields.put("device_id", settings.getDeviceUuid());
        insertCommonPayloadData(dataRegFields);
        } catch (JSONException e) {
            dataRegFields = null;
        }
        return dataRegFields;
    }

    /**
     * Adds basic device information to a payload on the given JSON object
     * @param destinationJson Response body to use as destination for the device data
     */
    void insertBasicDeviceData(JSONObject destinationJson) throws JSONException {
        // put replaces, so any deviceData key already on the destination is overwritten.
        JSONObject deviceDataJson = new JSONObject();

        deviceDataJson.put("platform", settings.getPlatform());
        deviceDataJson.put("timezone", settings.getTimeZoneOffSetFromGMT());
        deviceDataJson.put("language", settings.getLanguage());

        destinationJson.put("deviceData", deviceDataJson);
    }

    /**
     * Inserts common payload data
     */
    void insertCommonPayloadData(final JSONObject payloadObject) {
        // The inner catch takes NameNotFoundException from the settings reads; when it fires, acit
        // is left out while keys put earlier stay. Both failures are only logged at debug level,
        // so callers never learn a key is missing.
        try {
            try {
                insertSessionIdAndLibraryVersion(payloadObject);
                // Clean-install time goes out as a decimal string, like "lit".
                payloadObject.put("acit", Long.toString(settings.getAppCleanInstallTime()));
            } catch (PackageManager.NameNotFoundException e) {
                Logger.d(e.toString());
            }
        } catch (JSONException e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Adds portfolioAppKey, portfolioTrackingId, and previous portfolio tracking ID data if available
     */
    public void insertPortfolioAppKeyAndPortfolioTrackingId(final JSONObject payloadObject) throws JSONException {
        // Portfolio fields are added only when a portfolio app key exists. The previous portfolio
        // id is then checked for null, not for the empty string as the plain previous tracking id
        // is.
        final String portfolioAppKey = settings.getPortfolioAppKey();
        if(portfolioAppKey != null){
            payloadObject.put("portfolio_app_key", portfolioAppKey);
            payloadObject.put("portfolio_tracking_id", settings.getPortfolioTrackingId());

            final String prevPortfolioTrackingId = settings.getPrevPortfolioTrackingId();
            if(prevPortfolioTrackingId != null) {
                payloadObject.put("prev_portfolio_tracking_id", prevPortfolioTrackingId);
            }
        }
    }

    /**
     * Inserts the session id and library version data on the given payload object
     */
    void insertSessionIdAndLibraryVersion(final JSONObject payloadObject) throws JSONException {
        // Portfolio keys go in first, then "lv" and "sid", so both session-style bodies carry the
        // same set.
        insertPortfolioAppKeyAndPortfolioTrackingId(payloadObject);

        payloadObject.put("lv", settings.getLibraryVersion());
        payloadObject.put("sid", settings.getSessionId());
    }


    /**
     * Layout is {payload:{acc, alt, lat, long, tracking_id, ..., phash}, group_id:appKey,
     * type:"geo", sid, lv, portfolio keys, deviceData}. The location data sits under "payload",
     * while session and device data sit on the outer object.
     */
    public JSONObject constructGeoLocationUpdatePayloadObject(Location currentLocation, String phash, LocationSettings mLocationSettings) {
        JSONObject geoWebPayload;
        try {
            JSONObject jsonBody = new JSONObject();
            geoWebPayload = new JSONObject();

            jsonBody.put("acc", currentLocation.getAccuracy());
            jsonBody.put("alt", currentLocation.getAltitude());
            jsonBody.put("lat", currentLocation.getLatitude());
            jsonBody.put("long", currentLocation.getLongitude());
            jsonBody.put("tracking_id", settings.getTrackingId());
            // The unbraced outer if guards the inner one, so a null mLocationSettings skips the
            // check entirely.
            if(mLocationSettings != null )
            if (mLocationSettings.getPollsToday() > mLocationSettings.maxGpsRequestsPerDay ) {
                jsonBody.put("max_gps_request_exceeded", "true");
            }
            String prev_trackingID = settings.getPreviousTrackingId();
            if (!prev_trackingID.equals("")) {
                jsonBody.put("prev_tracking_id", prev_trackingID);
            }
            jsonBody.put("phash", phash);
            geoWebPayload.put("payload", jsonBody);

            geoWebPayload.put("group_id", settings.getAppKey());
            geoWebPayload.put("type", "geo");

            // These two inserters are used instead of insertCommonPayloadData, so this body
            // carries no "acit".
            insertSessionIdAndLibraryVersion(geoWebPayload);
            insertBasicDeviceData(geoWebPayload);

        } catch (JSONException e) {
            geoWebPayload = null;
        }
        return geoWebPayload;
    }

    /**
     * Adds session id, library version and portfolio keys but no "acit". After a JSONException it
     * still returns the keys put so far.
     */
    public JSONObject constructSetTagPayloadObject(String tagName, String tagValue, String tagType, String phash) {
        JSONObject objectPayload = new JSONObject();
        try {
            objectPayload.put("name", tagName);
            objectPayload.put("value", tagValue);
            objectPayload.put("type", tagType);
            objectPayload.put("tracking_id", settings.getTrackingId());
            String prev_trackingID = settings.getPreviousTrackingId();
            if (!prev_trackingID.equals("")) {
                objectPayload.put("prev_tracking_id", prev_trackingID);
            }
            objectPayload.put("app_key", settings.getAppKey());
            objectPayload.put("phash", phash);
            insertSessionIdAndLibraryVersion(objectPayload);
        } catch (JSONException e) {
            Logger.d(e.toString());
        }
        return objectPayload;
    }

    /**
     * Carries only the tag array and identity fields, with no session id, library version or
     * common data. A null tagsBatch omits the "tags" key.
     */
    public JSONObject constructBatchSetTagPayloadObject(List<JSONObject> tagsBatch, String phash) {
        JSONObject objectPayload;
        try {
            objectPayload = new JSONObject();
            // Wrapping the list in a JSONArray makes it serialise as a JSON array of the tag
            // objects.
            if(tagsBatch != null)
                objectPayload.put("tags", new JSONArray(tagsBatch));
            objectPayload.put("tracking_id", settings.getTrackingId());
            String prev_trackingID = settings.getPreviousTrackingId();
            if (!prev_trackingID.equals("")) {
                objectPayload.put("prev_tracking_id", prev_trackingID);
            }
            objectPayload.put("app_key", settings.getAppKey());
            objectPayload.put("phash", phash);
        } catch (JSONException e) {
            objectPayload = null;
        }
        return objectPayload;
    }
}
