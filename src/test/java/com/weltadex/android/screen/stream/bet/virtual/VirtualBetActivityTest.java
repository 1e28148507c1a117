/*
 * Drives the virtual stream-and-bet activity end to end in Robolectric against a class-wide
 * replacement server. open() points the app at that server, loads the build info and system
 * configuration the activity expects, binds the player service, then builds the activity and
 * signals connectivity. Each test then acts through Launcher's helpers, which send touch events at
 * drawn positions and advance the main looper in 16 ms frames, and uses await for view or server
 * state. The tests cover a bet placed with a free bet, pausing from the control bar, and the
 * insufficient-funds error.
 */
package com.weltadex.android.screen.stream.bet.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static launch.Launcher.await;
import static launch.Launcher.bindPlayerService;
import static launch.Launcher.frames;
import static launch.Launcher.showBar;
import static launch.Launcher.swipe;
import static launch.Launcher.tap;
import static launch.Launcher.tapKey;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import app.market2.MarketItem;
import app.resources2.AppComponent;
import app.storage.EndpointProvider;
import app.webbridge.WebBridge;
import backend.TrustedBackend;
import com.teltalix.jalrarex.R;
import com.weltadex.android.App;
import com.weltadex.android.data.endpoint.model.Endpoint;
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport;
import com.weltadex.android.data.web.localStorage.model.User;
import com.weltadex.android.data.web.stream.model.VirtualStreamEvent;
import com.weltadex.android.screen.stream.StreamBundle;
import com.weltadex.android.screen.stream.bet.virtual.adapter.sport.VirtualSportAdapter;
import com.weltadex.android.screen.stream.bet.virtual.view.VirtualBettingView;
import com.weltadex.android.screen.stream.view.StreamPlayerView;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Virtual Stream & Bet screen against the replacement server, from the sports list to a placed bet, on a
 * phone turned to landscape, with text measured and drawn as on the device.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class VirtualBetActivityTest {

    /**
     * A class rule wraps the whole class run, so all three tests share this one server instance.
     */
    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /** The screen of virtual event 3001 in landscape, online, its markets listed. */
    private static VirtualBetActivity open() {
        // Adds landscape to the class's w360dp-h800dp-xxhdpi qualifiers; it must come before the
        // activity is built so the activity is created in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Application app = RuntimeEnvironment.getApplication();
        // Points the app's endpoint setting at this class's server before the loads below and the
        // activity run.
        new EndpointProvider(app).setEndpoint(new Endpoint("LOCAL", backend.server().url()));
        // what the main screen has done before it opens this one: the build info, the server's configuration, its web view
        AppComponent component = App.getComponent();
        // blockingFirst waits for each source's first value, so the configuration is in place
        // before the activity is built.
        component.getEndpointConfig().load(component.getBuildInfoSource().getBuildInfo().blockingFirst(),
                component.getUrlHandler().getBaseUrl());
        component.getSystemConfigHolder().setSystemConfiguration(component.getKeystoneSource().getSystemConfiguration().blockingFirst());
        WebBridge.getInstance().setWebView(new WebView(app));
        // A £50 balance: the third test's quick stakes add up to £55, which is more than this.
        User user = new User.Builder().setName("alice").setSessionToken("session-alice").setBppToken("tok-alice")
                .setCurrency("GBP").setCurrencySymbol("£").setBalance(50f).create();
        Intent intent = VirtualBetActivity.Companion.createIntent(app, new StreamBundle(user, true),
                new VirtualStreamEvent("285", "3001"));
        // Registered before the activity is built, so the activity's bind to the player service
        // receives this service's binder.
        bindPlayerService();
        // setup() runs create, start, postCreate, resume and visible, so the activity is attached
        // and laid out when this returns.
        VirtualBetActivity activity = Robolectric.buildActivity(VirtualBetActivity.class, intent).setup().get();
        // online: the event's markets and its countdown
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // await idles the main looper until the market adapter exists, failing the test after 10 s
        // of wall time.
        await(() -> activity.getMarketAdapter() != null);
        return activity;
    }

    @Test
    public void aSportFromTheListThenAnOutcomeOfItsRaceIsBetOn() {
        VirtualBetActivity activity = open();
        // its start reached (at most one 5-minute slot away), the upcoming button asks for the sports list
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        await(() -> activity.findViewById(R.id.upcomingView).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.upcomingView).performClick();
        await(() -> activity.getSportAdapter() != null && activity.getSportAdapter().getItemCount() > 0);
        // a tap on the sport's row: its next event's markets
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);
        VirtualSportAdapter sports = activity.getSportAdapter();
        await(() -> list.getChildCount() > 0);
        // Child 0 is the first sport row; the end of the test checks that this sport was virtual
        // horse racing.
        list.getChildAt(0).performClick();
        await(() -> activity.getMarketAdapter() != null && list.getAdapter() == activity.getMarketAdapter());
        // The market list mixes item types; only the first MarketItem is used, and null would mean
        // no market row was served.
        MarketItem market = (MarketItem) activity.getMarketAdapter().getItems().stream()
                .filter(item -> item instanceof MarketItem).findFirst().orElse(null);
        assertNotNull(market);

        // the first runner's price button on the race's row
        int row = activity.getMarketAdapter().getItems().indexOf(market);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled there and the holder awaited before use.
        list.scrollToPosition(row);
        await(() -> list.findViewHolderForAdapterPosition(row) != null);
        ViewGroup item = (ViewGroup) list.findViewHolderForAdapterPosition(row).itemView;
        // readable on the black player, as the sport rows
        assertEquals(Color.WHITE, ((TextView) item.getChildAt(0)).getCurrentTextColor());
        // a tap at the drawn centre of the runner's price
        tap(((ViewGroup) item.getChildAt(1)).getChildAt(3));
        shadowOf(Looper.getMainLooper()).idle();
        // a stake typed on the keypad (its keys 1 and 0), then one of the user's free bets from the sheet, then the bet
        View root = activity.getWindow().getDecorView();
        // Half a second of frames lays out and draws the window, so the keypad's location in the
        // window is current when its keys are tapped.
        frames(root, 500);
        View keypad = activity.findViewById(R.id.keypadView);
        tapKey(keypad, activity.getResources().getDimension(R.dimen.keypad_view_button_width), 0, 0);
        // Column 0 row 0 gives the digit 1 and column 1 row 3 gives 0, so the typed stake reads
        // 10, checked exactly with a zero delta.
        tapKey(keypad, activity.getResources().getDimension(R.dimen.keypad_view_button_width), 1, 3);
        VirtualBettingView bettingView = activity.findViewById(R.id.streamBettingView);
        assertEquals(10f, bettingView.getStake(), 0f);
        await(() -> activity.findViewById(R.id.button_dradalor).getVisibility() == View.VISIBLE);
        frames(root, 500);
        tap(activity.findViewById(R.id.button_dradalor));
        RecyclerView sheet = activity.findViewById(R.id.free_bet_recycler_view);
        frames(root, 500);
        tap(sheet.getChildAt(0));
        // hasDradalor turning true shows that the sheet's first entry was taken into the betting
        // view.
        await(bettingView::hasDradalor);
        // the bet session is open and holds the runner: the screen shows no sign of it, the server does
        await(() -> backend.server().holdsSelection());
        frames(root, 500);
        // The bet button is tapped only after the server holds the selection, so the bet is placed
        // against an open session.
        tap(bettingView.betButton);
        ViewSwitcher switcher = activity.findViewById(R.id.viewSwitcher);
        // Waiting for the switcher's second child gives the bet's answer time to reach the receipt
        // views read below.
        await(() -> switcher.getDisplayedChild() == 1);

        assertEquals(VirtualSport.VIRTUAL_HORSE_RACING, sports.getItems().get(0).getSport().getId());
        assertEquals("Win or Each Way", market.getMarket().getName());
        assertEquals("Quick Silver", ((TextView) activity.findViewById(R.id.streamBetReceiptView)
                .findViewById(R.id.text_view_outcome_name)).getText().toString());
        // £10 and the £5.00 free bet at 5/1 (6.0), less the free bet's stake
        assertEquals("£85.00", ((TextView) activity.findViewById(R.id.streamBetReceiptView)
                .findViewById(R.id.text_view_returns)).getText().toString());
    }

    @Test
    public void withTheListHiddenTheBarsPlayPauseTakesItsTaps() {
        VirtualBetActivity activity = open();
        View root = activity.getWindow().getDecorView();
        frames(root, 500);
        // Hides the bet list with its own show/hide button; the second of frames after it lets the
        // hiding finish.
        tap(activity.findViewById(R.id.streamBetListView).findViewById(R.id.button_show_hide));
        frames(root, 1000);
        showBar(activity.findViewById(R.id.stream_control_view));
        // the button shows play until the stream has started, as it was bound: play, then pause
        View playPause = activity.findViewById(R.id.button_play_pause);
        tap(playPause);
        // Two taps: the first starts play and the second pauses, so playWhenReady ends false.
        tap(playPause);

        assertFalse(((StreamPlayerView) activity.findViewById(R.id.stream_player)).getExoPlayerView().getPlayer().getPlayWhenReady());
    }

    @Test
    public void aStakeAboveTheBalanceShowsWhyReadablyOnThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        VirtualBetActivity activity = open();
        View root = activity.getWindow().getDecorView();
        frames(root, 500);

        // a swipe from the upcoming row to the race's, then its runner's price, +£50 and +£5 of quick stakes, Bet now
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Starts 50 px inside the list's right edge and ends 50 px inside its left, at the list's
        // vertical middle.
        swipe(root, at[0] + list.getWidth() - 50, at[0] + 50, at[1] + list.getHeight() / 2f);
        // Adapter position 1 is the race's row once the swipe has settled; its second child's
        // fourth child is the runner's price.
        tap(((ViewGroup) ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildAt(1)).getChildAt(3));
        ViewGroup quickStakes = activity.findViewById(R.id.quickStakeView);
        await(() -> quickStakes.isShown());
        frames(root, 500);
        tap(quickStakes.getChildAt(3));
        // Children 3 and 0 are the +£50 and +£5 buttons: £55 in all, above the user's £50 balance.
        tap(quickStakes.getChildAt(0));
        VirtualBettingView bettingView = activity.findViewById(R.id.streamBettingView);
        // Both must hold before Bet now: an enabled button and a selection held by the server.
        await(() -> bettingView.betButton.isEnabled() && backend.server().holdsSelection());
        tap(bettingView.betButton);

        TextView error = activity.findViewById(R.id.errorView);
        await(() -> error.getText().length() > 0);
        frames(root, 500);
        assertEquals(app.getString(R.string.stream_bet_error_view_msg_insufficient_funds), error.getText().toString());
        assertEquals(Color.WHITE, error.getCurrentTextColor());
        assertEquals(1f, error.getAlpha(), 0f);
    }
}
