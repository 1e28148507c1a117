/*
 * Builds and holds one process-wide library object and exposes its features through it. init
 * checks the options and the manifest, creates the shared instance with its services, and stores
 * the app key, icon and notification activity in Settings. It then starts the config load,
 * optionally registers the device and the app-open interstitial, and hooks activity lifecycle
 * callbacks. getInstance only works once Settings holds an app key, and most public methods pass
 * their arguments straight to one of the services built in the constructor. The services share the
 * Settings and HttpClient objects obtained from the same context.
 */
package com.pribelix.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import com.pribelix.android.sdk.content.interstitial.Placement;
import com.pribelix.android.sdk.exception.InvalidOptionsException;
import com.pribelix.android.sdk.exception.LibraryException;
import com.pribelix.android.sdk.exception.LibraryInitialisationException;
import com.pribelix.android.sdk.internal.Utils;
import com.pribelix.android.sdk.internal.config.ConfigService;
import com.pribelix.android.sdk.internal.content.interstitial.InterstitialService;
import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;
import com.pribelix.android.sdk.internal.location.geo.LocationSettings;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.notification.local.LocalNotificationService;
import com.pribelix.android.sdk.internal.notification.remote.RemoteNotificationService;
import com.pribelix.android.sdk.internal.settings.DeviceUuidService;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.settings.Validation;
import com.pribelix.android.sdk.internal.tracking.event.EventService;
import com.pribelix.android.sdk.internal.tracking.session.SessionService;
import com.pribelix.android.sdk.internal.tracking.tag.TagService;
import com.pribelix.android.sdk.tracking.tag.TagType;

import java.util.List;

import org.json.JSONObject;

/**
 * Every service field is filled in the constructor except geoService, so the instance methods can
 * call those services without null checks.
 */
public class OlAndroidLibrary {

    /**
     * checkIfTestMode looks this class up by name, so test mode can only turn on when a class with
     * this name can be loaded.
     */
    public static final String TEST_CONTEXT_CLASS_NAME = "com.pribelix.android.sdk.test.TestContext";
    /**
     * Assigned by every successful pass through the start of init, replacing any earlier object,
     * and by getInstance when still null.
     */
    private static OlAndroidLibrary instance;
    /**
     * Read by registerResume, registerPause and init; when true, no lifecycle callbacks are
     * registered and the app must report resume and pause itself.
     */
    public boolean disableAutoActivityTracking;

    /**
     * Set only in the constructor by checkIfTestMode; it skips the GCM receiver check in init and
     * makes registerResume and registerPause always forward to the session service.
     */
    private boolean testMode = false;
    private InterstitialService interstitialService;
    private GeoLocationService geoService;
    private SessionService sessionService;
    private RemoteNotificationService remoteNotificationService;
    private LocalNotificationService localNotificationService;
    private TagService tagService;
    private EventService eventService;
    private ConfigService configService;

    /**
     * Reads the version from the Settings object for the given context; it needs no initialised
     * library, so the constructor can log it first.
     */
    public String getVersion(Context context) {
        Settings settings = Settings.getInstance(context);
        return settings.getLibraryVersion();
    }

    /**
     * Creation order matters: interstitialService must exist before sessionService, and
     * sessionService before remoteNotificationService and tagService, because each later service
     * receives the earlier one.
     */
    private OlAndroidLibrary(Context context, Options options) {
        String versionInfo = "OLAL-" + getVersion(context);
        Logger.d("OLAndroidLibrary Version: " + versionInfo);
        // Runs before any service is built, so testMode is already final when init checks it.
        checkIfTestMode(context);
        logDeviceInfo();

        Settings settings = Settings.getInstance(context);
        HttpClient httpClient = HttpClient.getInstance(context);
        interstitialService = new InterstitialService(settings, httpClient);

        // geoService stays null unless options ask for location updates, including when
        // getInstance() passes null options; geoLocationUpdate and registerLocationUpdates then
        // do nothing.
        if (options != null && options.locationUpdatesEnabled) {
            geoService = GeoLocationService.geoLocationService(context);
        }
        sessionService= new SessionService( settings,httpClient, interstitialService);
        remoteNotificationService = new RemoteNotificationService(settings, httpClient, sessionService);
        localNotificationService = new LocalNotificationService(settings);
        tagService = new TagService(settings, httpClient, sessionService);
        eventService = new EventService(settings,httpClient);
        // Unlike the other services, which are created anew with each library object, this one
        // comes from ConfigService.getInstance.
        configService = ConfigService.getInstance(settings,HttpClient.getInstance(context));
    }

