/*
 * Starts the app in Robolectric the way a device would, both when run by hand and through the
 * helpers that the stream tests use. main hands Start to run, which starts the trusted server,
 * passes its URL through a system property, runs Start with JUnit and exits with the outcome.
 * Start launches the chain of launcher activities, sends connectivity, runs the looper on wall
 * time, then prints the view tree and saves a PNG. The static helpers turn test steps into touch
 * events and looper time against a drawn window.
 */
package launch;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.storage.EndpointProvider;
import backend.BackendServer;
import backend.TrustedBackend;
import com.teltalix.jalrarex.R;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.weltadex.android.data.endpoint.model.Endpoint;
import com.weltadex.android.screen.stream.StreamPlayerService;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, the host's part only: starts the replacement server, points the app at it by the
 * endpoint setting, starts the manifest's launcher activity as Android would (and the activity it
 * starts), delivers connectivity, runs the main looper, prints the view tree and writes a screenshot.
 */
public final class Launcher {

    public static void main(String[] args) throws Exception {
        run(Start.class);
    }

    /** Runs host (a Robolectric class) as the build's tests run, with the server started and trusted. */
    static void run(Class<?> host) throws Exception {
        // as the build's tests run (pom.xml, surefire): android-all instrumented here, from the local repository
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The server is started here, before the Robolectric run; its URL reaches Start only
        // through the launch.endpoint system property.
        BackendServer server = TrustedBackend.startTrusted();
        System.setProperty("launch.endpoint", server.url());
        // runClasses returns only after every test of host has run, so the server stays up
        // throughout.
        Result result = JUnitCore.runClasses(host);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        server.stop();
        // The exit code is 0 when every test passed and 1 otherwise; exit also ends any threads
        // still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The launch intent's activity, then each activity it starts, as Android would; the last one. */
    public static Activity launch(String endpoint) {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launcher intent for the app; if it is null, the loop in the
        // overload never runs and null is returned.
        return launch(endpoint, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The device as Android makes it (its id, Play services, an H.264 decoder), then intent's activity and each that it starts. */
    public static Activity launch(String endpoint, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // An id is set only when none exists, so a second launch in the same run keeps the first;
        // %016x writes the random long as 16 zero-padded hex digits.
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
        }
        PlayServices.install(app);
        // a phone's H.264 decoder, which Robolectric's device lacks: each input buffer handed on as output
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        // Clearing first stops a second launch from listing the decoder twice.
        ShadowMediaCodecList.reset();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder").setIsSoftwareOnly(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        // Input and output buffers of 65,536 bytes each; the callback copies each input buffer
        // into the output, so frames pass through undecoded.
        ShadowMediaCodec.addDecoder("c2.android.avc.decoder", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        MediaCodecUtil.clearDecoderInfoCache(); // a new process reads the codec list afresh
        new EndpointProvider(app).setEndpoint(new Endpoint("LOCAL", endpoint));
        Activity activity = null;
        while (intent != null) {
            activity = start(intent);
            // getNextStartedActivity takes the intent the activity started, or null, so the loop
            // follows the chain of started activities and returns the last one.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** As Android does: an activity that finishes in onCreate is destroyed without being shown. */
    public static Activity start(Intent intent) {
        try {
            String name = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName();
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            // Checked right after create: a finishing activity is destroyed without start or
            // resume, and that destroyed activity is returned.
            if (controller.get().isFinishing()) {
                return controller.destroy().get();
            }
            // The rest of the lifecycle in Android's order; visible() attaches the window so its
            // views get laid out and can be drawn.
            return controller.start().postCreate(null).resume().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Android's part: the app's player service, made and bound as Android binds it when a screen asks for it. */
    public static void bindPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        StreamPlayerService service = Robolectric.buildService(StreamPlayerService.class).create().get();
        // The cache directory's filesystem is given 1000 total, free and available blocks, so
        // queries on its space return those counts.
        ShadowStatFs.registerStats(service.getCacheDir(), 1000, 1000, 1000);
        // Any later bindService to this component is handed this binder, taken from the service's
        // own onBind with its own intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamPlayerService.class),
                service.onBind(StreamPlayerService.Companion.getServiceIntent(app)));
    }

    /** The CONNECTIVITY_ACTION broadcast, with the (shadow) active network as it is. */
    public static void deliverConnectivity() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 200 ms of wall time lets the receivers, and any work they start, post back to the main
        // looper.
        runLooper(200);
    }

    /** Runs the main looper for millis, letting the background threads post their results. */
    public static void runLooper(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Idles, then sleeps 20 ms of real time so threads outside the looper can post; the bound
        // is the wall clock, not the looper's.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and keeps the thread's interrupted flag set for
                // the caller.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's part that Robolectric leaves out: the clock runs on, and each 16 ms frame draws the window (its scrolls and animations). */
    public static void frames(View root, long millis) {
        // the window's size: a view outside the canvas's clip is not drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // For 500 ms this loops 32 times, with t = 0, 16, …, 496, so the looper advances 512 ms in
        // all.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** A finger's tap at the drawn centre of view, given to its window: what lies on top there takes it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Sent to the root rather than to the view, so a view covering that centre takes the tap
        // instead.
        tap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger's tap at (x, y) of the window whose root is root, as Android delivers it. */
    public static void tap(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events carry the same down time and the up's time is 50 ms later; the looper runs
        // only after both, so a posted click runs in the idle below.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap at the drawn centre of the key in column (0-2) and row (0-3) of keypad, whose keys are keyWidth wide, as KeypadView lays them out. */
    public static void tapKey(View keypad, float keyWidth, int column, int row) {
        float height = keypad.getResources().getDimension(R.dimen.keypad_view_button_height);
        float gap = keypad.getResources().getDimension(R.dimen.keypad_view_button_distance);
        int[] at = new int[2];
        keypad.getLocationInWindow(at);
        // Key centre: for column 1, row 3 this is x = at[0] + (keyWidth + gap) + keyWidth/2 and y
        // = at[1] + 3·(height + gap) + height/2.
        tap(keypad.getRootView(), at[0] + column * (keyWidth + gap) + keyWidth / 2, at[1] + row * (height + gap) + height / 2);
    }

    /** A finger's slow swipe across the window from (fromX, y) to (toX, y), held still before it lifts, then 1 s of frames. */
    public static void swipe(View root, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // 30 moves, one per 16 ms frame: steps 1 to 19 move evenly toward toX (step 10 is halfway)
        // and steps 20 to 30 hold at toX, so the finger is still when it lifts.
        for (int step = 1; step <= 30; step++) {
            frames(root, 16);
            float x = step < 20 ? fromX + (toX - fromX) * step / 20 : toX;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        frames(root, 1000);
    }

    /** Taps the video of bar's window (each tap shows or hides the control bar) until bar lies on the screen, 3 taps at most. */
    public static void showBar(View bar) {
        View root = bar.getRootView();
        // The bar counts as off screen while its bottom, y plus height, lies below the root's
        // height; each tap lands at the window's horizontal middle, one third of the way down.
        for (int i = 0; i < 3 && bar.getY() + bar.getHeight() > root.getHeight(); i++) {
            tap(root, root.getWidth() / 2f, root.getHeight() / 3f);
            // A second of frames after each tap lets the bar finish showing or hiding before its
            // position is read again.
            frames(root, 1000);
        }
    }

    /** Runs the main looper until done holds, for 10 s at most, and fails the test if it never does. */
    public static void await(BooleanSupplier done) {
        // Ten seconds of wall time, not looper time, bound the wait.
        long end = System.currentTimeMillis() + 10_000;
        boolean held;
        // asked once a round: done may run frames, after which a live stream's state moves on
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // held keeps the last answer, so a condition that turned true on the final check still
        // passes.
        assertTrue(held);
    }

    /**
     * Prints view and then, recursively, each child two spaces deeper: class name, the id's entry
     * name, gone or invisible, non-empty text, and a web view's last loaded URL.
     */
    static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * The host class that run() hands to JUnit; Conscrypt off and native graphics match the stream
     * tests, so text is measured and drawn as it is there.
     */
    @RunWith(RobolectricTestRunner.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            Activity activity = launch(System.getProperty("launch.endpoint"));
            deliverConnectivity();
            // Three seconds of wall time let startup's background work reach the screen before it
            // is printed.
            runLooper(3000);
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            print(root, "  ");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("launch.screenshot", "target/start.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file);
        }
    }
}
