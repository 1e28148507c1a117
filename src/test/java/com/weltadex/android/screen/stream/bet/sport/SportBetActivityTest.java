package com.weltadex.android.screen.stream.bet.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static launch.Launcher.await;
import static launch.Launcher.bindPlayerService;
import static launch.Launcher.frames;
import static launch.Launcher.tap;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.market.sport.MarketHandler;
import app.storage.EndpointProvider;
import app.webbridge.WebBridge;
import backend.TrustedBackend;
import com.teltalix.jalrarex.R;
import com.weltadex.android.App;
import com.weltadex.android.data.endpoint.model.Endpoint;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.web.localStorage.model.User;
import com.weltadex.android.screen.stream.StreamBundle;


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
 * Job 9: the sport Stream & Bet screen against the replacement server: an outcome, a typed stake, the bet and its receipt,
 * on a phone turned to landscape, with text measured and drawn as on the device.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class SportBetActivityTest {

    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /** The screen of event 1001 in landscape, with the first outcome of its match result row tapped. */
    private static SportBetActivity openWithAnOutcome() {
        RuntimeEnvironment.setQualifiers("+land");
        Application app = RuntimeEnvironment.getApplication();
        new EndpointProvider(app).setEndpoint(new Endpoint("LOCAL", backend.server().url()));
        // as the main screen does before it opens a stream: the build info loaded into the endpoint config
        App.getComponent().getEndpointConfig().load(App.getComponent().getBuildInfoSource().getBuildInfo().blockingFirst(),
                App.getComponent().getUrlHandler().getBaseUrl());
        WebBridge.getInstance().setWebView(new WebView(app));
        bindPlayerService();
        User user = new User.Builder().setBppToken("tok-alice").setCurrency("GBP").setCurrencySymbol("£").setOddsFormat("frac").setBalance(50f).create();
        StreamBundle bundle = new StreamBundle("", "FOOTBALL", "/event/1001", "", 1001L, user, true, "", "Reds v Blues", "IGM");

        SportBetActivity activity = Robolectric.buildActivity(SportBetActivity.class,
                SportBetActivity.Launcher.createIntent(app, bundle)).setup().get();
        await(() -> activity.datum != null);

        // the first outcome of the first market row, tapped
        Market market = activity.datum.getMarkets().get(0);
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);
        await(() -> list.getChildCount() > 0);
        // the match result row (not a special one): its title, its subtitle, then its price buttons (its binding puts
        // the first outcome on the second)
        assertTrue(list.getChildViewHolder(list.getChildAt(0)) instanceof MarketHandler);
        ViewGroup outcomes = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2);
        // readable on the black player
        assertEquals(Color.WHITE, ((TextView) outcomes.getChildAt(1).findViewById(R.id.text_view_price)).getCurrentTextColor());
        // a suspended outcome's whole label on one line
        assertEquals(1, ((TextView) outcomes.getChildAt(2).findViewById(R.id.text_view_price)).getLineCount());
        tap(outcomes.getChildAt(1));
        // the bet session's selection, as the server prices it, takes the row's market's place
        await(() -> activity.keypadView.getVisibility() == View.VISIBLE && activity.bettingView.getBettingMarket() != market);
        frames(activity.getWindow().getDecorView(), 500);
        return activity;
    }

    @Test
    public void anOutcomeAndATypedStakePlaceTheBetAndShowItsReceipt() {
        Application app = RuntimeEnvironment.getApplication();
        SportBetActivity activity = openWithAnOutcome();
        // taps at the drawn centres of the keys 1 (top row) and 0 (bottom row), then of Bet now
        Resources res = activity.getResources();
        float width = res.getDimension(R.dimen.keypad_view_button_width);
        float height = res.getDimension(R.dimen.keypad_view_button_height);
        float gap = res.getDimension(R.dimen.keypad_view_button_distance);
        int[] keypad = new int[2];
        activity.keypadView.getLocationInWindow(keypad);
        View root = activity.getWindow().getDecorView();
        tap(root, keypad[0] + width / 2, keypad[1] + height / 2);
        tap(root, keypad[0] + gap + width * 1.5f, keypad[1] + 3 * (height + gap) + height / 2);
        frames(root, 300);
        tap(activity.bettingView.betButton);
        await(() -> activity.viewSwitcher.getDisplayedChild() == SportBetBaseActivity.BetContent.RECEIPT_VIEW);

        assertEquals(View.VISIBLE, activity.receiptView.getVisibility());
        assertEquals("Reds", ((TextView) activity.receiptView.findViewById(R.id.text_view_outcome_name)).getText().toString());
        assertEquals(" £10.00", ((TextView) activity.receiptView.findViewById(R.id.text_view_stake)).getText().toString());
        assertEquals("£25.00", ((TextView) activity.receiptView.findViewById(R.id.text_view_returns)).getText().toString());
        assertTrue(activity.betIdView.getText().toString().startsWith(app.getString(R.string.stream_bet_bet_id_prefix)));
    }

    @Test
    public void thePlayersOwnButtonsDontShowAndTheBarCollapsesOffTheScreen() {
        SportBetActivity activity = openWithAnOutcome();
        View root = activity.getWindow().getDecorView();
        View bar = activity.findViewById(R.id.stream_control_view);
        frames(root, 5500);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertTrue(at[1] >= root.getHeight());

        // a tap on the video: the bar back, on the screen and clear of the list; the player's back and X not shown
        tap(root, root.getWidth() / 2f, root.getHeight() / 3f);
        frames(root, 1000);
        assertTrue(!activity.findViewById(R.id.button_back).isShown() && !activity.findViewById(R.id.button_close).isShown());
        bar.getLocationInWindow(at);
        Rect drawn = new Rect(at[0], at[1], at[0] + bar.getWidth(), at[1] + bar.getHeight());
        View list = activity.findViewById(R.id.stream_bet_list);
        list.getLocationInWindow(at);
        assertTrue(new Rect(0, 0, root.getWidth(), root.getHeight()).contains(drawn));
        assertTrue(!Rect.intersects(drawn, new Rect(at[0], at[1], at[0] + list.getWidth(), at[1] + list.getHeight())));
    }

    @Test
    public void aStakeAboveTheMaximumShowsWhy() {
        SportBetActivity activity = openWithAnOutcome();
        for (String key : new String[] {"2", "0", "0", "0"}) {
            activity.keypadView.notifyKeyPressed(key);
        }
        activity.bettingView.betButton.performClick();

        await(() -> activity.errorView.getText().length() > 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.stream_bet_error_view_msg_stake_high, "2000.0", "1000.0"),
                activity.errorView.getText().toString());
    }
}
