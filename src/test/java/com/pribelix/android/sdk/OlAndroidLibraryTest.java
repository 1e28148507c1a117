/*
 * Robolectric tests that drive the SDK through OlAndroidLibrary's public calls, then read what the
 * class rule's server recorded or what the Android shadows hold: alarms, notifications, started
 * services and location listeners. setUp runs before each test. It clears the SDK's static
 * singletons by reflection so init starts afresh, grants location, registers the receiver and
 * service the SDK needs, and points the SDK at the server. The work runs on background threads and
 * the main looper, so tests poll with Launcher.await or a bounded sleep-and-idle loop before
 * asserting. The LoadingWebView shadow makes web views report load progress, so interstitial
 * display can complete.
 */
package com.pribelix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;



import backend.PribelixService;
import backend.TrustedBackend;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pribelix.android.sdk.content.interstitial.Placement;
import com.pribelix.android.sdk.internal.handlers.LocalNotificationHandler;
import com.pribelix.android.sdk.internal.location.geo.LocationSettings;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;
import com.pribelix.android.sdk.rich.RichMessagesResponseHandler;
import com.pribelix.android.sdk.tracking.tag.TagType;
import com.teltalix.jalrarex.CustomGcmService;
import launch.Launcher;
import launch.PlayServices;
import launch.SdkExample;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The SDK's public calls, as an app makes them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application.class)
public class OlAndroidLibraryTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /**
     * 32 hex characters. options() pads them with a space on each side, and getAppKey must return
     * them trimmed.
     */
    private static final String APP_KEY = "0123456789abcdef0123456789abcdef";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each named class keeps a static field called instance. Setting it to null makes the next
        // getInstance or init build a new object, so no state from an earlier test in the same JVM
        // carries over.
        for (String singleton : new String[] {"OlAndroidLibrary", "internal.settings.Settings",
                "internal.network.HttpClient", "internal.config.ConfigService", "internal.location.geo.LocationMonitor"}) {
            Field field = Class.forName("com.pribelix.android.sdk." + singleton).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }

        app = RuntimeEnvironment.getApplication();
        PlayServices.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the manifest entries that init() requires (the app's manifest gets them from the README)
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(new ComponentName(app, ServiceReceiver.class));
        // Without these entries in the package manager, init finds no receiver or service to use.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, OLService.class));
        Settings.getInstance(app);
        SdkExample.pointAt(backend.server().url());
    }

    private Options options() {
        Options options = new Options();
        // The padding checks that init trims the key: initRegisterTagAndSession expects APP_KEY
        // back without spaces.
        options.appKey = " " + APP_KEY + " ";
        return options;
    }

    @Test
    public void initRegisterTagAndSession() throws Exception {
        Options options = options();
        options.portfolioTrackingId = "portfolio-1";
        OlAndroidLibrary.init(app, options);
        OlAndroidLibrary sdk = OlAndroidLibrary.getInstance(app);
        // Also confirms init kept the options' key in trimmed form.
        assertEquals(APP_KEY, sdk.getAppKey());
        // the portfolio tracking id and the device id are kept apart
        assertEquals("portfolio-1", sdk.getPortfolioTrackingId());
        assertNotEquals("portfolio-1", sdk.getDeviceId());

        sdk.registerDeviceWithToken("push-token-1");
        sdk.setTagValue("team", "blue", TagType.STRING);
        // Resuming and then pausing one activity gives the server one session and leaves an alarm
        // for the session's end; both are checked below.
        Robolectric.buildActivity(Activity.class).setup().pause();

        // the server keeps the token and the session's tracking id for the device, the tag for the tracking id
        PribelixService server = backend.server().pribelix();
        // All three records are checked in one wait because the token, tag and session uploads can
        // arrive in any order.
        Launcher.await(() -> server.device(sdk.getDeviceId()).getAsJsonArray("sessions").size() == 1
                && server.device(sdk.getDeviceId()).getAsJsonArray("tokens").contains(new JsonPrimitive("push-token-1"))
                && server.tracking(sdk.getTrackingId()).getAsJsonObject("tags").has("team"));
        assertEquals(sdk.getTrackingId(), server.device(sdk.getDeviceId()).get("tracking_id").getAsString());
        // by sender id (through Firebase, which the app starts): Play services' token replaces it
        FirebaseApp.initializeApp(app);
        // Registering by sender id takes the token from Play services, so the earlier push-token-1
        // must drop out of the device's token list.
        sdk.registerDevice("sender-1");
        Launcher.await(() -> !server.device(sdk.getDeviceId()).getAsJsonArray("tokens").contains(new JsonPrimitive("push-token-1")));
        // After that registration, the first token the server holds for the device is the SDK's
        // current device token.
        assertEquals(new JsonPrimitive(sdk.getDeviceToken()), server.device(sdk.getDeviceId()).getAsJsonArray("tokens").get(0));
        List<String> tag = new ArrayList<>();
        // The tag value comes back asynchronously through onSuccess; the list collects it for the
        // wait below.
        sdk.getTagValue("team", new OLAndroidAsyncResponseHandler() {
            @Override
            public void onSuccess(String value) {
                tag.add(value);
            }
        });
        Launcher.await(() -> tag.contains("blue"));
        // the config's geo settings, as the server gave them
        LocationSettings geo = new LocationSettings(app);
        // A fresh LocationSettings reads back what init stored from the server's config; 10 is the
        // server's daily GPS request limit.
        geo.restoreGeoDataConfig();
        assertEquals(10, geo.maxGpsRequestsPerDay);
        // the last pause arms the session's end
        Intent end = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(OLService.SESSION_ACTION, end.getAction());
    }

    @Test
    public void scheduledLocalNotificationIsShownWhenItsAlarmFires() throws Exception {
        OlAndroidLibrary.init(app, options());
        // The arguments are the text, a campaign id, a 60_000 ms delay, a JSON string of extras,
        // the activity to open and an icon. The returned id keys the notification in Settings
        // until it is shown.
        String id = OlAndroidLibrary.getInstance(app).scheduleLocalNotification("Your bet won", "camp-7", 60_000L,
                "{\"screen\":\"bets\"}", Activity.class, android.R.drawable.star_on);

        Intent fired = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        // The alarm's PendingIntent carries the notification id, so sending it by hand delivers
        // what the alarm would.
        assertEquals(id, fired.getStringExtra(LocalNotificationHandler.NOTIFICATION_ID));
        // Registering ServiceReceiver for LOCAL_ACTION lets sendBroadcast reach it. The receiver
        // then starts OLService, which getNextStartedService returns below.
        app.registerReceiver(new ServiceReceiver(), new IntentFilter(OLService.LOCAL_ACTION));
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not run started services, so the test builds OLService with the started
        // intent and calls startCommand itself.
        Robolectric.buildService(OLService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Up to 200 polls of 50 ms, about ten seconds, idling the main looper each time so work
        // posted to it runs.
        for (int i = 0; i < 200 && shadowOf(notifications).size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your bet won", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), open.getComponent().getClassName());
        // The p extra joins the campaign id with a suffix: camp-7 becomes camp-7-1. The JSON
        // extras become separate extras, so "screen" is "bets".
        assertEquals("camp-7-1", open.getStringExtra("p"));
        assertEquals("bets", open.getStringExtra("screen"));
        // Once shown, the notification's id is gone from the scheduled set in Settings.
        assertFalse(Settings.getInstance(app).getScheduledLocalNotifications().has(id));
    }

    @Test
    public void richInboxSyncStoresMessagesAndOpeningOneMarksItRead() throws Exception {
        OlAndroidLibrary.init(app, options());
        RichMessageUtility inbox = new RichMessageUtility(app);
        List<RichMessage> synced = new ArrayList<>();
        inbox.getMessagesFromPribelix(new RichMessagesResponseHandler() {
            @Override
            public void onSuccess(List<RichMessage> messages) {
                synced.addAll(messages);
            }

            @Override
            public void onFailure(String message) {
                // A failed sync throws here; if that happens on another thread, synced stays empty
                // and get(0) fails after the loop.
                throw new AssertionError(message);
            }
        });
        // Same bounded poll as above: at most 200 rounds of 50 ms, idling the main looper so the
        // callback can run.
        for (int i = 0; i < 200 && synced.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Your free bet is waiting", synced.get(0).getSubjectLine());
        // The server's inbox holds two unread messages; opening the first leaves one unread.
        assertEquals(2, RichMessageUtility.getUnreadCount(app));
        inbox.openMessage(synced.get(0));
        assertEquals(1, RichMessageUtility.getUnreadCount(app));
        // the read status goes to the server on a thread of its own
        String trackingId = OlAndroidLibrary.getInstance(app).getTrackingId();
        Launcher.await(() -> backend.server().pribelix().tracking(trackingId).getAsJsonArray("read").contains(new JsonPrimitive(7)));
    }

    // the older shell's GCM service hands a push that is not Marketing Cloud's to the SDK's message builder
    @Test
    public void pushOfTheOldShellIsShownAsANotification() {
        Bundle push = new Bundle();
        push.putString("payload", "Goal!");
        push.putString("p", "match-phash");
        push.putString("event", "42");
        // onMessageReceived is called directly on the built service, so the notification exists
        // right after the call with no wait.
        Robolectric.buildService(CustomGcmService.class).create().get().onMessageReceived("sender", push);

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Goal!", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("match-phash", open.getStringExtra("p"));
        assertEquals("42", open.getStringExtra("event"));
    }

    @Test
    public void locationUpdateIsPostedToTheGeoFeed() throws Exception {
        Options options = options();
        // Enabled so that the update below is posted to the geo feed.
        options.locationUpdatesEnabled = true;
        OlAndroidLibrary.init(app, options);
        OlAndroidLibrary.getInstance(app).geoLocationUpdate(fix(51.5, -0.12));

        String trackingId = OlAndroidLibrary.getInstance(app).getTrackingId();
        Launcher.await(() -> backend.server().pribelix().tracking(trackingId).getAsJsonArray("locations").size() > 0);
        JsonObject posted = backend.server().pribelix().tracking(trackingId).getAsJsonArray("locations").get(0).getAsJsonObject();
        // Exact comparisons: the coordinates reach the server unchanged, under the keys lat and
        // long.
        assertEquals(51.5, posted.get("lat").getAsDouble(), 0);
        assertEquals(-0.12, posted.get("long").getAsDouble(), 0);
    }

    /**
     * Sets provider, accuracy, wall time and elapsed-realtime, the fields Location.isComplete
     * requires, so the fix is treated as a full location.
     */
    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    // geo mode 1 (the server's config): a fence entered starts a poll
    @Test
    public void aLocationInsideAGeofenceFetchesTheRegionsAndTheEntryPolls() throws Exception {
        Options options = options();
        options.locationUpdatesEnabled = true;
        OlAndroidLibrary.init(app, options);
        OlAndroidLibrary sdk = OlAndroidLibrary.getInstance(app);
        // Adds one GPS listener; the wait below expects a second once init's own registration
        // arrives.
        sdk.registerLocationUpdates(true);
        // init registers them too, once the server's config enables geo: each polls the device's place
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        Launcher.await(() -> locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() == 2);

        // at the stadium, one of the server's fences: its location ends a poll (the other waits for a new one), the
        // regions are fetched, and Play services tells the SDK's receiver of the entry
        locations.simulateLocation(fix(51.556, -0.2796));
        // One wait covers both outcomes of the fix: one listener left, and the transition intent
        // started for OLService.
        Launcher.await(() -> locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() == 1
                && shadowOf(app).getAllStartedServices().stream().anyMatch(i -> OLService.GEO_TRANSITION_ACTION.equals(i.getAction())));
        Intent entry = shadowOf(app).getAllStartedServices().stream().filter(i -> OLService.GEO_TRANSITION_ACTION.equals(i.getAction())).findFirst().get();
        // g1 is the request id of the server's fence that contains the simulated coordinates.
        assertEquals("g1", GeofencingEvent.fromIntent(entry).getTriggeringGeofences().get(0).getRequestId());

        // mode 1: the entry polls for the device's place
        Robolectric.buildService(OLService.class, entry).create().startCommand(0, 1);
        // Going back to two listeners shows the entry handling registered a new poll.
        Launcher.await(() -> locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() == 2);
    }

    // the web view's part: its load reaches 100%, reported to its chrome client as a web view reports it
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * The shadowed WebView itself, passed to onProgressChanged as a real web view passes
         * itself.
         */
        @RealObject
        private WebView view;

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            // Posted rather than called directly, so progress arrives after loadDataWithBaseURL
            // returns, 10 first and 100 last.
            new Handler(Looper.getMainLooper()).post(() -> getWebChromeClient().onProgressChanged(view, 10));
            new Handler(Looper.getMainLooper()).post(() -> getWebChromeClient().onProgressChanged(view, 100));
        }
    }

    @Test
    @Config(shadows = LoadingWebView.class)
    public void interstitialStartsTheCallersActivityWithThePlacementsHtml() throws Exception {
        OlAndroidLibrary.init(app, options());
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        // The placement's HTML reaches the given intent's activity as the htmlContent extra, with
        // pHash naming the placement.
        OlAndroidLibrary.getInstance(app).displayInterstitial(Placement.PLACEMENT_APP_OPEN, new Intent(app, Activity.class), current);

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        Launcher.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), shown.getComponent().getClassName());
        assertEquals("<h1>Welcome back</h1><p>A 5.00 free bet is waiting for you.</p>", shown.getStringExtra("htmlContent"));
        assertEquals("inter-app-open-1", shown.getStringExtra("pHash"));
    }
}
