package com.weltadex.android.screen.stream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import backend.TrustedBackend;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.teltalix.jalrarex.R;
import com.weltadex.android.screen.main.BaseMainActivity;
import com.weltadex.android.screen.stream.view.StreamPlayerView;
import com.weltadex.android.screen.stream.view.draggable.DraggableView;
import java.time.Duration;
import launch.Launcher;
import web.WebBridge;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Job 8: the in-page player that the page's showVideoStreamV2 opens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StreamFragmentTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /** The page's call on the bridge; the web view answers the user lookup (no user stored) as a page would. */
    private static StreamFragment openPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        Launcher.bindPlayerService();
        BaseMainActivity activity = (BaseMainActivity) Launcher.launch(backend.server().url());
        Launcher.deliverConnectivity();
        WebView webView = activity.findViewById(R.id.web_view);
        ((WebBridge) shadowOf(webView).getJavascriptInterface("NativeBridge"))
                .showVideoStreamV2(backend.server().url() + "/streams/live/stream.m3u8", 2001L, "FOOTBALL", "AKAMAI");
        Launcher.runLooper(100);
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        Launcher.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_stream) != null);
        StreamFragment fragment = (StreamFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_stream);
        Launcher.await(() -> fragment.getView() != null);
        Launcher.runLooper(200);
        return fragment;
    }

    @Test
    public void thePagesShowVideoStreamV2OpensThePlayer() {
        StreamPlayerView view = openPlayer().requireView().findViewById(R.id.streamPlayer);
        assertTrue(view.isShown());
        // ready on the server's live stream, the clock running as on a phone (the player works every 10 ms of it),
        // its video taken by the device's H.264 decoder
        ExoPlayer player = (ExoPlayer) view.getExoPlayerView().getPlayer();
        Launcher.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return player.getPlaybackState() == Player.STATE_READY;
        });
        assertNotNull(player.getVideoFormat());
    }

    @Test
    public void draggingThePlayerDownMinimisesIt() {
        DraggableView draggable = openPlayer().requireView().findViewById(R.id.draggable);
        assertFalse(draggable.isMinimized());
        long t = SystemClock.uptimeMillis();
        float x = draggable.getWidth() / 2f;
        for (int i = 0, y = 40; y < draggable.getHeight() + 40; i++, y += 40) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            draggable.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, action, x, y, 0));
        }
        assertTrue(draggable.isMinimized());
        // minimised in the lower half of the screen, not within the player's own height
        assertTrue(draggable.findViewById(R.id.streamPlayer).getTop() > draggable.getRootView().getHeight() / 2);
    }
}
