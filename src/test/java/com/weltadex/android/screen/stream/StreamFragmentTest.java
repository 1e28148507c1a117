/*
 * Exercises the stream fragment that the page opens through the JavaScript bridge, on a main
 * activity launched against the in-process backend. openPlayer is the shared entry: it binds the
 * player service, launches, delivers connectivity, calls showVideoStreamV2 on the bridge, answers
 * the web view's pending script with "null", and waits until the fragment and its view exist.
 * Tests then drive the draggable player with touch sequences built by drag, read positions through
 * drawn, which accounts for the player's scale, and advance time with Launcher.frames. One test
 * also moves the page through pause, stop and restart by hand around the full-screen
 * StreamActivity and feeds its result back.
 */
package com.weltadex.android.screen.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.TrustedBackend;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.teltalix.jalrarex.R;
import com.weltadex.android.screen.main.BaseMainActivity;
import com.weltadex.android.screen.stream.view.StreamPlayerView;
import com.weltadex.android.screen.stream.view.draggable.DraggableView;
import launch.Launcher;
import web.WebBridge;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The in-page player that the page's showVideoStreamV2 opens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StreamFragmentTest {

    /**
     * Static, so one server serves all tests; openPlayer points both the launch and the stream URL
     * at it.
     */
    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /** The page's call on the bridge; the web view answers the user lookup (no user stored) as a page would. */
    private static StreamFragment openPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // Bound before the launch so the player service is there when the fragment starts.
        Launcher.bindPlayerService();
        BaseMainActivity activity = (BaseMainActivity) Launcher.launch(backend.server().url());
        Launcher.deliverConnectivity();
        WebView webView = activity.findViewById(R.id.web_view);
        ((WebBridge) shadowOf(webView).getJavascriptInterface("NativeBridge"))
                .showVideoStreamV2(backend.server().url() + "/streams/live/stream.m3u8", 2001L, "FOOTBALL", "AKAMAI");
        // Runs the looper so the bridge call's work, including the script it evaluates on the web
        // view, happens before the callback below is answered.
        Launcher.runLooper(100);
        // Answers the last evaluated script with the string "null", the reply for no stored user,
        // which lets the opening go on.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        Launcher.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_stream) != null);
        StreamFragment fragment = (StreamFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_stream);
        // The fragment can be attached before its view is created, so the view is awaited
        // separately, and the extra looper time after it lets layout settle.
        Launcher.await(() -> fragment.getView() != null);
        Launcher.runLooper(200);
        return fragment;
    }

    @Test
    public void thePagesShowVideoStreamV2OpensThePlayer() {
        StreamPlayerView view = openPlayer().requireView().findViewById(R.id.streamPlayer);
        assertTrue(view.isShown());
        // ready on the server's live stream, the clock running as on a phone (the player works as it runs),
        // its video taken by the device's H.264 decoder
        ExoPlayer player = (ExoPlayer) view.getExoPlayerView().getPlayer();
        // Each poll first advances 16 ms of frames, so the player's clock moves as on a device
        // until it reports ready.
        Launcher.await(() -> {
            Launcher.frames(view.getRootView(), 16);
            return player.getPlaybackState() == Player.STATE_READY;
        });
        // A video format is present only once a video track was taken up, so this checks more than
        // the playlist loading.
        assertNotNull(player.getVideoFormat());
    }

    @Test
    public void draggingThePlayerDownMinimisesItAndUpMaximisesIt() {
        DraggableView draggable = minimised(openPlayer());
        RectF drawn = drawn(draggable);
        View root = draggable.getRootView();
        int[] at = new int[2];
        draggable.getLocationOnScreen(at);
        // The drawn rect is in the draggable's coordinates; offsetting it by the draggable's
        // screen location puts it in screen coordinates to compare with the root's bounds.
        drawn.offset(at[0], at[1]);
        assertTrue(drawn + " on the screen", new RectF(0, 0, root.getWidth(), root.getHeight()).contains(drawn));

        // up to the hint, centred at the top (its place while it is hidden)
        float hintLeft = (draggable.getWidth() - draggable.findViewById(R.id.draggable_hint).getLayoutParams().width) / 2f;
        drawn = drawn(draggable);
        // The finger moves by (hintLeft − left, −top), which brings the drawn player's top-left to
        // the hint's left edge at the very top; with a drawn left of 200 and hintLeft of 100, the
        // finger moves 100 px left.
        drag(draggable, drawn.centerX(), drawn.centerY(), drawn.centerX() + hintLeft - drawn.left, drawn.centerY() - drawn.top);
        assertEquals(0, draggable.getDraggingState()); // MAXIMIZED
        // A scale of exactly 1 shows the maximise animation finished rather than stopping part
        // way.
        assertEquals(1f, draggable.findViewById(R.id.streamPlayer).getScaleX(), 0f);
    }

    @Test
    public void aSidewaysFlingOfTheMinimisedPlayerClosesItAsItsCloseButtonDoes() {
        StreamFragment fragment = openPlayer();
        WebView webView = fragment.requireActivity().findViewById(R.id.web_view);
        DraggableView draggable = minimised(fragment);
        RectF drawn = drawn(draggable);
        // A move left by three quarters of the view's width from the minimised player's centre,
        // with drag's events 16 ms apart, makes the sideways fling.
        drag(draggable, drawn.centerX(), drawn.centerY(), drawn.centerX() - draggable.getWidth() * 3 / 4f, drawn.centerY());

        // A null activity means the fragment was removed, which is how closing shows here.
        assertNull(fragment.getActivity());
        // Closing reports to the page by evaluating script that contains settingValue:false, the
        // same report the close button gives.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("settingValue:false"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void theFullScreenPlayerShowsNoXAndThePagesPlayerIsBackAfterIt() {
        StreamFragment fragment = openPlayer();
        BaseMainActivity page = (BaseMainActivity) fragment.requireActivity();
        StreamPlayerView player = fragment.requireView().findViewById(R.id.streamPlayer);
        // a tap on the video shows the player's buttons, one on full screen opens StreamActivity: the page stops
        Launcher.frames(player.getRootView(), 500);
        View fullScreen = player.findViewById(R.id.button_full_screen);
        // Up to three taps, each followed by 300 ms of frames, because a tap can hide buttons that
        // are already shown; the loop stops once full screen is visible.
        for (int i = 0; i < 3 && !fullScreen.isShown(); i++) {
            Launcher.tap(player);
            Launcher.frames(player.getRootView(), 300);
        }
        Launcher.tap(fullScreen);
        Launcher.frames(player.getRootView(), 1000);
        // The activity started for result is taken off the shadow; its intent is reused below both
        // to build StreamActivity and to deliver the result.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(new ComponentName(page, StreamActivity.class), started.intent.getComponent());
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        // Robolectric does not move the page's lifecycle on its own, so pause and stop are called
        // as the system would when the full-screen activity covers it.
        android.callActivityOnPause(page);
        android.callActivityOnStop(page);

        // The full-screen activity is built in landscape; the + keeps the other qualifiers from
        // the annotation.
        RuntimeEnvironment.setQualifiers("+land");
        StreamActivity full = Robolectric.buildActivity(StreamActivity.class, started.intent).setup().get();
        View root = full.getWindow().getDecorView();
        // Runs 5.5 s of frames before showBar, so the bar is brought back from its settled state
        // rather than shown from the start.
        Launcher.frames(root, 5500);
        // a tap on the video: its own controls, the slider at the player's volume, and not the player's X
        Launcher.showBar(full.findViewById(R.id.stream_control_view));
        assertFalse(full.findViewById(R.id.button_close).isShown());
        // 100 is the player's volume as a slider value.
        assertEquals(100, ((SeekBar) full.findViewById(R.id.seek_bar_sound_level)).getProgress());
        Launcher.tap(full.findViewById(R.id.button_collapse));
        // The collapse button finishes the full-screen activity instead of closing the stream.
        assertTrue(full.isFinishing());

        RuntimeEnvironment.setQualifiers("+port");
        // Back in portrait, the page is restarted, started and resumed before it receives the
        // full-screen activity's result code, in the order the system uses.
        android.callActivityOnRestart(page);
        android.callActivityOnStart(page);
        android.callActivityOnResume(page);
        shadowOf(page).receiveResult(started.intent, shadowOf(full).getResultCode(), null);
        // The same fragment instance must still hold the stream container, so returning did not
        // rebuild the player.
        assertSame(fragment, page.getSupportFragmentManager().findFragmentById(R.id.content_stream));
        assertTrue(player.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void aTapOnTheMinimisedPlayerBringsItToFullSizeWhereItsCloseButtonWorks() {
        StreamFragment fragment = openPlayer();
        DraggableView draggable = minimised(fragment);
        View player = draggable.findViewById(R.id.streamPlayer);
        View root = draggable.getRootView();
        RectF drawn = drawn(draggable);
        int[] at = new int[2];
        draggable.getLocationInWindow(at);
        // Taps are given in window coordinates: the draggable's window location plus the drawn
        // player's centre, since the minimised player is drawn scaled and away from its layout
        // box.
        Launcher.tap(root, at[0] + drawn.centerX(), at[1] + drawn.centerY());
        Launcher.frames(root, 1000);
        assertEquals(0, draggable.getDraggingState()); // MAXIMIZED
        // Once maximised, the player is drawn unscaled at the top-left of the draggable, full
        // width and at its own height.
        assertEquals(new RectF(0, 0, draggable.getWidth(), player.getHeight()), drawn(draggable));

        // a tap on the video shows the player's buttons; one on its X closes it
        Launcher.tap(player);
        Launcher.frames(root, 300);
        // The close button is looked up after the tap above made the player's buttons visible.
        Launcher.tap(player.findViewById(R.id.button_close));
        Launcher.frames(root, 500);
        assertNull(fragment.getActivity());
    }

    /** The player dragged from its centre down by its height and released. */
    private static DraggableView minimised(StreamFragment fragment) {
        DraggableView draggable = fragment.requireView().findViewById(R.id.draggable);
        assertFalse(draggable.isMinimized());
        // Starting from the centre, y = height / 2, and ending at 3y is a move down by the
        // player's height; for a 600 px player the move goes from 300 to 900.
        float x = draggable.getWidth() / 2f;
        float y = draggable.findViewById(R.id.streamPlayer).getHeight() / 2f;
        drag(draggable, x, y, x, y * 3);
        assertTrue(draggable.isMinimized());
        return draggable;
    }

    /** The player as it is drawn (scaled about its pivot) in the draggable's coordinates. */
    private static RectF drawn(DraggableView draggable) {
        View player = draggable.findViewById(R.id.streamPlayer);
        RectF rect = new RectF(0, 0, player.getWidth(), player.getHeight());
        // The view matrix carries the scale about the pivot and any translation, so mapping the
        // unscaled box gives what is drawn relative to the layout position; the left and top
        // offset then puts it in the draggable's coordinates.
        player.getMatrix().mapRect(rect);
        rect.offset(player.getLeft(), player.getTop());
        return rect;
    }

    /** A finger down, moved in steps, a frame each, and lifted, then the frames that follow. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All events share this down time, which marks them as one gesture.
        long down = SystemClock.uptimeMillis();
        int steps = 10;
        // Twelve events for ten steps: i = 0 is the down at the start, 1 to 10 are moves that
        // reach the target at 10, and 11 is the up at the target, because f is capped at 1.
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, steps) / (float) steps;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fromX + (toX - fromX) * f, fromY + (toY - fromY) * f, 0));
            // The 16 ms of frames after each event give each event its own time, so the gesture
            // has a speed.
            Launcher.frames(view.getRootView(), 16);
        }
        // 1.5 s of frames afterwards lets the settle animation finish before callers assert on the
        // state.
        Launcher.frames(view.getRootView(), 1500);
    }
}