    /**
     * Throws InvalidOptionsException for a null application or an app key that Validation rejects,
     * and LibraryException when a manifest or package lookup fails; both key checks run before the
     * shared instance is replaced.
     */
    public static void init(Application application, Options options) throws LibraryException {
        Logger.d("OlAndroidLibrary: Initialising library with options...");

        if (application == null) {
            throw new InvalidOptionsException("Application cannot be null.");
        }

        if (!Validation.isValidAppKey(options.appKey)) {
            throw new InvalidOptionsException("App key is empty or invalid length.");
        }

        // The application context is used everywhere below and captured by the config handler, so
        // no activity context is held.
        final Context applicationContext = application.getApplicationContext();
        // The instance must exist before the config handler and the registration calls below,
        // since they reach services only through it.
        instance = new OlAndroidLibrary(applicationContext,options);
        final Settings settings = Settings.getInstance(applicationContext);
        // getInstance refuses to work until this key is stored, so setting it here is what makes
        // later getInstance calls succeed.
        settings.setAppKey(options.appKey);

        // Both manifest checks turn a missing entry or a NameNotFoundException into a
        // LibraryException, which stops init at that point.
        try {
            if (!Utils.validateReceiverInManifest(applicationContext,ServiceReceiver.class)) {
                throw new LibraryException("The \"ServiceReceiver\" receiver was not found in the manifest: " + ServiceReceiver.class.getName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new LibraryException(e.toString());
        }


        try {
            if (!Utils.validateServiceInManifest(applicationContext,OLService.class)) {
                throw new LibraryException("The \"OLService\" service was not found in the manifest: " + OLService.class.getName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new LibraryException(e.toString());
        }

        // A missing GCM receiver only logs a warning; in test mode the lookup is skipped entirely.
        try {
            if(!instance.testMode) {
                boolean foundReciver = Utils.checkForReciver(applicationContext,"com.google.android.c2dm.intent.RECEIVE", application.getPackageName());
                if(!foundReciver) {
                    Logger.w("No GMC Reciver found in application.");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new LibraryException(e.toString());
        }

        int appIcon = options.appIcon;
        // On API 21 or later a silhouette icon, when one is given, replaces appIcon.
        boolean whiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        // For example, on API 21 with appIconSilhouette 7 the icon becomes 7; with both options
        // left at -1 the silhouette is ignored and the check below falls back to the application's
        // own icon.
        if(whiteIcon && options.appIconSilhouette > 0)
            appIcon = options.appIconSilhouette;
        if (appIcon < 0) {
            appIcon = Utils.getApplicationIcon(applicationContext);
            Logger.v("Using application app icon");
            if(whiteIcon)
                Logger.d("Using application icon for lollipop");
        }

        settings.setAppIcon(appIcon);
        // -1 is the default in Options and leaves the stored background colour untouched.
        if(options.appIconBackgroundColor != -1) {
            settings.setIconBackgroundColor(options.appIconBackgroundColor);
        }

        String mainActivityName;

        // An explicit notification activity wins; otherwise the app's default activity from the
        // package manager is used, and a lookup failure aborts init.
        if (options.notificationActivity != null) {
            mainActivityName = options.notificationActivity.getName();
        } else {
            try {
                mainActivityName = Utils.getDefaultActivity(applicationContext);
            } catch (PackageManager.NameNotFoundException e) {
                throw new LibraryException(e.toString());
            }
        }
        settings.setNotificationActivity(mainActivityName);
        try {
            Utils.getDefaultActivity(applicationContext);
        } catch (PackageManager.NameNotFoundException e) {
            throw new LibraryException(e.toString());
        }
        // The geo config is applied for any status except ConfigError. registerLocationUpdates
        // needs geoService, so without location updates enabled it does nothing; other exceptions
        // are caught and logged as a warning.
        ConfigService.ConfigCompletionHandler handler =  new ConfigService.ConfigCompletionHandler() {
            @Override
            public void completedWithStatus(ConfigService.ConfigCompletionStatus status) {
                if(status != ConfigService.ConfigCompletionStatus.ConfigError){
                	try {
                        // A new LocationSettings is built on each callback from the application
                        // context captured above.
                        LocationSettings ls = new LocationSettings(applicationContext);
                		JSONObject geoDataConfig = instance.configService.serviceConfig(ConfigService.ConfigServiceType.GEO) ;
                		// The geo section of the loaded config is applied to the settings object
                		// and then saved, both before location updates are enabled.
                		ls.assignGeoDataConfig(geoDataConfig);
                		ls.saveGeoDataConfig(geoDataConfig);
                		instance.registerLocationUpdates(true);
                	} catch(Exception e){
                		Logger.w("Exception caught in geo config: " + e);
                	}
                }
                Logger.d("Loaded config with status " + status);
            }
        };


        // The handler above runs when loading completes; the quick-launch flag from Settings is
        // passed through to the config service.
        instance.configService.loadConfig(handler, settings.isQuickLaunch());

        // The stored portfolio key is reset before the new value is written, and only when one is
        // supplied.
        if(options.portfolioAppKey != null) {
            settings.resetPortfolioAppKey();
            settings.setPortfolioAppKey(options.portfolioAppKey);
        }
        if(options.trackingId != null)
            settings.setTrackingId(options.trackingId);
        if(options.portfolioTrackingId != null)
            settings.setPortfolioTrackingId(options.portfolioTrackingId);
        // Registration happens only with a non-empty sender id and when Settings is not in
        // quick-launch mode; the option's registration tags go with it.
        if(options.gcmSenderId != null && !"".equals(options.gcmSenderId)) {
            if(!settings.isQuickLaunch())
                instance.registerDevice(options.gcmSenderId,options.registrationTags);
        }
        if(options.appOpenInterstitialIntent != null)
            instance.registerForAppOpenInterstitial(options.appOpenInterstitialIntent);

        // The option is copied to the instance before the lifecycle check reads it back.
        instance.setDisableAutoActivityTracking(options.disableAutoActivityTracking);
        // Lifecycle callbacks are used only on API 14 or later with auto tracking on, which is the
        // opposite of the case in which registerResume and registerPause forward, apart from test
        // mode.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && !instance.isDisableAutoActivityTracking()) {
            application.registerActivityLifecycleCallbacks(new OlActivityLifecycleCallbacks());
        }
        Logger.d("OlAndroidLibrary: Library has been initialised.");
    }


    /**
     * The check reads the persisted app key, not the static field, so a stored key with no live
     * instance creates one with null options, which leaves geoService null.
     */
    public static OlAndroidLibrary getInstance(final Context context) {
        Settings settings = Settings.getInstance(context);
        if (settings.getAppKey() == null) {
            throw new LibraryInitialisationException("Please initialise the library before accessing it.");
        }

        if (instance == null) {
            instance = new OlAndroidLibrary(context,null);
        }
        return instance;
    }

    /**
     * Test mode needs both the class to load and the given context to be an instance of it; a
     * missing class is ignored and test mode stays false.
     */
    private void checkIfTestMode(Context context) {
        try {
            Class testContextClass = Class.forName(TEST_CONTEXT_CLASS_NAME);
            if (context != null && testContextClass.isInstance(context)) {
                testMode = true;
            }
        } catch (ClassNotFoundException e) {
            // ignored
        }
    }


    /**
     * True once the static instance exists, whether it came from init or from getInstance.
     */
    public static boolean isInitialised() {
        return instance != null;
    }

    //InterstitalService

    /*
     * Registers the intent used for the app-open interstitial.
     */
    public void  registerForAppOpenInterstitial(Intent appOpenInterstitial){
        interstitialService.registerForAppOpen(appOpenInterstitial);
    }

    /*
     * Interface for placement triggers: hands the placement, intent and
     * current activity to the interstitial service.
     */
    public void displayInterstitial(Placement placement, Intent interstitialIntent, Activity currentActivity){
        interstitialService.usePlacement(placement,interstitialIntent,currentActivity);
    }
    //End InterstitialService



    //GeoService
    public void geoLocationUpdate(Location currentLocation){
        // Location fixes are handed to the service's mode1 part; with location updates not enabled
        // the call does nothing.
        if (geoService != null) {
            geoService.getMode1Service().geoLocationUpdate(currentLocation);
        }
    }

    // Enables or disables mode1 location tracking based on the boolean.
    public void registerLocationUpdates(boolean enableLocationUpdates){
        if (geoService != null) {
            geoService.registerLocationUpdates(enableLocationUpdates);
        }
    }
    //End GeoService

    //RemoteNoticicationServiceInterface
    public void registerDevice(String senderId){
        // Registers with no tags, the same as the two-argument overload with null.
        remoteNotificationService.registerDevice(senderId,null);
    }
    public void registerDevice(String senderId,List<JSONObject> tags){
        remoteNotificationService.registerDevice(senderId,tags);
    }
    public void unregisterDevice(){
        // Passes a null token, while unregisterDeviceWithToken passes the caller's token to the
        // same service method.
        remoteNotificationService.unregisterUser(null);
    }
    public void registerDeviceWithToken(String deviceToken){
        remoteNotificationService.registerDeviceForToken(deviceToken);
    }
    public void registerDeviceWithToken(String deviceToken,List<JSONObject> tags){
        remoteNotificationService.registerDeviceForToken(deviceToken,tags);
    }
    public void unregisterDeviceWithToken(String deviceToken){
        remoteNotificationService.unregisterUser(deviceToken);
    }
    /**
     * The result is reported asynchronously through the given handler rather than returned.
     */
    public void splitTestNotification(String notificationMsgText, String campaignToken, OLAndroidAsyncResponseHandler responseHandler){
        remoteNotificationService.splitTestNotification(notificationMsgText, campaignToken, responseHandler);
    }
    //END RemoteNoticicationServiceInterface

    //LocalNotificationServiceInterface

    public String  scheduleLocalNotification(String notification,String campaign,long date) {
        // Uses no activity to open and -1 as the small icon id; the id returned by the service is
        // what the reschedule and cancel methods take.
        return localNotificationService.scheduleLocalNotification(notification, campaign, date, null, -1);
    }

    public String  scheduleLocalNotification(String notification,String campaign,long date,Class<? extends Activity> resultOnNotificationOpen, int smallIconId) {
        return localNotificationService.scheduleLocalNotification(notification, campaign, date, resultOnNotificationOpen, smallIconId);
    }

    /**
     * This overload takes a delay in milliseconds and metadata, while the two above take a date
     * value.
     */
    public String  scheduleLocalNotification(String notification,String campaign,long delayInMilliseconds,String metadata, Class<? extends Activity> activityOnNotificationOpen, int smallIconId) {
        return localNotificationService.scheduleLocalNotification(notification,campaign,delayInMilliseconds,metadata, activityOnNotificationOpen, smallIconId);
    }

    public String scheduleLocalNotification (Intent localNotificationIntent, String notification,String campaign,long delayInMilliseconds,String metadata, Class<? extends Activity> activityOnNotificationOpen, int smallIconId) {
        return localNotificationService.scheduleLocalNotification(localNotificationIntent, notification,campaign,delayInMilliseconds,metadata, activityOnNotificationOpen, smallIconId);
    }

    /**
     * The id is the one returned by a scheduleLocalNotification call.
     */
    public void  rescheduleLocalNotification(String scheduledLocationNotificationId, long delay) {
        localNotificationService.rescheduleLocalNotification(scheduledLocationNotificationId, delay);
    }

    public void  rescheduleLocalNotification(String scheduledLocationNotificationId, Intent localNotification, long delay) {
        localNotificationService.rescheduleLocalNotification(scheduledLocationNotificationId, localNotification, delay);
    }

    public void  cancelScheduledLocalNotification(String localNotificationId) {
        localNotificationService.cancelScheduledLocalNotification(localNotificationId);
    }

    public void cancelScheduledLocalNotification(String localNotificationId, Intent updateServiceIntent) {
        localNotificationService.cancelScheduledLocalNotification(localNotificationId, updateServiceIntent);
    }

    public void  clearAllPendingNotifications() {
        localNotificationService.clearAllPendingNotifications();
    }

    public void  cancelAllScheduledLocalNotifications(Intent localNotification) {
        localNotificationService.cancelAllScheduledLocalNotifications(localNotification);
    }

    public void cancelAllScheduledLocalNotifications() {
        localNotificationService.cancelAllScheduledLocalNotifications();
    }

    public void clearAllScheduledLocalNotifications(Intent localNotification) {
        localNotificationService.clearAllScheduledLocalNotifications(localNotification);
    }
    //END LocalNotificationServiceInterface

    //SessionService

    public void registerResume(Activity currentActivity) {
        // The API level is read at run time, so the same build behaves differently by device.
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Forwards only when the lifecycle callbacks from init are not handling it: in test mode,
        // below API 14, or with auto tracking disabled.
        if (testMode || currentapiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH || isDisableAutoActivityTracking()) {
        	sessionService.registerResume(currentActivity);
        }
    }

    public void registerPause(Activity currentActivity) {
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Uses the same conditions as registerResume so that pause and resume are forwarded
        // together or not at all.
        if (testMode || currentapiVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH || isDisableAutoActivityTracking()) {
        	sessionService.registerPause(currentActivity);
        }
    }

    /**
     * Both ids go to the session service in one call, unlike setTrackingID, which sets only the
     * tracking id.
     */
    public void setTrackingIdWithPortfolioTrackingId(String trackingId, String portfolioTrackingId) {
        sessionService.setTrackingIdWithPortfolioTrackingId(trackingId, portfolioTrackingId);
    }

    public void  setTrackingID(String trackingId) {
        sessionService.setTrackingId(trackingId);
    }

    // Starts an app session.
    public void appSessionStart(String sessionpHash) {
        sessionService.appSessionStart(sessionpHash);
    }

    // Ends the current app session.
    public void appSessionEnd() {
        sessionService.appSessionEnd();
    }

    // Register a PHash for tracking.
    public void pushPhashForTracking(String pHash){
        sessionService.pushPhashForTracking(pHash);
    }

    // Track that last known phash was opened.
    public void trackLastPhashOpen() {
        sessionService.trackLastPhashOpen();
    }
    /**
     * The intent is handed to the session service unchanged.
     */
    public void registerIntent(Intent intent) {
        sessionService.registerIntent(intent);
    }
    public boolean isDisableAutoActivityTracking() {
        return disableAutoActivityTracking;
    }
    /**
     * Changing this after init does not add or remove lifecycle callbacks; it only changes what
     * registerResume and registerPause do.
     */
    public void setDisableAutoActivityTracking(boolean disableAutoActivityTracking) {
        this.disableAutoActivityTracking = disableAutoActivityTracking;
    }
    public boolean isSessionInProgress() {
        return sessionService.isSessionInProgress();
    }
    /**
     * These getters read their values from the session service, not directly from Settings.
     */
    public String getAppKey() {
        return sessionService.getAppKey();
    }
    public String getTrackingId() {
        return sessionService.getTrackingId();
    }
    public String getPortfolioAppKey() {
        return sessionService.getPortfolioAppKey();
    }

    public String getPortfolioTrackingId() {
        return sessionService.getPortfolioTrackingId();
    }

    public String getDeviceId() {
        return sessionService.getDeviceId();
    }

    public String getDeviceToken() {
        return sessionService.getDeviceToken();
    }
    //END SessionService

    // TagService
    public void getTagValue(String tagName, OLAndroidAsyncResponseHandler responseHandler) {
        // The value is delivered asynchronously to the handler, not returned.
        tagService.getTagValue(tagName,responseHandler);
    }

    public void deleteAllTags() {
        tagService.deleteTagAll();
    }

    public void setTagValue( String tagName,  String tagValue,  TagType tagType){
        tagService.setTagValue(tagName, tagValue, tagType);
    }

    /**
     * Each JSON object describes one tag, sent in a single call rather than one setTagValue call
     * per tag.
     */
    public void batchSetTag( List<JSONObject> tags){
        tagService.batchSetTag(tags);
    }
    //END TagService


    //AppEventService

    public void registerAppEvent( String eventType,  String eventLabel){
        eventService.registerAppEvent(eventType,eventLabel);
    }

    public void registerAppEvent( String eventType,  String eventLabel,  String eventPhash){
        eventService.registerAppEvent(eventType, eventLabel, eventPhash);
    }

    /**
     * Uses the caller's own device UUID instead of the one the library keeps.
     */
    public void registerAppEventForDevice(String clientsOwnDeviceUUID,  String eventType,  String eventLabel){
        eventService.registerAppEventForDevice(clientsOwnDeviceUUID,eventType,eventLabel);
    }

    public void registerAppEventForDevice(String clientsOwnDeviceUUID,  String eventType,  String eventLabel,  String eventPhash){
        eventService.registerAppEventForDevice(clientsOwnDeviceUUID,eventType, eventLabel, eventPhash);
    }
    //AppEventService


    private void logDeviceInfo() {
        Logger.d("OlAndroidLibrary: ----------- Device Info -------------");
        Logger.d("OlAndroidLibrary: Device Board:" + Build.BOARD);
        Logger.d("OlAndroidLibrary: Device Bootloader:" + Build.BOOTLOADER);
        Logger.d("OlAndroidLibrary: Device Brand:" + Build.BRAND);
        Logger.d("OlAndroidLibrary: Device CPU ABI:" + Build.CPU_ABI);
        Logger.d("OlAndroidLibrary: Device Name:" + Build.DEVICE);
        Logger.d("OlAndroidLibrary: Device Display:" + Build.DISPLAY);
        Logger.d("OlAndroidLibrary: Device Fingerprint:" + Build.FINGERPRINT);
        Logger.d("OlAndroidLibrary: Device Hardware:" + Build.HARDWARE);
        Logger.d("OlAndroidLibrary: Device HOST:" + Build.HOST);
        Logger.d("OlAndroidLibrary: Device Build ID:" + Build.ID);
        Logger.d("OlAndroidLibrary: Device Manufacturer:" + Build.MANUFACTURER);
        Logger.d("OlAndroidLibrary: Device Model:" + Build.MODEL);
        Logger.d("OlAndroidLibrary: Device Product:" + Build.PRODUCT);
        Logger.d("OlAndroidLibrary: Device Tags:" + Build.TAGS);
        Logger.d("OlAndroidLibrary: Device Type:" + Build.TYPE);
        Logger.d("OlAndroidLibrary: Device User:" + Build.USER);
        Logger.d("OlAndroidLibrary: Device Code Name:" + Build.VERSION.CODENAME);
        Logger.d("OlAndroidLibrary: Device Release:" + Build.VERSION.RELEASE);

        Logger.d("OlAndroidLibrary: ----------- Device Info -------------");
    }


    /**
     * Package-private accessors for classes in the same package; getGeoLocationService returns
     * null unless location updates were enabled at construction.
     */
    InterstitialService getInterstitialService() {
        return interstitialService;
    }

    GeoLocationService getGeoLocationService() {
        return geoService;
    }

    SessionService getSessionService() {
        return this.sessionService;
    }

    RemoteNotificationService getRemoteNotificationService() {
        return remoteNotificationService;
    }

    TagService getTagService() {
        return tagService;
    }

    LocalNotificationService getLocalNotificationService() {
        return localNotificationService;
    }

    EventService getEventService() {
        return eventService;
    }


    /**
     * Returns the hashed device identifier (OLID).
     *
     * @param context context used to generate the identifier
     * @return the OLID hash
     */
    public String getOLID(Context context){
        // Builds the identifier from the context through DeviceUuidService, without needing an
        // initialised library.
        return DeviceUuidService.generateHashDeviceUUID("", context);
    }
}
