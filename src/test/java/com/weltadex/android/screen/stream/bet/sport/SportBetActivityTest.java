/*
 * Runs the sport stream and bet activity in landscape against the in-process backend, mostly
 * through taps and swipes on the drawn screen. open points the endpoint store at the server, loads
 * build info into the endpoint config as the main screen would, binds the player service, and
 * builds the activity from a stream bundle with a stored user, waiting until the event data and
 * list rows exist. openWithAnOutcome adds a tap on a price and waits for the bet session to
 * replace the row's market. Helpers measure views in window coordinates, check that rows lie whole
 * inside the list, swipe until one does, and search the view tree for a shown text.
 */
package com.weltadex.android.screen.stream.bet.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static launch.Launcher.await;
import static launch.Launcher.bindPlayerService;
import static launch.Launcher.frames;
import static launch.Launcher.swipe;
import static launch.Launcher.tap;
import static launch.Launcher.tapKey;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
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
 * The sport Stream & Bet screen against the replacement server: an outcome, a typed stake, the bet and its receipt,
 * on a phone turned to landscape, with text measured and drawn as on the device.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class SportBetActivityTest {

    /**
     * Static and shared: prices published on it persist between tests, which is why the 11/8 test
     * puts its price back.
     */
    @ClassRule
    public static final TrustedBackend backend = new TrustedBackend();

    /** The screen of the event in landscape, opened as the page opens it, with its rows shown. */
    private static SportBetActivity open(String category, long eventId, String eventName) {
        // Set before the activity is built, so resources resolve in landscape; the + keeps the
        // class's size qualifiers.
        RuntimeEnvironment.setQualifiers("+land");
        Application app = RuntimeEnvironment.getApplication();
        new EndpointProvider(app).setEndpoint(new Endpoint("LOCAL", backend.server().url()));
        // as the main screen does before it opens a stream: the build info loaded into the endpoint config
        App.getComponent().getEndpointConfig().load(App.getComponent().getBuildInfoSource().getBuildInfo().blockingFirst(),
                App.getComponent().getUrlHandler().getBaseUrl());
        // The bridge singleton gets a new web view on each opening, so a view from an earlier test
        // is not reused.
        WebBridge.getInstance().setWebView(new WebView(app));
        bindPlayerService();
        // The user carries the token, GBP, the £ symbol, fractional odds and a balance of 50; the
        // £ symbol and fractional prices appear in the asserted texts.
        User user = new User.Builder().setBppToken("tok-alice").setCurrency("GBP").setCurrencySymbol("£").setOddsFormat("frac").setBalance(50f).create();
        StreamBundle bundle = new StreamBundle("", category, "/event/" + eventId, "", eventId, user, true, "", eventName, "IGM");

        SportBetActivity activity = Robolectric.buildActivity(SportBetActivity.class,
                SportBetActivity.Launcher.createIntent(app, bundle)).setup().get();
        // datum is set once the event's markets arrive; rows are awaited after it because the
        // adapter binds them later.
        await(() -> activity.datum != null);
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);
        await(() -> list.getChildCount() > 0);
        frames(activity.getWindow().getDecorView(), 500);
        return activity;
    }

    /** The screen of event 1001 in landscape, with the first outcome of its match result row tapped. */
    private static SportBetActivity openWithAnOutcome() {
        SportBetActivity activity = open("FOOTBALL", 1001L, "Reds v Blues");
        // the first outcome of the first market row, tapped
        Market market = activity.datum.getMarkets().get(0);
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);
        // the match result row (not a special one): its title, its subtitle, then its price buttons (its binding puts
        // the first outcome on the second)
        assertTrue(list.getChildViewHolder(list.getChildAt(0)) instanceof MarketHandler);
        // Child 2 of the row is the container of its price buttons.
        ViewGroup outcomes = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2);
        // readable on the black player
        assertEquals(Color.WHITE, ((TextView) outcomes.getChildAt(1).findViewById(R.id.text_view_price)).getCurrentTextColor());
        // a suspended outcome's whole label on one line
        assertEquals(1, ((TextView) outcomes.getChildAt(2).findViewById(R.id.text_view_price)).getLineCount());
        // Index 1 is the first outcome, as the binding noted above places it.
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
        float width = activity.getResources().getDimension(R.dimen.keypad_view_button_width);
        tapKey(activity.keypadView, width, 0, 0);
        tapKey(activity.keypadView, width, 1, 3);
        frames(activity.getWindow().getDecorView(), 300);
        // The bet button is tapped only after the frames, so the typed stake has reached the view.
        tap(activity.bettingView.betButton);
        await(() -> activity.viewSwitcher.getDisplayedChild() == SportBetBaseActivity.BetContent.RECEIPT_VIEW);

        assertEquals(View.VISIBLE, activity.receiptView.getVisibility());
        assertEquals("Reds", ((TextView) activity.receiptView.findViewById(R.id.text_view_outcome_name)).getText().toString());
        // The receipt's stake text starts with a space before the symbol.
        assertEquals(" £10.00", ((TextView) activity.receiptView.findViewById(R.id.text_view_stake)).getText().toString());
        // 10 at 6/4, the price the 11/8 test restores on 9001, is 10 × 2.5 = £25.00, stake
        // included.
        assertEquals("£25.00", ((TextView) activity.receiptView.findViewById(R.id.text_view_returns)).getText().toString());
        assertTrue(activity.betIdView.getText().toString().startsWith(app.getString(R.string.stream_bet_bet_id_prefix)));
    }

    /** At 11/8 (2.37 as the view rounds it) a stake of 10 returns 23.70, the stake counted once. */
    @Test
    public void aStakeAtElevenToEightReturnsThePriceTimesTheStake() {
        // Published before opening, so the first outcome arrives already priced at 11/8.
        backend.server().live().publishPrice("9001", 11, 8);
        try {
            SportBetActivity activity = openWithAnOutcome();
            float width = activity.getResources().getDimension(R.dimen.keypad_view_button_width);
            tapKey(activity.keypadView, width, 0, 0);
            tapKey(activity.keypadView, width, 1, 3);
            frames(activity.getWindow().getDecorView(), 300);

            // The betting view's format puts a space after the symbol, unlike the receipt.
            assertEquals("£ 23.70", activity.bettingView.returnsTextView.getText().toString());
        } finally {
            // Restored in finally because the backend outlives this test and the other tests rely
            // on 6/4.
            backend.server().live().publishPrice("9001", 6, 4);
        }
    }

    @Test
    public void aPickAfterAClearShowsItsPrice() {
        SportBetActivity activity = openWithAnOutcome();
        tap(activity.bettingView.clearButton);
        frames(activity.getWindow().getDecorView(), 500);
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);
        // Index 0 this time, a different button from the one openWithAnOutcome taps, so a fresh
        // pick after the clear is checked.
        tap(((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2)).getChildAt(0));
        await(() -> activity.keypadView.getVisibility() == View.VISIBLE);
        frames(activity.getWindow().getDecorView(), 500);

        assertEquals("9/4", activity.bettingView.priceTextView.getText().toString());
        // A positive height shows the price is laid out as well as set.
        assertTrue(activity.bettingView.priceTextView.getHeight() > 0);
    }

    /** A horse race: the pick loads the user's free bets (free-bet mode), whose picker opens from the card. */
    @Test
    public void aRaceWithFreeBetsTakesKeysAndAFreeBetByTaps() {
        SportBetActivity activity = open("HORSE_RACING", 2001L, "14:30 Ascot");
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);
        // the race's last runner, reached by a swipe
        tap(swipeTo(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.text_view_price));
        // The free-bet layout shows once the user's free bets load for the pick, so it is awaited
        // together with the keypad.
        await(() -> activity.bettingView.freebetsLinearLayout.getVisibility() == View.VISIBLE && activity.keypadView.getVisibility() == View.VISIBLE);
        View root = activity.getWindow().getDecorView();
        frames(root, 500);
        // all twelve keys on the screen, two of them typed by taps
        float width = activity.getResources().getDimension(R.dimen.keypad_view_hr_button_width);
        assertTrue(allKeysShown(activity));
        tapKey(activity.keypadView, width, 0, 0);
        tapKey(activity.keypadView, width, 1, 3);
        // "Use free bet" opens the picker; the first free bet applied
        tap(activity.bettingView.dradaLorTextView);
        // The picker is a dialog with its own window, so frames are run on its decor view.
        View dialog = activity.dradalorPickerFragment.getDialog().getWindow().getDecorView();
        frames(dialog, 300);
        tap(((RecyclerView) dialog.findViewById(R.id.recycler_view_free_bets)).getChildAt(0));
        tap(dialog.findViewById(R.id.text_view_free_bet_apply));
        // hasDradalor turns true once the applied free bet reaches the betting view.
        await(() -> activity.bettingView.hasDradalor());
        frames(root, 500);
        // the free bet's block shown on the card, the keypad (shown again) still whole above it
        assertTrue(activity.bettingView.findViewById(R.id.freebets_stake_layout).isShown() && allKeysShown(activity));
        tap(activity.bettingView.betButton);
        await(() -> activity.viewSwitcher.getDisplayedChild() == SportBetBaseActivity.BetContent.RECEIPT_VIEW);

        // With a free bet the stake text has a " + " prefix, the cash stake shown as added to the
        // free bet.
        assertEquals(" + £10.00", ((TextView) activity.receiptView.findViewById(R.id.text_view_stake)).getText().toString());
        assertEquals("£5.00", ((TextView) activity.receiptView.findViewById(R.id.text_view_free_bet_value)).getText().toString());
        assertEquals("Desert Orchid", ((TextView) activity.receiptView.findViewById(R.id.text_view_outcome_name)).getText().toString());
        // £10 and the £5.00 free bet at 11/1 (12.0), less the free bet's stake
        assertEquals("£175.00", ((TextView) activity.receiptView.findViewById(R.id.text_view_returns)).getText().toString());
    }

    /** Whether all twelve keys of the racing keypad lie on the screen. */
    private static boolean allKeysShown(SportBetActivity activity) {
        Resources res = activity.getResources();
        // The keypad's rect is rebuilt from its window position at three key widths by four key
        // heights, the twelve keys, so only the keys' own area counts.
        Rect keypad = drawn(activity.keypadView);
        keypad.right = keypad.left + (int) (3 * res.getDimension(R.dimen.keypad_view_hr_button_width));
        keypad.bottom = keypad.top + (int) (4 * res.getDimension(R.dimen.keypad_view_button_height));
        // It must be shown and inside the decor view; a keypad pushed partly off the screen fails
        // the containment.
        return activity.keypadView.isShown() && drawn(activity.getWindow().getDecorView()).contains(keypad);
    }

    @Test
    public void thePlayersOwnButtonsDontShowAndTheBarCollapsesOffTheScreen() {
        SportBetActivity activity = openWithAnOutcome();
        View root = activity.getWindow().getDecorView();
        View bar = activity.findViewById(R.id.stream_control_view);
        // After 5.5 s of frames without a tap, the bar's top is at or below the screen's bottom,
        // so it is drawn off the screen.
        frames(root, 5500);
        assertTrue(drawn(bar).top >= root.getHeight());

        // a tap on the video: the bar back, on the screen and clear of the list; the player's back and X not shown
        tap(root, root.getWidth() / 2f, root.getHeight() / 3f);
        frames(root, 1000);
        assertTrue(!activity.findViewById(R.id.button_back).isShown() && !activity.findViewById(R.id.button_close).isShown());
        assertTrue(drawn(root).contains(drawn(bar)));
        // The returned bar must not overlap the bet list.
        assertFalse(Rect.intersects(drawn(bar), drawn(activity.findViewById(R.id.stream_bet_list))));
    }

    @Test
    public void aStakeAboveTheMaximumShowsWhy() {
        SportBetActivity activity = openWithAnOutcome();
        // Keys are pressed through notifyKeyPressed rather than by touch, building 2000 digit by
        // digit.
        for (String key : new String[] {"2", "0", "0", "0"}) {
            activity.keypadView.notifyKeyPressed(key);
        }
        // performClick skips touch handling; only the server's answer matters here.
        activity.bettingView.betButton.performClick();

        // The error text comes after the server refuses the stake, so it is awaited.
        await(() -> activity.errorView.getText().length() > 0);
        // The message gets the stake and the maximum as float strings, "2000.0" and "1000.0".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.stream_bet_error_view_msg_stake_high, "2000.0", "1000.0"),
                activity.errorView.getText().toString());
    }

    /** The view's drawn rectangle in its window. */
    private static Rect drawn(View view) {
        // Measures the layout box at its window position and does not apply the view's matrix.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether the view and every shown view in it lie whole in the list. */
    private static boolean whole(View view, RecyclerView list) {
        // Only a visible view with a width is checked against the list; invisible or zero-width
        // views pass this check, but their children are still visited.
        if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && !drawn(list).contains(drawn(view))) {
            return false;
        }
        // Recurses depth first and fails at the first descendant that sticks out of the list.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!whole(((ViewGroup) view).getChildAt(i), list)) {
                return false;
            }
        }
        return true;
    }

    /** Swipes the list by finger, towards its end or its start, until the row at position lies whole in it. */
    private static ViewGroup swipeTo(RecyclerView list, int position) {
        // At most ten swipes before it gives up with an assertion error.
        for (int i = 0; i < 10; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            // A row that is bound but only partly inside the list does not count as reached yet.
            if (row != null && whole(row.itemView, list)) {
                return (ViewGroup) row.itemView;
            }
            Rect at = drawn(list);
            // With the row unbound, it swipes onwards if the first child's position is before the
            // target; with it bound, onwards if the row starts right of the left edge. For
            // example, a first child at position 2 and a target of 7 swipe onwards.
            boolean onwards = row == null ? list.getChildAdapterPosition(list.getChildAt(0)) < position : row.itemView.getLeft() > 0;
            // Onwards, the finger moves right to left, from 50 px inside the right edge to 50 px
            // inside the left, at the list's vertical centre; backwards it moves the other way.
            swipe(list.getRootView(), onwards ? at.right - 50 : at.left + 50, onwards ? at.left + 50 : at.right - 50, at.centerY());
        }
        throw new AssertionError("row " + position + " never whole");
    }

    /** The first shown text view in view with the text. */
    private static TextView withText(View view, String text) {
        // contentEquals compares the CharSequence by its characters; the view is checked before
        // its children, so the outermost match in tree order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no shown text view in the tree has the text.
        return null;
    }

    @Test
    public void aDropOptionAndACorrectScoreArePickedByTapsOnTheirRows() {
        SportBetActivity activity = open("FOOTBALL", 1001L, "Reds v Blues");
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);
        View root = activity.getWindow().getDecorView();

        // the double result's first drop: its options readable on the player above the row's button, which the
        // popup's own button leaves to be seen; a tap on one picks it
        Button first = swipeTo(list, 2).findViewById(R.id.button_drop_first);
        tap(first);
        frames(root, 500);
        // The popup is added as the last child of the root layout.
        View popup = activity.rootLayout.getChildAt(activity.rootLayout.getChildCount() - 1);
        // A transparent background on the popup's own button leaves the row's button beneath it
        // visible.
        assertEquals(PixelFormat.TRANSPARENT, popup.findViewById(R.id.button_drop).getBackground().getOpacity());
        TextView blues = withText(popup, "Blues");
        assertEquals(Color.WHITE, blues.getCurrentTextColor());
        // The options sit above the row's button, so they are not drawn over it.
        assertTrue(drawn(blues).bottom <= drawn(first).top);
        tap(blues);
        frames(root, 500);
        assertEquals("Blues", first.getText().toString());
        // 25/1 is the price shown once Blues is picked.
        assertTrue(withText(list, "25/1").isShown());

        // the correct score: home 0 + + makes 2, away 0 + + - makes 1, and the row's price is that of 2-1; the away plus
        // whole in its picker, where it was while 2-0 has no price
        ViewGroup pickers = (ViewGroup) swipeTo(list, 1).getChildAt(2);
        // The away plus's place is recorded before any taps, to check that it does not move when
        // the score changes.
        Rect awayPlus = drawn(pickers.getChildAt(1).findViewById(R.id.button_plus));
        for (int id : new int[] {R.id.button_plus, R.id.button_plus}) {
            tap(pickers.getChildAt(0).findViewById(id));
        }
        frames(root, 300);
        Rect away = drawn(pickers.getChildAt(1));
        // The away picker still contains its plus, and the plus has not moved.
        assertTrue(away.left <= awayPlus.left && awayPlus.right <= away.right);
        assertEquals(awayPlus.left, drawn(pickers.getChildAt(1).findViewById(R.id.button_plus)).left);
        // Plus, plus, minus on the away picker: 0 to 1 to 2 and back to 1.
        for (int id : new int[] {R.id.button_plus, R.id.button_plus, R.id.button_minus}) {
            tap(pickers.getChildAt(1).findViewById(id));
        }
        frames(root, 300);
        assertEquals("2", ((TextView) pickers.getChildAt(0).findViewById(R.id.text_view_score)).getText().toString());
        assertEquals("1", ((TextView) pickers.getChildAt(1).findViewById(R.id.text_view_score)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) pickers.getChildAt(1).findViewById(R.id.text_view_name)).getCurrentTextColor());
        // 8/1 is the price of 2-1; tapping it sets the bet's outcome.
        tap(withText(pickers, "8/1"));
        await(() -> "Reds 2-1".contentEquals(activity.bettingView.outcomeNameTextView.getText()));
    }

    @Test
    public void moreMarketsLoadByATapOnTheirRowAndTheLastIsReachedAndPicked() {
        SportBetActivity activity = open("FOOTBALL", 1001L, "Reds v Blues");
        RecyclerView list = activity.findViewById(R.id.stream_recycler_view);

        // a suspended market's name and label apart
        ViewGroup halfTime = swipeTo(list, 3);
        assertEquals("Half Time Result", ((TextView) halfTime.findViewById(R.id.text_view_name)).getText().toString());
        assertTrue(halfTime.findViewById(R.id.text_view_state).isShown());
        // The name and the suspended-state label must not overlap.
        assertFalse(Rect.intersects(drawn(halfTime.findViewById(R.id.text_view_name)), drawn(halfTime.findViewById(R.id.text_view_state))));

        // the server sent 5 of the event's 8 markets: the last row offers the other 3, and a tap on it loads them
        assertEquals(5, activity.datum.getMarkets().size());
        // The last row is the load-more row, whose text names the 3 missing markets.
        tap(withText(swipeTo(list, list.getAdapter().getItemCount() - 1), "3 more markets"));
        await(() -> activity.datum.getMarkets().size() == 8);
        frames(activity.getWindow().getDecorView(), 500);
        assertEquals(8, list.getAdapter().getItemCount());

        // the last market, whole, its price tapped
        ViewGroup cards = swipeTo(list, 7);
        assertEquals("Total Cards", ((TextView) cards.findViewById(R.id.text_view_name)).getText().toString());
        tap(withText(cards, "11/10"));
        // Under 3.5 is the outcome priced 11/10.
        await(() -> "Under 3.5".contentEquals(activity.bettingView.outcomeNameTextView.getText()));
    }
}
