/*
 * Drives the running app under Robolectric through the page's JavaScript bridge and the device
 * services the app reads, then checks what the app does in return. Most tests launch the main
 * screen against the shared TrustedBackend server through start() and call WebBridge methods as
 * the page would. They answer the scripts the app evaluates by invoking the web view's last
 * evaluation callback, then wait on the main looper until the expected script, dialog, log line or
 * loaded URL appears. start() sets the activity, web view and bridge fields that the helpers read,
 * so it must run before them.
 */
package com.weltadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.credentials.Account;
import app.credentials.EncryptedCredentialStore;
import app.location.warning.LocationWarningDialog;
import backend.TrustedBackend;
import com.teltalix.jalrarex.R;
import com.weltadex.android.screen.main.BaseMainActivity;
import com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionDialog;
import fingerprint.dialog.FingerprintSetupDialog;
import launch.Launcher;
import web.WebBridge;

import location.geocode.AndroidReverseGeocoder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLog;

/**
 * The jobs that reach the device's parts (Play services' push token and location, Conceal's crypto, the device
 * id) and app links, from the app's start, the test playing the page through its NativeBridge.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DevicePartsTest {

    /**
     * As a ClassRule it wraps the whole class, so every test here launches against the same server
     * instance.
     */
    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /**
     * A flat JSON object of string fields, given to the app as the page's answer to its OX.USER
     * read; the call site escapes its quotes to turn it into a JSON string literal.
     */
    private static final String USER = "{\"username\":\"bob\",\"firstname\":\"Bob\",\"lastname\":\"Smith\",\"email\":\"b@x\","
            + "\"sportBalance\":\"5\",\"pendingWithdrawals\":\"\",\"advertiser\":\"\",\"cardNumber\":\"\",\"currencySymbol\":\"£\","
            + "\"currency\":\"GBP\",\"oddsFormat\":\"\",\"playerCode\":\"P1\",\"bppToken\":\"t\",\"postCode\":\"\","
            + "\"previousLoginTime\":\"\",\"sessionLimit\":\"\",\"sessionToken\":\"s1\",\"showBalance\":\"\",\"vipLevel\":\"\"}";

    /**
     * Set by start(), or directly by the app-link test; null until then.
     */
    private BaseMainActivity activity;
    private WebView webView;
    /**
     * The object the app registered on the web view under the name NativeBridge; calling its
     * methods plays the page's side of the bridge.
     */
    private WebBridge page;

    /**
     * Launches against the server and reports connectivity, then blocks until isStreamBetEnabled
     * turns true, so the configuration is applied and the page and its bridge exist before a test
     * calls into them.
     */
    private void start() {
        activity = (BaseMainActivity) Launcher.launch(backend.server().url());
        Launcher.deliverConnectivity();
        Launcher.await(() -> App.getComponent().getSystemConfigHolder().isStreamBetEnabled());
        webView = activity.findViewById(R.id.web_view);
        // The shadow returns the object added under that interface name, or null if the app added
        // none.
        page = (WebBridge) shadowOf(webView).getJavascriptInterface("NativeBridge");
    }

    /**
     * The shadow gives null before any script is evaluated; mapping that to an empty string lets
     * the await predicates call contains without a null check.
     */
    private String lastScript() {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    /** The page answers the app's script that reads its local storage. */
    private void pageAnswers(String read, String value) {
        // The app's read script must be the latest one evaluated, because the callback answered
        // below belongs only to the last evaluation.
        Launcher.await(() -> lastScript().contains(read));
        // The value is raw JSON text in the form evaluateJavascript returns it, e.g. a quoted
        // string or an array.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        // Lets the main looper handle the answer before the next read is awaited.
        Launcher.runLooper(100);
    }

    /** The page opens the match alerts of event 2001; one switch on, Apply. */
    private void applyAMatchAlert() {
        start();
        // The dialog is added asynchronously, so it is found by its tag only after the wait below.
        page.onEventAlertsClick("2001", "football", "16", "");
        Launcher.await(() -> matchAlerts() != null);
        BaseSubscriptionDialog dialog = matchAlerts();
        // Runs the looper so the list lays out its rows; before that,
        // findViewHolderForAdapterPosition can return null.
        Launcher.runLooper(200);
        RecyclerView rows = dialog.requireView().findViewById(R.id.notificationsList);
        ((CompoundButton) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switchSubscription)).performClick();
        dialog.requireView().findViewById(R.id.applyButton).performClick();
    }

    /**
     * Null while the dialog is not added or after it is removed; the tests wait on both cases.
     */
    private BaseSubscriptionDialog matchAlerts() {
        return (BaseSubscriptionDialog) activity.getSupportFragmentManager().findFragmentByTag(BaseSubscriptionDialog.Companion.getTAG());
    }

    @Test
    public void aMatchAlertFromThePageIsAppliedAndAWinAlertSubscribedReadsBack() {
        applyAMatchAlert();
        // The app reports the applied alert by evaluating a script that dispatches
        // eventAlertsEnabled with isEnabled true.
        Launcher.await(() -> lastScript().contains("eventAlertsEnabled',{detail:{isEnabled:true}}"));

        // Login makes the app read the page's last username and then its user record, which are
        // answered in that order below.
        page.login("bob");
        // Advances the main looper's clock by one second so delayed work posted by login runs
        // before the first read is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pageAnswers("OX.lastUsername", "[\"bob\",\"1\"]");
        // The user JSON is escaped and wrapped in quotes, the shape a stored text value takes when
        // evaluateJavascript returns it.
        pageAnswers("OX.USER", '"' + USER.replace("\"", "\\\"") + '"');
        // Subscribes win alerts for R1 with the single entry B7, which the status read back must
        // contain.
        page.onActivateWinAlerts("R1", new String[] {"B7"});
        Launcher.runLooper(1000);
        page.winAlertsStatus();
        Launcher.await(() -> lastScript().contains("enabledWinAlertsStatus"));
        assertTrue(lastScript(), lastScript().contains("B7"));
    }

    @Test
    public void aMatchAlertAppliedJustBeforeTheAppIsLeftIsDoneAndClosedOnReturn() {
        applyAMatchAlert();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and stop come straight after Apply, so Apply's work runs while the activity is
        // stopped.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        Launcher.runLooper(1000);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        // Passes only once the dialog's fragment is gone after the resume.
        Launcher.await(() -> matchAlerts() == null);
    }

    /** The device at a place that its geocoder (the app's) finds in country. */
    private void locatedIn(String country) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the app's location path can run from its start.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.UK);
        address.setCountryCode(country);
        // The geocoder is a private field of AndroidReverseGeocoder, reached by reflection so its
        // Robolectric shadow can be given a result; renaming that field breaks this helper.
        Field geocoder = AndroidReverseGeocoder.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        // Every reverse lookup then returns this one address, whatever the coordinates are.
        shadowOf((Geocoder) geocoder.get(App.getComponent().getReverseGeocoder())).setFromLocation(List.of(address));
        start();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // The coordinates only need to form a fix; the country comes from the address above, not
        // from these numbers.
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        // simulateLocation hands the fix to the app's registered location listeners.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        // Waits for an FA-tagged log message containing GEOLOCATION_, success or not, to mark the
        // lookup as handled.
        Launcher.await(() -> ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.contains("GEOLOCATION_")));
    }

    @Test
    public void aLocationOutsideTheConfiguredCountriesGivesTheProhibitedDialog() throws Exception {
        locatedIn("FR");
        Launcher.await(() -> activity.getSupportFragmentManager().findFragmentByTag(LocationWarningDialog.Companion.getTag()) != null);
    }

    @Test
    public void aLocationInsideTheConfiguredCountriesGivesNoDialog() throws Exception {
        locatedIn("GB");
        // Here the line must be GEOLOCATION_SUCCESS, not just any GEOLOCATION_ line, and no
        // warning dialog may be present.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.contains("GEOLOCATION_SUCCESS")));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LocationWarningDialog.Companion.getTag()));
    }

    @Test
    public void fingerprintLoginAfterSetupSendsTheStoredUserAndPassword() {
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // Set before start() so the app sees biometrics as available from its first check.
        biometrics.setCanAuthenticate(true);
        start();
        page.login("bob", "secret1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pageAnswers("OX.lastUsername", "[\"bob\",\"1\"]");
        FingerprintSetupDialog setup = (FingerprintSetupDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(FingerprintSetupDialog.Companion.getTAG());
        // Choosing fingerprint keeps the username and password from the login above.
        setup.getDialog().findViewById(R.id.button_use_fingerprint).performClick();

        // The looper run lets the prompt show before ShadowBiometricPrompt succeeds the current
        // session.
        page.loginWithTouchID(false, "", false);
        Launcher.runLooper(200);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Launcher.await(() -> lastScript().startsWith("window.doLogin"));
        // The exact script: the stored username and password as quoted arguments.
        assertEquals("window.doLogin(\"bob\", \"secret1\")", lastScript());
    }

    /**
     * Runs without a launch; it fails if the store's saved form splits the password at its comma.
     */
    @Test
    public void aStoredPasswordWithACommaComesBackWhole() {
        EncryptedCredentialStore store = new EncryptedCredentialStore(RuntimeEnvironment.getApplication());
        store.save(new Account("bob", "1", "se,cret1"));
        assertEquals("se,cret1", store.load().password);
    }

    @Test
    public void anAppLinkOpensTheMainScreenOnItsLongUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // A VIEW intent for the path /e42 on the app link domain taken from resources.
        Activity started = Launcher.launch(backend.server().url(), new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://" + app.getString(R.string.app_link_domain) + "/e42")));
        if (!(started instanceof BaseMainActivity)) { // the link expanded after the launch's own lifecycle steps
            // Otherwise the launched activity started the main screen itself, so the test waits
            // for that intent and starts it by hand.
            Launcher.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            started = Launcher.start(shadowOf(app).getNextStartedActivity());
        }
        activity = (BaseMainActivity) started;
        webView = activity.findViewById(R.id.web_view);
        Launcher.deliverConnectivity();
        // The short path e42 must end up loading the event page /event/football/42 on the server.
        Launcher.await(() -> (backend.server().url() + "/event/football/42").equals(shadowOf(webView).getLastLoadedUrl()));
    }
}
