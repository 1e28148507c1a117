/*
 * Launches the app from its launcher against the shared TrustedBackend server and checks what its
 * start produces. That covers the home page URL, the applied server configuration, the splash
 * image and shortcuts, link routing, the camera file chooser and the location check. It also
 * covers the behaviour with no network and with an unreachable server. Each test calls
 * Launcher.launch, then Launcher.deliverConnectivity so the app sees the network state, and waits
 * on the main looper for the effect it checks.
 */
package com.weltadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.SystemConfigHolder;
import backend.TrustedBackend;
import com.teltalix.jalrarex.R;
import com.weltadex.android.web.client.ChromeWebClient;
import launch.Launcher;
import ui.nonetwork.NoNetworkDialog;

import java.net.ServerSocket;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's start from its launcher, as the README's start runs it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartTest {

    /**
     * As a ClassRule it serves every test of the class from the same server instance.
     */
    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /**
     * Null until the web view has loaded anything, which the no-network test relies on.
     */
    private static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * Fetched from the app component on each call, so it reflects the configuration as it stands.
     */
    private static SystemConfigHolder systemConfig() {
        return App.getComponent().getSystemConfigHolder();
    }

    @Test
    public void launcherOpensMainActivityWithTheHomePageAndTheServersConfiguration() {
        Activity activity = Launcher.launch(backend.server().url());
        assertTrue(activity instanceof MainActivity);

        Launcher.deliverConnectivity();
        // A ten second deadline that polls the looper in steps of 50; on timeout the assertion
        // below fails plainly.
        long end = System.currentTimeMillis() + 10_000;
        while (!systemConfig().isStreamBetEnabled() && System.currentTimeMillis() < end) {
            Launcher.runLooper(50);
        }

        // The home page is the server URL with a trailing slash.
        assertEquals(backend.server().url() + "/", loadedUrl(activity));
        assertTrue(systemConfig().isStreamBetEnabled());
        // the configuration's splash image of today and its two shortcuts, their images from the server
        ImageView splash = activity.findViewById(R.id.iv_logo_jalrarex);
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        // Exactly two dynamic shortcuts are required, together with a bitmap splash.
        Launcher.await(() -> splash.getDrawable() instanceof BitmapDrawable && shortcuts.getDynamicShortcuts().size() == 2);
    }

    @Test
    public void aLinkToTheDepositPageOpensInCustomTabs() {
        WebView webView = Launcher.launch(backend.server().url()).findViewById(R.id.web_view);
        Launcher.deliverConnectivity();
        // The deposit path is known only once the configuration is applied.
        Launcher.await(() -> systemConfig().getDepositPageUrl() != null);
        String deposit = backend.server().url() + systemConfig().getDepositPageUrl();
        // a longer path (the deposit limits) stays in the site
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, deposit + "-limits"));

        // True means the web view does not load the exact deposit URL and the app starts an
        // activity for it instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, deposit));

        Intent customTab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, customTab.getAction());
        assertEquals(deposit, customTab.getDataString());
        // The web view is still on the home page.
        assertEquals(backend.server().url() + "/", shadowOf(webView).getLastLoadedUrl());
    }

    /** The page's file chooser offers the camera, handed its file through the app's provider; the page gets that file. */
    @Test
    public void theCameraForThePageIsHandedItsFileThroughTheAppsProvider() {
        // A camera activity registered with an IMAGE_CAPTURE filter in the DEFAULT category, so a
        // capture intent resolves to it.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        // as on a device, the public DCIM folder lies in the external storage
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        Activity activity = Launcher.launch(backend.server().url());
        WebView webView = activity.findViewById(R.id.web_view);
        Launcher.deliverConnectivity();
        Launcher.await(() -> shadowOf(webView).getWebChromeClient() != null);
        // A one-slot array lets the lambda record the URIs handed to the page.
        Uri[][] picked = new Uri[1][];
        ((ChromeWebClient) shadowOf(webView).getWebChromeClient()).getPhotoCallback().onFileChooserRequest(uris -> picked[0] = uris);

        // The chooser is started for a result, and its first initial intent is the capture intent.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content URI, not a file path.
        assertEquals("content", output.getScheme());
        // RESULT_OK with no data, so the page's URI can come only from the app's own capture
        // output.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);

        // the page is handed the file that the provider gives the camera
        try (Cursor photo = activity.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(photo.moveToFirst());
            // The page's URI and the provider's display name must name the same file.
            assertEquals(picked[0][0].getLastPathSegment(), photo.getString(photo.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    @Test
    public void withLocationAllowedTheLocationSettingsAreChecked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Launcher.launch(backend.server().url());
        Launcher.deliverConnectivity();
        Launcher.await(() -> systemConfig().isStreamBetEnabled());
        Launcher.runLooper(1000);
        // The activity must still be running after the settings check and a further second of
        // looper time.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheNoNetworkDialogShows() {
        Activity activity = Launcher.launch(backend.server().url());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before connectivity is delivered makes the app see no
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Launcher.deliverConnectivity();

        assertNotNull(((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(NoNetworkDialog.TAG));
        // No page is loaded while there is no network.
        assertNull(loadedUrl(activity));
    }

    /** Only a lost connection is shown; any other failure of buildInfo leaves the configuration as it was. */
    @Test
    public void aFailingBuildInfoLeavesTheConfigurationUnappliedWithoutTheNoNetworkDialog() throws Exception {
        int closedPort;
        // Port 0 yields a free port, and closing the socket leaves nothing listening there, so the
        // app's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Activity activity = Launcher.launch("https://127.0.0.1:" + closedPort);

        Launcher.deliverConnectivity();
        Launcher.runLooper(1000);

        // The flag stays false and no no-network dialog is added.
        assertFalse(systemConfig().isStreamBetEnabled());
        assertNull(((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(NoNetworkDialog.TAG));
    }
}
