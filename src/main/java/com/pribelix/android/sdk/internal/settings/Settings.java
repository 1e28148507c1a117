/*
 * Keeps the SDK's device, app and session settings in one shared instance. Values that must
 * survive restarts (keys, tracking IDs, tokens, counters, scheduled local notifications) live in
 * one private preferences file. Session flags, the session ID and cached device facts live only in
 * fields. getInstance builds the object once from the application context. Its constructor
 * classifies the launch as quick or not and configures the network endpoints.
 * updateSettingsForSessionEnd clears the session-scoped state so the next session starts fresh.
 */
package com.pribelix.android.sdk.internal.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.ColorInt;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.notification.local.LocalNotificationBroadcastReceiver;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings {
    /**
     * Returned by getLibraryVersion only when no container name has been stored.
     */
    private static final String SDK_VERSION_NUMBER                       = "1.3.10.2";
    /**
     * Name of the private preferences file; the other key constants below name entries inside it.
     */
    private static final String OL_INTERNAL_PREFS_FILE_NAME              = "OL_PREFERENCES_KEY";
    private static final String CONTAINER_NAME                           = "CONTAINER_NAME";
    private static final String CONTAINER_VERSION                        = "CONTAINER_VERSION";
    private static final String CONTAINER_OL_SDK_VERSION                 = "CONTAINER_OL_SDK_VERSION";
    private static final String DEVICE_TOKEN_KEY                         = "OL_DEVICE_TOKEN";
    private static final String PREV_DEVICE_TOKEN_KEY                    = "OL_PREV_DEVICE_TOKEN";
    private static final String UUID_KEY                                 = "OL_DEVICE_UUID";
    private static final String PREVIOUS_TRACKING_ID_KEY                 = "OL_PREVIOUS_TRACKING_ID";
    private static final String TRACKING_ID_KEY                          = "OL_TRACKING_ID";
    private static final String APP_ICON_KEY                             = "OL_APP_ICON_KEY";
    private static final String APP_ICON_BACKGROUND_KEY                  = "OL_APP_ICON_BACKGROUND_COLOR_SKEY";
    private static final String NOTIFICATION_ACTIVITY_KEY                = "OL_NOTIFICATION_ACTIVITY_KEY";
    private static final String APP_KEY_KEY                              = "OL_APP_KEY";
    private static final String PORTFOLIO_APP_KEY_KEY                    = "OL_PORTFOLIO_APP_KEY";
    private static final String PORTFOLIO_TRACKING_ID_KEY                = "OL_PORTFOLIO_TRACKING_ID";
    private static final String LIBRARY_INSTALL_DATE_KEY                 = "OL_LIBRARY_INSTALL_DATE";
    private static final String APPLICATION_LAST_LAUNCH_KEY              = "OL_APPLICATION_LAST_LAUNCH_KEY";
    private static final String SESSION_COUNT_KEY                        = "OL_SESSION_COUNT";
    private static final String TOTAL_SESSION_LENGTH_KEY                 = "OL_TOTAL_SESSION_LENGTH";
    private static final String ANDROID_PLATFORM                         = "android";
    private static final String KINDLE_PLATFORM                          = "kindle";
    private static final String AMAZON_MANUFACTURER                      = "amazon";
    private static final String SCHEDULED_LOCAL_NOTIFICATIONS_KEY        = "OL_SCHEDULED_LOCAL_NOTIFICATIONS";
    /**
     * A launch within this many hours of the last recorded full launch counts as quick.
     */
    private static final int QUICK_LAUNCH_HOURS                          = 12;
    /**
     * Overwrites the start of each generated tracking ID, which tells generated IDs apart from
     * ones set through setTrackingId.
     */
    private static final String PRIBELIX_GENERATED_TRACKING_ID_PREFIX = "@OL@";

    /**
     * Zero means not loaded yet; getAppCleanInstallTime fills it on first use.
     */
    private long appCleanInstallTime;
    /**
     * Zero means not loaded yet; getLibraryInstallTime fills it from preferences or the current
     * time.
     */
    private long libraryInstallTime;
    private String appVersion;
    private String appName;

    /**
     * Held only in memory and set back to empty at session end.
     */
    private String phash = "";

    private boolean appOpenInterstitialShown;

    /**
     * Fixed once per process by calculateQuickLaunch in the constructor.
     */
    private boolean quickLaunch = false;

    private String osName;

    /**
     * Created lazily by getSessionId and cleared at session end, so each session gets a new random
     * ID.
     */
    private String mSessionId;

    /**
     * Held only in memory, unlike the persisted portfolio tracking ID; it is cleared at session
     * end.
     */
    private String prevPortfolioTrackingId;

    private SharedPreferences preferences;

    private Context context;

    private Activity currentActivity;

    /**
     * The single shared instance, created by getInstance.
     */
    private static Settings instance;

    private boolean pushMessageOpened;

    // call only once to setup settings
    protected Settings(Context context) {

        this.context = context;

        // Must be opened before calculateQuickLaunch runs, because that method reads and writes
        // the last-launch time here.
        preferences = context.getSharedPreferences( OL_INTERNAL_PREFS_FILE_NAME, Context.MODE_PRIVATE );

        // find the application launch type
        calculateQuickLaunch();

        PribelixEndpoints.configureEndpoints(context);
    }

    public boolean isQuickLaunch() {
        return quickLaunch;
    }

    public long getApplicationLastLaunch() {
        // Returns 0 when no launch has been recorded, which calculateQuickLaunch treats as a
        // launch long ago.
        return preferences.getLong( APPLICATION_LAST_LAUNCH_KEY, 0 );
    }

    public void setApplicationLastLaunch( long timeInMilliseconds ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong( APPLICATION_LAST_LAUNCH_KEY, timeInMilliseconds );
        editor.apply();
    }

    public int getAppIcon() {
        return preferences.getInt( APP_ICON_KEY, 0 );
    }

    public void setAppIcon(int appIcon) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt( APP_ICON_KEY, appIcon );
        editor.apply();
    }

    @ColorInt
    public int getIconBackgroundColor() {
        String sColor = preferences.getString(APP_ICON_BACKGROUND_KEY, null);
        // A stored "#FF0000" gives opaque red; with no stored value the color is opaque white.
        return sColor != null ? Color.parseColor(sColor) : Color.WHITE;
    }

    public void setIconBackgroundColor(@ColorInt int appIconBackgroundColor) {
        // Only the RGB bits are kept, so alpha is dropped. For example 0x80FF0000 is stored as
        // "#FF0000" and reads back as 0xFFFF0000.
        String strColor = String.format("#%06X", (0xFFFFFF & appIconBackgroundColor));
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( APP_ICON_BACKGROUND_KEY, strColor );
        editor.apply();
    }

    public String getNotificationActivity() {
        return preferences.getString( NOTIFICATION_ACTIVITY_KEY, null );
    }

    public void setNotificationActivity(String notificationActivity) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( NOTIFICATION_ACTIVITY_KEY, notificationActivity );
        editor.apply();
    }

    /**
     * Synchronized so concurrent first calls build only one instance. The context given by the
     * first caller is used, and later contexts are ignored.
     */
    public static synchronized Settings getInstance( Context context ) {
        if ( instance == null ) {
            // Keeps the application context rather than the one passed in, so this long-lived
            // object holds no Activity.
            instance = new Settings( context.getApplicationContext() );
        }
        return instance;
    }

    private void calculateQuickLaunch() {
        long lastLanchTime = getApplicationLastLaunch();

        Calendar cal = Calendar.getInstance();
        // Moves the calendar 12 hours back from now, which makes the cutoff for a quick launch.
        cal.add( Calendar.HOUR, -QUICK_LAUNCH_HOURS );

        // if less than QUICK_LAUNCH_HOURS hours ago then it's a quick launch
        if ( lastLanchTime < cal.getTimeInMillis() ) {
            quickLaunch = false;
            // The time is recorded only on a full launch, so the 12-hour window counts from the
            // last full launch. For example, a full launch at 08:00 and a launch at 15:00 (cutoff
            // 03:00) is quick. A later launch at 21:00 (cutoff 09:00) is not quick.
            setApplicationLastLaunch( System.currentTimeMillis() );
        } else {
            quickLaunch = true;
        }
    }

    // The calling client app has the option of passing in their own unique identifier for that device instead of using the OL generated UUID
    public void setDeviceUuidKey(String clientsOwnDeviceUuid) {
        // Depends on the app key, so setAppKey should run first if the converted ID is to use it.
        String convertedDeviceUuid = DeviceUuidService.convertClientsOwnDeviceUuid(clientsOwnDeviceUuid, getAppKey());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( UUID_KEY, convertedDeviceUuid );
        editor.apply();
        // Logs the preference key name, not the device ID itself.
        Logger.d("OlAndroidLibrary: Modified version of Client Device Id - " + UUID_KEY);
    }

    public String getDeviceUuid() {
        // A value from setDeviceUuidKey takes precedence; otherwise the first call generates and
        // stores one.
        String deviceUuid = preferences.getString( UUID_KEY, null );

        // if the uuid doesn't exist like the first time the app is used - generate it
        if ( deviceUuid == null ) {
            // The hash is based on the current app key, so calling this before setAppKey uses a
            // null key.
            deviceUuid = DeviceUuidService.generateHashDeviceUUID( getAppKey(), getContext() );

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString( UUID_KEY, deviceUuid );
            editor.apply();
        }

        return deviceUuid;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return preferences.getString( APP_KEY_KEY, null );
    }

    public void setAppKey( String newAppKey ) {
        // Stored in normalized form so it matches the form that Validation.isValidAppKey measures.
        String s = normalizeAppKey(newAppKey);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(APP_KEY_KEY, s);
        editor.apply();
    }

    public static String normalizeAppKey( String newAppKey ) {
        // Trims, lowercases in the default locale and removes every space, so " AB cd " becomes
        // "abcd". A null key throws.
        return newAppKey.trim().toLowerCase().replaceAll(" ", "");
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setPhash( String phash) {
        this.phash = phash;
    }

    public String getPhash()
    {
        return phash;
    }

    public String getPlatform() {
        return getOsName();
    }

    public String getLanguage() {
        // Locale.getDefault() is read on each call, so a language change on the device shows up
        // right away.
        String languageCode = Locale.getDefault().getLanguage();
        if ( languageCode == null || languageCode.length() < 2 ) {
            languageCode = "";
        } else {
            // Codes shorter than two characters become "".
            languageCode = languageCode.substring( 0, 2 ).toLowerCase(); // Only get the first 2 letters
        }
        return languageCode;
    }

    public String getTimeZoneOffSetFromGMT() {
        TimeZone deviceTimeZone = TimeZone.getDefault();
        Calendar calendar = new GregorianCalendar( deviceTimeZone, Locale.getDefault() );
        // Both offsets are in milliseconds; DST_OFFSET is 0 outside daylight saving time.
        Integer offSetFromGMT = calendar.get( Calendar.ZONE_OFFSET );
        Integer offSetDayLightSavings = calendar.get( Calendar.DST_OFFSET );
        String timeZoneOffSet;
        Integer offSetInMinutes;

        // For UTC+1 with one hour of DST, 3600000 + 3600000 = 7200000 ms, which gives "+120". A
        // total of zero takes the else branch and gives "-0".
        if ( offSetFromGMT + offSetDayLightSavings > 0 ) {
            timeZoneOffSet = "+";
            offSetInMinutes = ( offSetFromGMT + offSetDayLightSavings ) / ( 60 * 1000 );
        } else {
            timeZoneOffSet = "-";
            offSetInMinutes = ( offSetFromGMT + offSetDayLightSavings ) / ( 60 * 1000 );
            // Negates the minutes so the sign is carried only by the prefix. For example,
            // -18000000 ms gives "-300".
            offSetInMinutes = offSetInMinutes * -1;
        }

        return timeZoneOffSet + Integer.toString( offSetInMinutes );
    }

    public String getTrackingId() {
        // Checks contains, not emptiness, so a stored empty string is returned as is and no new ID
        // is generated.
        if ( !preferences.contains( TRACKING_ID_KEY ) ) {
            String uuid = UUID.randomUUID().toString().replace( "-", "" );
            // The UUID without hyphens has 32 hex characters. The prefix replaces its first four,
            // so the ID stays 32 characters long and starts with "@OL@".
            uuid = PRIBELIX_GENERATED_TRACKING_ID_PREFIX + uuid.substring( PRIBELIX_GENERATED_TRACKING_ID_PREFIX.length() );
            setTrackingId( uuid );
        }
        return preferences.getString( TRACKING_ID_KEY, "" );
    }

    public void setTrackingId( String newTrackingId ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( TRACKING_ID_KEY, newTrackingId );
        editor.apply();
    }

    /**
     * Once removed, the next getTrackingId call generates and stores a new ID.
     */
    public void resetTrackingId() {
        if ( preferences.contains( TRACKING_ID_KEY ) ) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove( TRACKING_ID_KEY );
            editor.apply();
        }
    }

    public String getPreviousTrackingId() {
        return preferences.getString( PREVIOUS_TRACKING_ID_KEY, "" );
    }

    public void setPreviousTrackingId( String currentTrackingId ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( PREVIOUS_TRACKING_ID_KEY, currentTrackingId );
        editor.apply();
    }

    /**
     * Runs only from updateSettingsForSessionEnd, so the previous tracking ID lasts for one
     * session.
     */
    private void resetPreviousTrackingId() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove( PREVIOUS_TRACKING_ID_KEY );
        editor.apply();
    }

    public String getOsName() {
        // Computed once per process and cached, since the manufacturer does not change while the
        // process runs.
        if ( osName == null ) {
            // getManufacturer already lowercases, so "Amazon" and "AMAZON" both map to the Kindle
            // platform.
            if ( getManufacturer().equalsIgnoreCase( AMAZON_MANUFACTURER ) ) {
                osName = KINDLE_PLATFORM;
            } else {
                osName = ANDROID_PLATFORM;
            }
        }
        return osName;
    }

    public String getManufacturer() {
        try {
            String manufacturer = Build.MANUFACTURER;
            // Manufacturer is NULL
            if ( manufacturer == null ) {
                // Null and empty values both become "unknown" before lowercasing, so the result is
                // never empty.
                manufacturer = "unknown";
            }
            // Manufacturer is BLANK
            if ( manufacturer.length() == 0 ) {
                manufacturer = "unknown";
            }

            return manufacturer.toLowerCase();
        } catch( Exception e ) {
            Logger.e( "OlAndroidLibrary: ###ERROR### - Exception Getting Device Manufacturer: ", e );
            return "unknown";
        }
    }

    public String getOsVersion() {
        try {
            String osVersion = Build.VERSION.RELEASE;

            // OS Version is NULL
            if ( osVersion == null ) {
                osVersion = "unknown";
            }
            // OS Version is BLANK
            if ( osVersion.length() == 0 ) {
                osVersion = "unknown";
            }

            // It's all lower case now! With . notation instead of _
            return osVersion.toLowerCase().replace( "_", "." );
        } catch( Exception e ) {
            Logger.e( "OlAndroidLibrary: ###ERROR### - Exception Getting OS Version: ", e );
            return "unknown";
        }
    }

    public String getDeviceType() {
        try {
            // Returned as is, with no null or empty check, unlike the manufacturer and OS version.
            return Build.MODEL;
        } catch( Exception e ) {
            Logger.e( "OlAndroidLibrary: ###ERROR### - Exception Getting Device Type: ", e );
            return "unknown";
        }
    }

    public String getDeviceVersion() {
        try {
            return Build.PRODUCT;
        } catch( Exception e ) {
            Logger.e( "OlAndroidLibrary: ###ERROR### - Exception Getting Device Version: ", e );
            return "unknown";
        }
    }

    public long getAppCleanInstallTime() throws PackageManager.NameNotFoundException {
        if ( 0 == appCleanInstallTime ) {
            // Reads firstInstallTime from the package manager once and caches it. A lookup failure
            // throws to the caller and nothing is cached.
            appCleanInstallTime = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).firstInstallTime;
        }
        return appCleanInstallTime;
    }

    public long getLibraryInstallTime() {
        if ( 0 == libraryInstallTime ) {
            libraryInstallTime = preferences.getLong( LIBRARY_INSTALL_DATE_KEY, 0 );
            // The first call ever stores the current time, so later calls and later processes
            // report that first moment.
            if ( 0 == libraryInstallTime ) {
                libraryInstallTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong( LIBRARY_INSTALL_DATE_KEY, libraryInstallTime );
                editor.apply();
            }
        }
        return libraryInstallTime;
    }

    public String getSessionId() {
        if ( mSessionId == null ) {
            mSessionId = UUID.randomUUID().toString();
        }
        return mSessionId;
    }

    public void updateSettingsForSessionEnd() {
        // Order does not matter here; each step clears separate session-scoped state. The
        // persisted tracking ID, tokens and counters are kept.
        resetSessionId();
        resetPrevPortfolioTrackingId();
        resetPreviousTrackingId();
        appOpenInterstitialShown = false;
        pushMessageOpened = false;
        setPhash( "" );
    }

    /**
     * Package-private; called by updateSettingsForSessionEnd to clear the in-memory value.
     */
    void resetPrevPortfolioTrackingId() {
        prevPortfolioTrackingId = null;
    }

    void resetSessionId() {
        mSessionId = null;
    }

    public void setPortfolioAppKey(String portfolioAppKey) {
        // Throws on null. Skipping an unchanged key avoids a needless preferences write.
        if ( portfolioAppKey.length() > 0 && !portfolioAppKey.equals( getPortfolioAppKey() ) ) { // empty or unchanged keys are not stored
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString( PORTFOLIO_APP_KEY_KEY, portfolioAppKey );
            editor.apply();
        }
    }

    public String getPortfolioAppKey() {
        return preferences.getString( PORTFOLIO_APP_KEY_KEY, null );
    }

    public void resetPortfolioAppKey() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove( PORTFOLIO_APP_KEY_KEY );
        editor.apply();
    }

    public void setPortfolioTrackingId(String portfolioTrackingId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( PORTFOLIO_TRACKING_ID_KEY, portfolioTrackingId );
        editor.apply();
    }

    public String getPortfolioTrackingId() {
        return preferences.getString( PORTFOLIO_TRACKING_ID_KEY, "" );
    }

    public String getPrevPortfolioTrackingId() {
        return prevPortfolioTrackingId;
    }

    public void setPrevPortfolioTrackingId(String prevPortfolioTrackingId) {
        // Empty strings are ignored, so an earlier non-empty value is kept until session end.
        if ( !prevPortfolioTrackingId.equals("") ) {
            this.prevPortfolioTrackingId = prevPortfolioTrackingId;
        }
    }

    public String getAppVersion() {
        if ( null == appVersion ) {
            try {
                // Cached after the first successful or failed lookup. Any exception makes the
                // cached value "1.0" for the rest of the process.
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch ( Exception e ) {
                appVersion = "1.0";
                Logger.d( "OlAndroidLibrary: ###ERROR### - Problems getting App Version Name" );
            }
        }
        return appVersion;
    }

    /**
     * Retrieves the application version name.
     *
     * @return application version name
     */
    public String getAppVersionName() {
        // Unlike getAppVersion, it asks the package manager on every call and has no fallback
        // value.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public String getAppName() {
        if ( appName == null ) {
            ApplicationInfo ai;
            PackageManager pm = context.getPackageManager();
            try {
                ai = pm.getApplicationInfo( context.getPackageName(), 0 );
            } catch ( final PackageManager.NameNotFoundException e ) {
                ai = null;
            }
            // Cached once, so a failed lookup leaves "(unknown)" for the rest of the process.
            appName = (String) ( ai != null ? pm.getApplicationLabel( ai ) : "(unknown)" );
        }
        return appName;
    }

    public void addScheduledLocalNotificationId( Intent i ) {
        // Reads the whole stored map, changes it and writes it back, so each entry is keyed by its
        // notification ID.
        JSONObject localNotifications = getScheduledLocalNotifications();
        try {
            JSONObject scheduledLocalNotification = new JSONObject();

            Bundle extras = i.getExtras();
            // Copies every extra of the intent, so the stored entry has all the data the intent
            // carried.
            for (String extrasKey : extras.keySet()) {
                scheduledLocalNotification.put(extrasKey, extras.get(extrasKey));
            }
            // The value under the receiver's notification ID extra must be a String; it becomes
            // the key in the stored map.
            String localNotificationId = (String)extras.get(LocalNotificationBroadcastReceiver.NOTIFICATION_ID);
            localNotifications.put(localNotificationId, scheduledLocalNotification);
        } catch (JSONException e) {
            Logger.e( "addScheduledLocalNotificationId json error", e);
        }

        // Runs even after a JSON error, so the map is written back with whatever entries were
        // added before the failure.
        setScheduledLocalNotifications( localNotifications );
    }

    void setScheduledLocalNotifications( JSONObject localNotifications ) {
        SharedPreferences.Editor editor = preferences.edit();
        // Serializes the whole map into one string under a single key, so every change rewrites
        // all scheduled notifications.
        editor.putString( SCHEDULED_LOCAL_NOTIFICATIONS_KEY, localNotifications instanceof JSONObject ? JSONObjectInstrumentation.toString(localNotifications) : localNotifications.toString() );
        editor.apply();
    }

    public JSONObject getScheduledNotification(String localNotificationId) throws JSONException {
        JSONObject scheduledLocalNotifications = getScheduledLocalNotifications();
        // org.json's get throws JSONException when the ID is not in the map.
        return (JSONObject)scheduledLocalNotifications.get(localNotificationId);
    }

    /**
     * Corrupt stored JSON is reset to an empty object, and that empty object is returned.
     */
    public JSONObject getScheduledLocalNotifications() {
        JSONObject scheduledLocalNotifications = null;
        try {
            // A missing entry defaults to "{}", so before anything is scheduled the result is an
            // empty object rather than an error.
            scheduledLocalNotifications = JSONObjectInstrumentation.init(preferences.getString(SCHEDULED_LOCAL_NOTIFICATIONS_KEY, "{}"));
        } catch (JSONException e) {
            Logger.e("Scheduled local notifications data corrupted, reseting it's data.");
            scheduledLocalNotifications = new JSONObject();
            setScheduledLocalNotifications(scheduledLocalNotifications);
        }
        return scheduledLocalNotifications;
    }

    public void clearAllScheduledLocalNotifications() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove( SCHEDULED_LOCAL_NOTIFICATIONS_KEY );
        editor.apply();
    }


    public void removeScheduledLocalNotification(String notificationId) {
        JSONObject notifications = getScheduledLocalNotifications();
        // Removing an ID that is not present changes nothing, but the map is still written back.
        notifications.remove(notificationId);
        setScheduledLocalNotifications(notifications);
    }

    public boolean isPushMessageOpened() {
        return pushMessageOpened;
    }

    public boolean isAppOpenInterstitialShown() {
        return appOpenInterstitialShown;
    }

    /**
     * Held only in memory; updateSettingsForSessionEnd sets it back to false.
     */
    public void setPushMessageOpened( boolean pushMessageOpened ) {
        this.pushMessageOpened = pushMessageOpened;
    }

    public void setAppOpenInterstitialShown( boolean appOpenInterstitialShown ) {
        this.appOpenInterstitialShown = appOpenInterstitialShown;
    }

    public int getSessionCount() {
        return preferences.getInt( SESSION_COUNT_KEY, 0 );
    }

    public void incrementSessionCount() {
        SharedPreferences.Editor editor = preferences.edit();
        // Reads the stored count, which starts at 0, and writes it back plus one, so the first
        // session stores 1.
        editor.putInt( SESSION_COUNT_KEY, getSessionCount() + 1 );
        editor.apply();
    }

    public int getTotalSessionLength() {
        return preferences.getInt( TOTAL_SESSION_LENGTH_KEY, 0 );
    }

    public void incrementTotalSessionLength( int seconds ) {
        SharedPreferences.Editor editor = preferences.edit();
        // Adds the given seconds to the stored running total, which starts at 0.
        editor.putInt( TOTAL_SESSION_LENGTH_KEY, getTotalSessionLength() + seconds );
        editor.apply();
    }

    public String getDeviceToken() {
        return preferences.getString( DEVICE_TOKEN_KEY, "" );
    }

    public void setDeviceToken( String deviceToken ) {
        // When no token has been stored yet, the first token is saved and no previous token is
        // recorded.
        if ( preferences.contains( DEVICE_TOKEN_KEY ) ) {
            String currentDeviceToken = getDeviceToken();

            // if the stored token differs from the new one, keep the old token as the previous token
            if ( !currentDeviceToken.equals( deviceToken ) ) {
                Logger.d( "OlAndroidLibrary: Old registration Id is: " + currentDeviceToken );
                setPreviousDeviceToken(currentDeviceToken);
            }
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( DEVICE_TOKEN_KEY, deviceToken );
        editor.apply();
    }

    public String getPreviousDeviceToken() {
        return preferences.getString( PREV_DEVICE_TOKEN_KEY, "" );
    }

    private void setPreviousDeviceToken( String previousDeviceToken ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( PREV_DEVICE_TOKEN_KEY, previousDeviceToken );
        editor.apply();
    }

    public String getLibraryVersion() {
        if ( preferences.getString( CONTAINER_NAME, null ) != null ) {
            // With a container set, the result joins its three values with hyphens. For example,
            // setContainer("2.0", "shell", "5") gives "2.0-shell-5".
            return preferences.getString( CONTAINER_OL_SDK_VERSION, null ) +
                    "-" + preferences.getString( CONTAINER_NAME, null ) +
                    "-" + preferences.getString( CONTAINER_VERSION, null );
        } else {
            return SDK_VERSION_NUMBER;
        }
    }

    /**
     * Writes all three values in one editor, so they are applied together.
     */
    public void setContainer(String containerOlSdkVersion, String containerName, String containerVersion ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( CONTAINER_NAME, containerName );
        editor.putString( CONTAINER_VERSION, containerVersion );
        editor.putString( CONTAINER_OL_SDK_VERSION, containerOlSdkVersion );
        editor.apply();
    }
}
