/*
 * Holds the service base URLs as public static fields and builds request URLs from them.
 * configureEndpoints picks one of two URL sets from the host app's package name. It must run
 * before any field or builder is used: every field starts null, and string concatenation would
 * then embed the text "null". The fields are shared process-wide, so a later configure call or
 * direct assignment changes the target for every caller.
 */
package com.pribelix.android.sdk.internal.network;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PribelixEndpoints {

    public static String pushUrl;

    public static String mdnABTestingUrl;

    public static String feedUrl;

    public static String tagUrl;

    public static String tagTrackingUpdateUrl;

    public static String sessionStartUrl;

    public static String sessionEndUrl;

    public static String appEventUrl;

    public static String trackingIdUrl;

    public static String geoFenceUrl;

    public static String configServiceUrl;

    public static String contentServiceUrl;

    public static String beaconContentUrl;

    public static String geoContentUrl;

    public static String interstitialUrl;

    //RichInbox
    public static String richInboxCheckStateUrl;

    public static String richInboxGetMessageUrl;

    public static String richInboxMarkDeleteUrl;

    public static String richInboxMarkReadUrl;

    private static final String STAGING_DEV_APP_PACKAGE = "com.pribelix.devappstaging";
    private static final String STAGING_TEST_APP_PACKAGE = "com.pribelix.android.sdk.test.devappstaging";

    /**
     * Uses a substring match, so a package such as "com.pribelix.devappstaging.debug" also selects
     * staging.
     */
    private static boolean isRunningStaging(Context context){
        return context.getPackageName().contains(STAGING_DEV_APP_PACKAGE) || context.getPackageName().contains(STAGING_TEST_APP_PACKAGE);
    }

    /**
     * Each call reassigns every field, so calling it again switches all endpoints together.
     */
    public static void configureEndpoints(Context context) {
        if(isRunningStaging(context))
            configureStagingEndpoints();
        else
            configureProductionEndpoints();
    }

    private static void configureProductionEndpoints() {

        /**
         *  PRODUCTION ENDPOINTS BEGINNING
         */
        pushUrl = "https://ws.sdkvendor.example/v1/device";
        mdnABTestingUrl = "https://mdn.sdkvendor.example/message/analytics";

        feedUrl = "https://geo-feed.sdkvendor.example/1.0/feed";

        tagUrl = "https://tags.sdkvendor.example/api";
        tagTrackingUpdateUrl = "https://tags.sdkvendor.example/api/trackingUpdate";

        sessionStartUrl = "https://api.sdkvendor.example/0.8/session";
        sessionEndUrl = "https://api.sdkvendor.example/0.8/session/end";
        appEventUrl = "https://api.sdkvendor.example/0.8/register_app_event";
        trackingIdUrl = "https://api.sdkvendor.example/0.8/session/tracking_id";

        geoFenceUrl = "https://geoconfig.sdkvendor.example";

        contentServiceUrl = "https://content-webservice.sdkvendor.example";

        beaconContentUrl = "https://beacon-content.sdkvendor.example";

        geoContentUrl = "https://geo-content.sdkvendor.example";

        interstitialUrl = "https://interstitial-content.sdkvendor.example/";

        // The four rich inbox URLs derive from one base, so changing the base moves all of them.
        String richInboxBaseUrl = "https://rich.sdkvendor.example/rich-mail-center-api";
        richInboxCheckStateUrl = richInboxBaseUrl + "/check-state";
        richInboxGetMessageUrl = richInboxBaseUrl + "/get-notification";
        richInboxMarkDeleteUrl = richInboxBaseUrl + "/mark-deleted";
        richInboxMarkReadUrl = richInboxBaseUrl + "/mark-read";

        // Config Service
        configServiceUrl = "https://config.sdkvendor.example";

        /**
         *  PRODUCTION ENDPOINTS END
         */
    }

    /**
     * Public, so a caller can force the staging set whatever the package name is.
     */
    public static void configureStagingEndpoints() {

        /**
         *  STAGING ENDPOINTS BEGINNING
         */
        pushUrl = "http://fwd.ws.stage-sdkvendor.example/v1/device";
        mdnABTestingUrl = "http://fwd.mdn.stage-sdkvendor.example/message/analytics";

        feedUrl = "http://fwd.feed.stage-sdkvendor.example/1.0/feed";

        tagUrl = "http://fwd.tags.stage-sdkvendor.example/api";
        tagTrackingUpdateUrl = "http://fwd.tags.stage-sdkvendor.example/api/trackingUpdate";

        sessionStartUrl = "http://fwd.api2.stage-sdkvendor.example/0.8/session";
        sessionEndUrl = "http://fwd.api2.stage-sdkvendor.example/0.8/session/end";
        appEventUrl = "http://fwd.api2.stage-sdkvendor.example/0.8/register_app_event";
        trackingIdUrl = "http://fwd.api2.stage-sdkvendor.example/0.8/session/tracking_id";

        geoFenceUrl = "http://fwd.mobile.stage-sdkvendor.example";

        contentServiceUrl = "http://fwd.mobile.stage-sdkvendor.example";

        beaconContentUrl = "http://fwd.mobile.stage-sdkvendor.example";

        geoContentUrl = "http://fwd.mobile.stage-sdkvendor.example";

        interstitialUrl = "http://fwd.mobile.stage-sdkvendor.example";

        String richInboxBaseUrl = "http://fwd.mobile.stage-sdkvendor.example/rich-mail-center-api";
        richInboxCheckStateUrl = richInboxBaseUrl + "/check-state";
        richInboxGetMessageUrl = richInboxBaseUrl + "/get-notification";
        richInboxMarkDeleteUrl = richInboxBaseUrl + "/mark-deleted";
        richInboxMarkReadUrl = richInboxBaseUrl + "/mark-read";

        // Config Service
        configServiceUrl = "https://YOUR_API_ID.execute-api.us-east-1.amazonaws.com/stage";

        /**
         *  STAGING ENDPOINTS END
         */
    }

    /**
     * Builds interstitialUrl/appKey/trackingId/interstitial/placementName. The tracking id and
     * placement name pass through Uri.encode, while appKey is inserted as given.
     */
    public static String getInterstitialUrl(String appKey, String trackingId, String placementName) throws UnsupportedEncodingException {
        return interstitialUrl + "/" + appKey + "/" + Uri.encode(trackingId, "UTF-8") + "/interstitial/" + Uri.encode(placementName, "UTF-8");
    }

    public static String deleteTagUrl(String appKey, String trackingId) {
        return tagUrl + "/apps/" + appKey + "/tracking/" + trackingId + "/tag/*";
    }

    /**
     * Joins the segments as given into tagUrl/apps/{appKey}/tracking/{trackingId}/tag/{tagName}.
     */
    public static String getTagUrl(String appKey, String trackingId, String tagName) {
        return tagUrl + "/apps/" + appKey + "/tracking/" + trackingId + "/tag/" + tagName;
    }

    /**
     * Only the tracking id is URL-encoded; numbers use Java's default formatting. Example:
     * latitude 51.5, longitude -0.12, max 20 and accuracy 15.0 give
     * ".../geo/regions?latitude=51.5&longitude=-0.12&max=20&acc=15.0".
     */
    public static String getGeoFenceUrl(String appKey, String trackingId, Location location, int maxFencesToLoad) throws UnsupportedEncodingException {
        return geoFenceUrl + "/" + appKey + "/"
                + URLEncoder.encode(trackingId, "UTF-8") + "/"
                + "geo/regions?"
                + "latitude=" + Double.toString(location.getLatitude())
                + "&longitude=" + Double.toString(location.getLongitude())
                + "&max=" + Integer.toString(maxFencesToLoad)
                + "&acc=" + location.getAccuracy();
    }

    /**
     * URLEncoder applies form encoding, so a tracking id "a b" becomes "a+b" in the path.
     */
    public static String getGeoContentUrl(String appKey, String trackingId) throws UnsupportedEncodingException {
        return geoContentUrl + "/" + appKey + "/" + URLEncoder.encode(trackingId, "UTF-8") + "/geo";
    }
}
