package com.pribelix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;



import com.pribelix.android.sdk.internal.handlers.LocalNotificationHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.rich.RichMessage;
import com.pribelix.android.sdk.rich.RichMessageUtility;
import com.pribelix.android.sdk.rich.RichMessagesResponseHandler;
import com.pribelix.android.sdk.tracking.tag.TagType;
import com.sun.net.httpserver.HttpServer;
import com.teltalix.jalrarex.CustomGcmService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SDK's public calls, as an app makes them, against a tiny HTTP handler standing for its server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OlAndroidLibraryTest {

    private static final String APP_KEY = "0123456789abcdef0123456789abcdef";

    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        for (String singleton : new String[] {"OlAndroidLibrary", "internal.settings.Settings",
                "internal.network.HttpClient", "internal.config.ConfigService"}) {
            Field field = Class.forName("com.pribelix.android.sdk." + singleton).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + URLDecoder.decode(body, "UTF-8"));
            String query = exchange.getRequestURI().getQuery();
            byte[] answer = answer(exchange.getRequestURI().getPath(), query != null ? query.substring("payload=".length()) : body)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();

        app = RuntimeEnvironment.getApplication();
        // the manifest entries that init() requires (the app's manifest gets them from the README)
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(new ComponentName(app, ServiceReceiver.class));
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, OLService.class));
        Settings.getInstance(app);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        PribelixEndpoints.configServiceUrl = base + "/config";
        PribelixEndpoints.pushUrl = base + "/v1/device";
        PribelixEndpoints.tagTrackingUpdateUrl = base + "/api/trackingUpdate";
        PribelixEndpoints.sessionStartUrl = base + "/0.8/session";
        PribelixEndpoints.mdnABTestingUrl = base + "/message/analytics";
        PribelixEndpoints.appEventUrl = base + "/0.8/register_app_event";
        PribelixEndpoints.feedUrl = base + "/1.0/feed";
        PribelixEndpoints.richInboxCheckStateUrl = base + "/rich/check-state";
        PribelixEndpoints.richInboxGetMessageUrl = base + "/rich/get-notification";
        PribelixEndpoints.richInboxMarkReadUrl = base + "/rich/mark-read";
    }

    // the split test keeps the text and gives the message a phash of its campaign; the inbox holds message 7
    private static String answer(String path, String body) {
        try {
            if (path.equals("/rich/check-state")) {
                return "{\"notification\":[{\"id\":7,\"read\":0}],\"synchronisation_complete\":true}";
            }
            if (path.equals("/rich/get-notification")) {
                int id = new JSONObject(body).getInt("notification_id");
                return new JSONObject().put("id", id).put("subject_line", "Offer " + id).put("phash", "rich-" + id).toString();
            }
            if (!path.equals("/message/analytics")) {
                return "{}";
            }
            JSONObject asked = new JSONObject(body);
            return new JSONObject().put("phash", "split-" + asked.getString("campaigntoken"))
                    .put("messagetext", asked.getString("pushtext")).put("messagecontent", "").toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Options options() {
        Options options = new Options();
        options.appKey = " " + APP_KEY + " ";
        return options;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void initRegisterTagAndSession() throws Exception {
        Options options = options();
        options.portfolioTrackingId = "portfolio-1";
        OlAndroidLibrary.init(app, options);
        OlAndroidLibrary sdk = OlAndroidLibrary.getInstance(app);
        assertEquals(APP_KEY, sdk.getAppKey());
        // the portfolio tracking id and the device id are kept apart
        assertEquals("portfolio-1", sdk.getPortfolioTrackingId());
        assertNotEquals("portfolio-1", sdk.getDeviceId());

        sdk.registerDeviceWithToken("push-token-1");
        sdk.setTagValue("team", "blue", TagType.STRING);
        Robolectric.buildActivity(Activity.class).setup().pause();

        Map<String, String> seen = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            String request = requests.poll(10, TimeUnit.SECONDS);
            seen.put(request.substring(0, request.indexOf(' ', 5)), request);
        }
        assertTrue(seen.get("GET /config/config/application/android/" + APP_KEY) != null);
        JSONObject device = new JSONObject(seen.get("POST /v1/device").split(" ", 3)[2]);
        assertEquals("push-token-1", device.getString("devicetoken"));
        assertEquals("register", device.getString("type"));
        JSONObject tag = new JSONObject(seen.get("POST /api/trackingUpdate").split(" ", 3)[2].substring("payload=".length()));
        assertEquals("team", tag.getString("name"));
        assertEquals("string", tag.getString("type"));
        JSONObject session = new JSONObject(seen.get("POST /0.8/session").split(" ", 3)[2].substring("payload=".length()));
        assertEquals(APP_KEY, session.getString("app_key"));
        assertEquals(sdk.getTrackingId(), session.getString("tracking_id"));
        // the last pause arms the session's end
        Intent end = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(OLService.SESSION_ACTION, end.getAction());
    }

    @Test
    public void scheduledLocalNotificationIsShownWhenItsAlarmFires() throws Exception {
        OlAndroidLibrary.init(app, options());
        String id = OlAndroidLibrary.getInstance(app).scheduleLocalNotification("Your bet won", "camp-7", 60_000L,
                "{\"screen\":\"bets\"}", Activity.class, android.R.drawable.star_on);

        Intent fired = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(id, fired.getStringExtra(LocalNotificationHandler.NOTIFICATION_ID));
        app.registerReceiver(new ServiceReceiver(), new IntentFilter(OLService.LOCAL_ACTION));
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(OLService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (int i = 0; i < 200 && shadowOf(notifications).size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your bet won", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("split-camp-7", open.getStringExtra("p"));
        assertEquals("bets", open.getStringExtra("screen"));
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
                throw new AssertionError(message);
            }
        });
        for (int i = 0; i < 200 && synced.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Offer 7", synced.get(0).getSubjectLine());
        assertEquals(1, RichMessageUtility.getUnreadCount(app));
        inbox.openMessage(synced.get(0));
        assertEquals(0, RichMessageUtility.getUnreadCount(app));
        // the read status goes to the server on a thread of its own
        for (int i = 0; i < 200 && requests.stream().noneMatch(r -> r.startsWith("PUT /rich/mark-read")); i++) {
            Thread.sleep(50);
        }
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("PUT /rich/mark-read")));
    }

    // the older shell's GCM service hands a push that is not Marketing Cloud's to the SDK's message builder
    @Test
    public void pushOfTheOldShellIsShownAsANotification() {
        Bundle push = new Bundle();
        push.putString("payload", "Goal!");
        push.putString("p", "match-phash");
        push.putString("event", "42");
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
        options.locationUpdatesEnabled = true;
        OlAndroidLibrary.init(app, options);
        Location fix = new Location("gps");
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        OlAndroidLibrary.getInstance(app).geoLocationUpdate(fix);

        String feed = null;
        for (int i = 0; i < 3 && feed == null; i++) {
            String request = requests.poll(10, TimeUnit.SECONDS);
            feed = request.startsWith("POST /1.0/feed ") ? request : null;
        }
        JSONObject posted = new JSONObject(feed.split(" ", 3)[2]).getJSONObject("payload");
        assertEquals(51.5, posted.getDouble("lat"), 0);
        assertEquals(-0.12, posted.getDouble("long"), 0);
    }
}
