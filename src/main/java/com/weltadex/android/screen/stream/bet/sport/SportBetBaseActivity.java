/*
 * An abstract landscape stream screen for sports betting that lists markets over the live player,
 * lets the user tap an outcome, enter a stake by keypad or quick-stake buttons, optionally bind a
 * Dradalor item, and place the bet through the injected SportBetPresenter. The presenter answers
 * through the show...InView callbacks with the event Datum, subscriptions, errors, receipts and
 * the freebets list, which update the betting view, the receipt view, balances and analytics.
 * create() must run first: it reads the StreamBundle, injects dependencies and binds every view,
 * and onStart/onStop then pair the presenter subscription and the connectivity receiver. The
 * visibility of viewSwitcher acts as shared state: while it is GONE, live updates and the
 * empty-markets flag leave the betting view alone. The "HORSE_RACING" category switches colours,
 * margins and widths, and adds a free-bet subscription whenever an outcome is picked.
 */
package com.weltadex.android.screen.stream.bet.sport;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.weltadex.android.App;
import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager;
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager;
import com.weltadex.android.data.freebets.BuildBetSubscriber;
import com.weltadex.android.data.freebets.ChannelRef;
import com.weltadex.android.data.freebets.Dradalor;
import com.weltadex.android.data.freebets.Leg;
import com.weltadex.android.data.freebets.LegGroup;
import com.weltadex.android.data.freebets.LegPart;
import com.weltadex.android.data.freebets.LegRef;
import com.weltadex.android.data.freebets.OutcomeRef;
import com.weltadex.android.data.freebets.Price;
import com.weltadex.android.data.freebets.PriceTypeRef;
import com.weltadex.android.data.freebets.SportsLeg;
import com.weltadex.android.data.freebets.WinPlaceRef;
import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.source.betting.model.BetBir;
import com.weltadex.android.data.microservice.source.betting.model.BetError;
import com.weltadex.android.data.microservice.source.betting.model.BetResult;
import com.weltadex.android.data.microservice.source.betting.model.BetSubscription;
import com.weltadex.android.data.microservice.source.betting.model.Stake;
import com.weltadex.android.data.web.localStorage.model.User;
import com.weltadex.android.screen.stream.BaseStreamActivity;
import com.weltadex.android.screen.stream.StreamBundle;
import com.weltadex.android.screen.stream.StreamFragment;
import com.weltadex.android.screen.stream.bet.sport.view.AbstractBettingView;
import com.weltadex.android.screen.stream.bet.sport.view.KeypadView;
import com.weltadex.android.screen.stream.bet.sport.view.SportBettingView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetErrorView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDradalorButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetIdView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetList;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetQuickStakeView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetReceiptView;
import com.teltalix.jalrarex.R;

import app.config.EndpointConfig;
import stream.drop.DropItems;
import stream.drop.MarketClickListener;
import app.dradalor.DradalorPickerDialog;
import app.dradalor.DradalorPickerSheet;
import markets.view.MarketAdapter;
import app.market.more.MoreMarketsHandler;
import app.market2.MarketItem;
import app.outcome.OutcomeClickEvents;
import app.outcome.OutcomeItemModel;
import app.storage.AppPreferences;
import jalvedor.JalvedorTracker;
import web.WebBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public abstract class SportBetBaseActivity extends BaseStreamActivity implements LiveEventListener, WebBridge.BalanceChangeListener {

    /**
     * Starts at 5 and grows by 5 with each more-markets request. onStart passes the current value,
     * so after two such requests a restart subscribes with 15.
     */
    private int pageSize = 5;

    /**
     * Every injected field is filled by buildComponent(...).inject(this) in create(). Nothing may
     * read them before that call, and that includes appConfig's configuration check.
     */
    @Inject SportBetPresenter presenter;
    @Inject FirebaseAnalyticsManager firebaseAnalytics;
    @Inject JalvedorTracker betReceiptTracker;
    @Inject EndpointConfig appConfig;
    @Inject AppPreferences betRepository;
    @Inject AppsFlyerAnalyticsManager appsFlyerAnalytics;

    /**
     * View references are bound in create() after setContentView. The listener fields below
     * dereference them, so no listener may fire before create() finishes.
     */
    ConstraintLayout rootLayout;
    StreamBetList betList;
    SportBettingView bettingView;
    StreamBetReceiptView receiptView;
    StreamBetIdView betIdView;
    ViewSwitcher viewSwitcher;
    KeypadView keypadView;
    StreamBetQuickStakeView quickStakeView;
    StreamBetErrorView errorView;
    TextView loadingTextView;
    StreamBetDradalorButton dradalorButton;
    Button showHideButton;
    Button balanceHrButton;
    Button dradalorBalanceButton;
    /**
     * Set through setCurrencySymbol from initUser. It is used as the prefix of the horse-racing
     * balance label and of the Dradalor total label.
     */
    String currencySymbol;
    TextView titleTextView;
    LinearLayout titleLayout;
    /**
     * Only read by the player click handler in onStart and dismissed in onStop. While it is null,
     * a tap on the player shows the stream controls instead of closing the picker.
     */
    @Nullable
    DradalorPickerSheet dradalorPickerSheet;
    /**
     * Non-null while a picker dialog is open. showDradalorPicker returns early while it is set, so
     * every dismiss path sets it back to null to let the next tap open a new dialog.
     */
    DradalorPickerDialog dradalorPickerFragment;

    StreamBundle streamBundle;
    /**
     * Replaced by each showDatumInView. Live-event handling dereferences it, so it must be set
     * before the first live update arrives.
     */
    Datum datum;
    @Nullable
    Dradalor selectedDradalor;

    /**
     * Sum of the parsed values of the loaded list, reduced by deductDradalor after each bet. For
     * example, values "5" and "2.5" give 7.5, and a bet using 5 leaves 2.5.
     */
    protected float dradalorTotal = 0f;
    float dradalorSum = 0f;

    /**
     * Set to true in create() when the bundle category equals "HORSE_RACING". It gates alternate
     * styling, toggle behaviour, receipt width and the free-bet subscription on outcome taps.
     */
    boolean horseRacing=false;

    MarketAdapter marketAdapter;

    final OutcomeClickEvents.OutcomeClickListener outcomeClickListener = new OutcomeClickEvents.OutcomeClickListener() {

        @Override
        public void onOutcomeClicked(@NotNull MarketItem item, @NotNull OutcomeItemModel outcomeItem, int position) {

            Timber.d(outcomeItem.toString());

            // Taps are ignored while a stake is already in progress, so a second outcome cannot
            // replace the one being bet on.
            if (bettingView.isActive()) {
                return;
            }

            Outcome outcome = outcomeItem.getOutcome();

            // The betting view gets a new Outcome built from the tapped one. The original's id is
            // still used for the session, the subscription and tracking.
            bettingView.bindOutcome(new Outcome(outcome));
            bettingView.bindMarket(item.getMarket());
            bettingView.startStake();

            // The bet session opens right away, but the betting panel only appears after the list
            // has scrolled to the tapped row.
            presenter.openBetSession(outcome.getId());

            if(horseRacing){
                // Only for horse racing: subscribes for free bets with the user's Bpp token and a
                // subscriber built from this outcome's id and current price.
                presenter.subscribeForFreeBets(streamBundle.getUser().getBppToken(),buildBetSubscriber(outcome,item.getMarket().isEachWayAvailable()));
            }

            scrollBetListAndShowBetContentOnPosition(position);

            trackOutcomeSelected(outcome.getId());
        }
    };

    final MoreMarketsHandler.MoreMarketsClickListener moreMarketsListener = item -> {
        // The loading flag stops repeated taps from stacking requests until the adapter clears it.
        if (item.isLoading()) {
            return;
        }

        item.setLoading(true);
        // The prefix increment grows pageSize before passing it, so the first request asks for 10
        // and the second for 15.
        presenter.subscribeToEvent(pageSize += 5);
    };

    final View.OnClickListener balanceClickListener = view -> firebaseAnalytics.logBalanceClick();

    final StreamBetList.ToggleListener toggleListener = isOpened -> {

        // In horse-racing mode the external show/hide button becomes visible on any toggle,
        // whether the list opened or closed.
        if(horseRacing){ showHideButton.setVisibility(View.VISIBLE);}

        if (isOpened) {

            if(horseRacing){
                titleLayout.setVisibility(View.VISIBLE);
                // The horse-racing balance button only appears when the list's balance is above
                // zero, for example 0.01 but not 0.
                if(betList.getBalance()>0)
                    balanceHrButton.setVisibility(View.VISIBLE);
            }
            firebaseAnalytics.logStreamShowClick();
        } else {

            if(horseRacing){ balanceHrButton.setVisibility(View.GONE);}
            firebaseAnalytics.logStreamCloseClick();
        }
    };

    final AbstractBettingView.OnBetClickListener betClickListener = (view, place) -> {

        // Stake input and any earlier error are cleared before the request. The progress indicator
        // and loading text stay up until showBetResultInView or showBetErrorInView hides them.
        keypadView.hide();
        quickStakeView.hide();
        errorView.hideError();

        if (dradalorButton.isShown()) {
            // The Dradalor button is hidden during placement. showBetErrorInView shows it again if
            // freebets exist and the view is still active.
            dradalorButton.hideButton();
        }

        view.showProgress();
        presenter.placeBet(place);
        loadingTextView.setVisibility(View.VISIBLE);
    };

    final AbstractBettingView.OnStateChangeListener stateChangeListener = state -> {

        switch (state) {

            case AbstractBettingView.INACTIVE:
            // INACTIVE and SUSPENDED share this branch: all stake input is hidden and any open
            // picker dialog is dismissed.
            case AbstractBettingView.SUSPENDED:

                keypadView.hide();
                quickStakeView.hide();
                dradalorButton.hideButton();
                // With no dialog open, returning here ends the lambda. Nothing follows the switch,
                // so this has the same effect as break.
                if(dradalorPickerFragment==null) return;
                dradalorPickerFragment.dismissAllowingStateLoss();
                dradalorPickerFragment = null;
                break;

            case AbstractBettingView.ACTIVE:

                errorView.hideError();

                // The keypad returns on ACTIVE either when a stake can be entered or when a
                // Dradalor item is bound. Either check alone is enough.
                if (bettingView.isReadyForStake()) {
                    keypadView.show();
                    quickStakeView.show();
                }

                if (bettingView.hasDradalor()){
                    keypadView.show();
                    quickStakeView.show();
                }
                break;
        }
    };

    final AbstractBettingView.OnStakeClickListener stakeClickListener = () -> {

        // Tapping the stake while an error is fully shown swaps the error back for the keypad and
        // quick-stake row.
        if (errorView.isFullyOpaque()) {
            keypadView.show();
            quickStakeView.show();
            errorView.hideError();
        }
    };

    final View.OnClickListener receiptDoneListener = view -> {

        // resetBetView is the subclass hook and runs first. hideBetContent only hides viewSwitcher
        // later through hideContentRunnable, so updateLiveBetState still sees the panel as visible
        // at this point.
        resetBetView();
        hideBetContent();
        updateLiveBetState();
        receiptView.setVisibility(View.INVISIBLE);
        bettingView.clear();
        // Closes the presenter's session, which outcomeClickListener opened.
        presenter.closeBetSession();
    };

    /**
     * Posted by hideBetContent on the hide handler. It undoes showBetContentOnItemPosition: the
     * list is enabled again and market filtering is turned off. onStop removes all pending
     * callbacks, so a post made just before stop may not run.
     */
    final Runnable hideContentRunnable = new Runnable() {
        @Override
        public void run() {

            viewSwitcher.setVisibility(View.GONE);
            dradalorButton.reset();
            betList.setEnabled(true);
            marketAdapter.setFiltering(false);
        }
    };

    /**
     * Keypad presses go straight to the betting view, which formats the stake with the
     * BettingInputHandler set in create().
     */
    final KeypadView.OnKeyPressListener keypadListener = key -> bettingView.bindStake(key);

    final StreamBetQuickStakeView.QuickStakeListener quickStakeListener = amount -> bettingView.bindQuickStake(amount);

    final View.OnClickListener dradalorClickListener = view -> {

        // Acts as a toggle. If an item is bound, or an error is fully shown, the binding is
        // cleared and the button text reset. Otherwise the picker opens.
        if (bettingView.hasDradalor() || errorView.isFullyOpaque()) {
            bettingView.bindDradalor(null);
            setDradalorButtonText(null);
        } else {
           hideKeypadAndDisplayDradalorPickerFragment();
        }

        if (errorView.isFullyOpaque()) {
            errorView.hideError();
        }
    };

    /**
     * Empty until onFreebetsLoaded replaces it with the presenter's list.
     */
    List<Dradalor> freebets = Collections.emptyList();

    final MarketClickListener.DropClickListener dropListener = (button, item, position) -> {

        // Once the row is in place, filtering is turned on and scrolling locked while the drop
        // menu is open. The dismiss listener restores both.
        betList.scrollToItemThen(position, new StreamBetList.ScrollSettledListener() {
            @Override
            public void onSettled() {

                marketAdapter.setFiltering(true);
                betList.setScrollAndShowHideButtonEnabled(false);

                new DropItems(rootLayout, button, item)
                        .setDismissListener(() -> {
                            betList.setScrollAndShowHideButtonEnabled(true);
                            marketAdapter.setFiltering(false);
                        });
            }
        });

    };

    private void trackBetError(String message, String code) {

        // The Dradalor flag is sent as the string "true" or "false".
        firebaseAnalytics.logPlaceBetFailure(message, code,
                datum.getCategoryName(), String.valueOf(bettingView.hasDradalor()));
    }

    private void trackBetSuccess(@NonNull BetResult result) {

        // Both analytics services get the same receipt id and category, and the bet type is fixed
        // as "single".
        firebaseAnalytics.logSuccessfulBet(result.getReceiptId(), datum.getCategoryName(),
                String.valueOf(bettingView.hasDradalor()), "single");

        appsFlyerAnalytics.logBetEvent(result.getReceiptId(), datum.getCategoryName(),
                String.valueOf(bettingView.hasDradalor()), "single");
    }

    private void trackOutcomeSelected(String outcomeId) {

        firebaseAnalytics.logAddJalvedorSuccess(datum.getCategoryId(), datum.getTypeId(),
                datum.getIdAsString(), outcomeId);
    }

    private void updateDradalorTotal(List<Dradalor> freebets){
        // The running sum is reset on each call, so reloading the list recomputes the total
        // instead of adding to it.
        dradalorSum = 0f;

        for (Dradalor dradalor : freebets) {

            // Items with a null or empty value count as 0. See getDradalorValue.
            dradalorSum += getDradalorValue(dradalor);
        }
        dradalorTotal = dradalorSum;

        if (dradalorTotal > 0) {

            // A positive total switches the layout into Dradalor mode. With symbol "£" and total
            // 7.5, the label reads "£7.50" followed by a line break and FREEBETS. Locale.UK keeps
            // the decimal point regardless of the device locale.
            setDradalorMode(true);
            dradalorBalanceButton.setText(String.format(Locale.UK, "%s%.2f \nFREEBETS", currencySymbol, dradalorTotal));

        }else{
            setDradalorMode(false);
        }
    }

    /**
     * Passes the user, event and placed bet to betReceiptTracker.
     */
    private void updateTrackingData(@NonNull BetResult result) {

        // The user's currency is passed to both the transaction summary and the placed-bet record.
        betReceiptTracker.trackUser(streamBundle.getUser());
        betReceiptTracker.trackView(datum, streamBundle.getEventUrl());
        betReceiptTracker.trackTransactionSummary(result, streamBundle.getUser().getCurrency());
        betReceiptTracker.trackBetPlaced(result, datum, bettingView.getBettingMarket(),
                streamBundle.getUser().getCurrency());
    }

    private void syncBetListVisibility() {
        // Hides the list when there are no markets, the list is showing and no bet panel is open.
        // Expands it when the event is displayed, markets exist and the list is hidden. In any
        // other case nothing changes.
        if (marketAdapter.hasNoItems() && !betList.isHidden() && isBetContentHidden()) {
            betList.hide();
        } else if (datum.isDisplayed() && !marketAdapter.hasNoItems() && betList.isHidden()) {
            betList.expandIfCollapsed();
        }
    }

    private void updateMarketsEmptyState() {

        // While the bet panel is hidden, the betting view is not updated. handleLiveUpdate applies
        // the same rule.
        if (isBetContentHidden()) {
            return;
        }

        // Uses pending items, not all items, to tell the betting view that no markets remain to
        // bet on.
        bettingView.setIsMarketsEmpty(marketAdapter.hasNoPendingItems());
    }

    private void handleLiveEvent(Live live) {
        Live.Event event = live.getEvent();

        // Updates that carry no event are ignored here; they still reach the adapter and the
        // betting view.
        if (!live.isEvent()) {
            return;
        }

        if (datum.getLiveEvent() == null) {
            // The first live event is adopted as the datum's own. Later ones only update status
            // and displayed flags on that stored object.
            datum.setLiveEvent(event);
        }

        datum.getLiveEvent().setLiveStatus(event.getStatus(), event.getDisplayed());

        // The list is shown only when the event is displayed and markets exist. Otherwise it is
        // hidden only when no bet panel is open, so an open stake is not covered.
        if (datum.getLiveEvent().isDisplayed() && !marketAdapter.hasNoItems()) {
            betList.show();
        } else {
            if (isBetContentHidden()) {
                betList.hide();
            }
        }
    }

    private List<Dradalor> getFreebets() {
        // Returns the shared freebets list itself when nothing is bound. Otherwise it returns a
        // new list without the bound item, matched with equals, so the picker offers only the
        // other items.
        Dradalor selected = bettingView.getDradalor();

        if (selected == null) {
            return freebets;
        } else {
            List<Dradalor> result = new ArrayList<>();

            for (Dradalor dradalor : freebets) {
                if (selected.equals(dradalor)) {
                    continue;
                }

                result.add(dradalor);
            }

            return result;
        }
    }

    private void registerInternetConnectionReceiver() {
        // internetConnectionReceiver is registered here from onStart and unregistered in onStop,
        // so these calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(internetConnectionReceiver, filter);
    }

    /**
     * Builds the free-bet subscription for one outcome: a WIN leg whose single part references the
     * outcome id, priced from its current fractional price and price type.
     */
    private BuildBetSubscriber buildBetSubscriber(Outcome outcome, boolean isEachWay) {

        ChannelRef ref = new ChannelRef();
        ArrayList<Leg> legs = new ArrayList<>();

        Leg leg = new Leg();
        SportsLeg sportLeg = new SportsLeg();
        LegPart part = new LegPart();
        part.setOutcomeRef(new OutcomeRef(outcome.getId()));
        ArrayList<LegPart> parts = new ArrayList<>();
        parts.add(part);

        WinPlaceRef winPlaceRef = new WinPlaceRef();
        winPlaceRef.setId("WIN");
        sportLeg.setWinPlaceRef(winPlaceRef);
        sportLeg.setLegPart(parts);
        // The price takes numerator and denominator separately. For example, 5/2 odds pass 5 and 2
        // along with the outcome's price type.
        sportLeg.setPrice(new Price(outcome.getCurrentPrice().getFractionalNum(), outcome.getCurrentPrice().getFractionalDen(),new PriceTypeRef(outcome.getPriceType())));
        leg.setSportsLeg(sportLeg);

        Leg legEF = new Leg();
        legEF.setDocumentId(2);
        SportsLeg sportsLegEF = new SportsLeg();
        LegPart partEF = new LegPart();
        partEF.setOutcomeRef(new OutcomeRef(outcome.getId()));
        ArrayList<LegPart> partsEF = new ArrayList<>();
        partsEF.add(part);

        WinPlaceRef winPlaceRefEF = new WinPlaceRef();
        winPlaceRefEF.setId("EACH_WAY");
        sportsLegEF.setWinPlaceRef(winPlaceRefEF);
        sportsLegEF.setLegPart(partsEF);
        sportsLegEF.setPrice(new Price(outcome.getCurrentPrice().getFractionalNum(), outcome.getCurrentPrice().getFractionalDen(),new PriceTypeRef(outcome.getPriceType())));
        legEF.setSportsLeg(sportsLegEF);

        ArrayList<LegGroup> legGroups = new ArrayList<>();
        ArrayList<LegRef> legRefArrayList = new ArrayList<>();
        // The leg group holds a single LegRef on which no field is set.
        LegRef legRef = new LegRef();
        legRefArrayList.add(legRef);
        LegGroup group = new LegGroup();
        group.setLegRef(legRefArrayList);
        legGroups.add(group);

        legs.add(leg);

        // The ChannelRef is passed with no field set. The leg list holds only the WIN leg added
        // above.
        return new BuildBetSubscriber(ref,legs,legGroups,"N");
    }

    private SportBetComponent buildComponent(StreamBundle streamBundle) {
        // The module receives the event id, the user and this activity, so the presenter it
        // provides calls back into the show...InView methods here.
        return DaggerSportBetComponent.builder()
                .appComponent(App.getComponent())
                .sportBetModule(new SportBetModule(
                        streamBundle.getEventId(),
                        streamBundle.getUser(),
                        this))
                .build();
    }

    void hideBetContent() {

        // Input and error views hide at once. The panel itself waits for hideContentRunnable, so
        // isBetContentHidden stays false until that runnable has run.
        if (keypadView.isFullyVisible()) {
            keypadView.hide();
        }

        quickStakeView.hide();
        betIdView.hide();
        errorView.hideError();
        // The delay is 250 ms when the error view is fully opaque and 0 otherwise.
        getHideHandler().postDelayed(hideContentRunnable, hideBetContentDelay());
    }

    public void setBalanceText(float balance) {

        // Formats as symbol plus two decimals with Locale.UK. With "£" and 12.5 this gives
        // "£12.50".
        balanceHrButton.setText(String.format(Locale.UK, "%s%.2f", currencySymbol, balance));
    }

    void updateLiveBetState() {
        // The list shows only when the event is displayed, it is not the case that the list is
        // open with no pending markets, and markets exist. Every other case hides it. This
        // requires datum to already hold a live event.
        if (datum.getLiveEvent().isDisplayed() && !isMarketsEmptyAndCollapsed()) {
            if (isLiveEventShowing()) {
                betList.show();
            }
        } else {
            betList.hide();
        }
    }

    @NotNull
    User initUser() {
        // Seeds the list and the horse-racing balance with the bundle user's currency and balance.
        // setCurrencySymbol must run before setBalanceText, which uses the field.
        User user = streamBundle.getUser();
        betList.setCurrencySymbol(user.getCurrencySymbol());
        betList.setBalance(user.getBalance());
        setCurrencySymbol(user.getCurrencySymbol());
        setBalanceText(user.getBalance());

        // Registers this activity in WebBridge's static listener field, so later balance pushes
        // arrive at onBalanceChanged.
        WebBridge.onBalanceChangeListner = this;
        return user;
    }

    private void updateMyBetsCounter() {
        // Uses the app.webbridge WebBridge singleton, a different class from the imported
        // web.WebBridge, to send a balance refresh and a bet-placed notice.
        app.webbridge.WebBridge.getInstance().sendBalanceUpdate();
        app.webbridge.WebBridge.getInstance().sendStreamBetPlaced();
    }

    private void deductDradalor(Stake stake) {
        // Only stakes that carry a Dradalor amount change the total. With a total of 7.5 and a
        // stake of 5, the label shows 2.50. A total of 0 or below leaves Dradalor mode.
        if (stake.hasDradalor()) {

            dradalorTotal = dradalorTotal - stake.getDradalor();

            if (dradalorTotal > 0) {
                dradalorBalanceButton.setText(String.format(Locale.UK, "%s%.2f \nFREEBETS", currencySymbol, dradalorTotal));
            } else {
                setDradalorMode(false);
            }
        }
    }

    private Float getDradalorValue(Dradalor dradalor) {

        if (dradalor.getValue() != null && !dradalor.getValue().isEmpty()) {
            // Float.parseFloat throws NumberFormatException for non-numeric text. Only null and
            // empty values are mapped to 0.
            return Float.parseFloat(dradalor.getValue());
        } else {
            return 0f;
        }
    }

    private boolean isLiveEventShowing() {
        // Both conditions are required: the live event is displayed and the adapter holds at least
        // one market.
        return datum.getLiveEvent().isDisplayed() && !marketAdapter.hasNoItems();
    }

    private boolean isMarketsEmptyAndCollapsed() {
        // True when no pending markets remain while the list is open. updateLiveBetState then
        // hides the list.
        return marketAdapter.hasNoPendingItems() && !betList.isHidden();
    }

    private boolean isBetContentHidden() {
        // The panel counts as hidden only once hideContentRunnable has set viewSwitcher to GONE.
        return viewSwitcher.getVisibility() == View.GONE;
    }

    private long hideBetContentDelay() {
        // The 250 ms delay applies only when an error is fully opaque. Otherwise hiding is posted
        // with no delay.
        return errorView.isFullyOpaque() ? 250L : 0L;
    }

    /**
     * Subclass hook. receiptDoneListener calls it before any other step of the reset.
     */
    abstract void resetBetView();

    @Override
    public void onBalanceChanged(@NonNull String value) {

        // An empty string is ignored. Any other value is parsed as a float and shown in the list
        // and the horse-racing balance.
        if (!value.isEmpty()) {
            showBalanceInView(Float.parseFloat(value));
        }
    }

    @Override
    public void onLiveUpdate(@NonNull Live live) {
        // The adapter gets the update first, then the stored event status is refreshed, then the
        // open betting view.
        marketAdapter.onLive(live);
        handleLiveEvent(live);
        handleLiveUpdate(live);
    }

    void scrollBetListAndShowBetContentOnPosition(int position) {

        // The betting panel appears only after scrolling settles, so it opens aligned with the
        // tapped row.
        betList.scrollToItemThen(position, new StreamBetList.ScrollSettledListener() {
            @Override
            public void onSettled() {
                showBetContentOnItemPosition();
            }
        });
    }

    /**
     * Finishes early if there is no bundle or if the config check returns false. Injection has to
     * come before that check, because appConfig is injected.
     */
    @Override
    protected void create() {
        streamBundle = getIntent().getParcelableExtra("EXTRA_STREAM_BUNDLE");

        if (streamBundle == null) {
            finish();
            return;
        }

        buildComponent(streamBundle).inject(this);

        if (!appConfig.isConfigured()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_stream_bet_sport);

        rootLayout = findViewById(R.id.content);
        betList = findViewById(R.id.stream_bet_list);
        showHideButton = findViewById(R.id.button_show_hide);
        titleTextView = findViewById(R.id.text_view_title);

        // The title starts with the bundle's event name in upper case. showDatumInView later
        // replaces it with the datum's name.
        titleTextView.setText(streamBundle.getEventName().toUpperCase(Locale.ROOT));
        titleLayout= findViewById(R.id.linear_layout_title);

        // The adapter receives the outcome, more-markets and drop listeners together with the race
        // image endpoint from config.
        marketAdapter = new MarketAdapter(outcomeClickListener, moreMarketsListener,dropListener,appConfig.getImageRaceEndpoint());
        betList.setAdapter(marketAdapter);

        balanceHrButton = findViewById(R.id.button_balance_hr);
        dradalorBalanceButton = findViewById(R.id.dradalor_balance);

        if(streamBundle.getCategory().equals("HORSE_RACING"))
        {
            horseRacing = true;
            // In horse-racing mode the list's own show/hide and balance buttons are hidden, and
            // the activity-level show/hide button drives the toggle instead.
            betList.showHideButton.setVisibility(View.GONE);
            betList.balanceButton.setVisibility(View.GONE);
            betList.setUpHrToggleButton(showHideButton);
            betList.clearRecyclerListeners();
        }

        // initUser needs betList bound and sets currencySymbol, so it must come after the list
        // lookups and before any label formatting.
        User user = initUser();

        betList.setBalanceButtonClickListener(balanceClickListener);
        balanceHrButton.setOnClickListener(balanceClickListener);
        betList.setOnToggleListener(toggleListener);

        bettingView = findViewById(R.id.betting_view);
        bettingView.setStakeFormatter(new BettingInputHandler(user.getCurrencySymbol()));
        bettingView.bindUser(user);
        bettingView.setOnBetClickListener(betClickListener);
        bettingView.setOnStateChangeListener(stateChangeListener);
        bettingView.setOnStakeClickListener(stakeClickListener);
        // An empty event is bound until the first live update supplies a real one through
        // handleLiveUpdate.
        bettingView.bindEvent(Live.Event.EMPTY);

        receiptView = findViewById(R.id.betting_receipt_view);
        receiptView.bindUser(user);
        receiptView.setOnDoneClickListener(receiptDoneListener);

        betIdView = findViewById(R.id.text_view_bet_id);

        viewSwitcher = findViewById(R.id.view_switcher);

        keypadView = findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(keypadListener);
        quickStakeView = findViewById(R.id.quick_stake_view);
        int quickStake;

        // The quick-stake amounts come from a resource array chosen by currency: one for "SEK",
        // the default one for anything else.
        if(user.getCurrency().equals("SEK"))
        {
            quickStake = R.array.sb_quick_stake_sek;
        }else {
            quickStake = R.array.sb_quick_stake_default;
        }

        // setDradalorMode touches viewSwitcher, bettingView, keypadView, quickStakeView and
        // rootLayout, so it must run after all of them are bound.
        setDradalorMode(false);

        quickStakeView.addButtons(user.getCurrencySymbol(), quickStake,horseRacing);
        quickStakeView.setQuickStakeListener(quickStakeListener);
        errorView = findViewById(R.id.bet_view_error);
        loadingTextView = findViewById(R.id.text_view_loading);
        dradalorButton = findViewById(R.id.button_dradalor);
        dradalorButton.setOnClickListener(dradalorClickListener);

        if (horseRacing) {

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) betList.getLayoutParams();
            // Horse racing uses the taller bottom margin from stream_bet_margin_bottom_hr for both
            // the list and the view switcher.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, getResources().getDimensionPixelSize(R.dimen.stream_bet_margin_bottom_hr));
            betList.setLayoutParams(params);

            ViewGroup.MarginLayoutParams viewSwitcherParam = (ViewGroup.MarginLayoutParams) viewSwitcher.getLayoutParams();
            viewSwitcherParam.setMargins(params.leftMargin, params.topMargin, params.rightMargin, getResources().getDimensionPixelSize(R.dimen.stream_bet_margin_bottom_hr));
            viewSwitcher.setLayoutParams(viewSwitcherParam);

            keypadView.useInvertedTheme();

            bettingView.setHorseRaceEnabled();
            // A transparent card background with no elevation, paired with white text below, so
            // the betting view sits directly over the stream.
            bettingView.setCardBackgroundColor(Color.parseColor("#00000000"));
            bettingView.setCardElevation(0f);
            bettingView.beforeStakeMask.setVisibility(View.VISIBLE);
            bettingView.afterStakeMask.setVisibility(View.VISIBLE);
            bettingView.outcomeNameTextView.setTextColor(getResources().getColor(R.color.white));
            bettingView.marketNameTextView.setTextColor(getResources().getColor(R.color.white));
            bettingView.oddTextView.setTextColor(getResources().getColor(R.color.white));
            bettingView.priceTextView.setTextColor(getResources().getColor(R.color.white));
            bettingView.returnsTextView.setTextColor(getResources().getColor(R.color.white));
            bettingView.betButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_stream_bet_betting_hr));
            bettingView.clearButton.setBackground(getResources().getDrawable(R.drawable.selector_stream_bet_betting_clear_button_card));
            bettingView.findViewById(R.id.content_timer).setBackground(getResources().getDrawable(R.drawable.bg_done));
            bettingView.stateTextView.setTextColor(getResources().getColor(R.color.white));
            bettingView.stakeTextView.setBackground(getResources().getDrawable(R.drawable.bg_stream_stake));
            bettingView.stakeLayout.setBackground(getResources().getDrawable(R.drawable.bg_stream_stake));
            bettingView.stakeTextView.setTextColor(getResources().getColor(R.color.white));
            bettingView.returnsTitleTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    void hideDradalorPickerFragment(){

        // Does nothing when no dialog is open. Otherwise it dismisses the dialog and brings back
        // stake input.
        if(dradalorPickerFragment==null) return;
        dradalorPickerFragment.dismissAllowingStateLoss();
        keypadView.show();
        quickStakeView.show();
        dradalorPickerFragment = null;
    }

    void hideKeypadAndDisplayDradalorPickerFragment(){

        showDradalorPicker();

        // One-shot listener: it clears itself once the keypad finishes hiding.
        keypadView.setToggleAnimationListener(new KeypadView.ToggleAnimationListener() {
            @Override
            public void onHidden() {
                keypadView.setToggleAnimationListener(null);
            }
        });

        keypadView.hide();
        quickStakeView.hide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When landscape is forced, rotation changes are ignored.
        if (StreamFragment.Companion.isForceLandscape()) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Turning to portrait ends this screen with RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerInternetConnectionReceiver();
        // The event is requested with the current pageSize, so markets loaded before a stop are
        // requested again on restart.
        presenter.subscribe();
        presenter.subscribeToEvent(pageSize);

        streamPlayerView.setOnClickListener(v -> {

            // Player taps show the controls when no picker sheet is set. Otherwise they close the
            // picker dialog.
            if (dradalorPickerSheet == null) {
                showControls();
            } else {
                hideDradalorPickerFragment();
            }
        });

        if(horseRacing){

            streamPlayerControl.setBackgroundResource(R.color.black_alpha_50);
            streamPlayerControl.tintIconsLight();
        }

        firebaseAnalytics.logViewMarkets();
    }

    @Override
    protected void onStop() {

        if (dradalorPickerSheet != null) {
            dradalorPickerSheet.dismiss();
        }

        // Cancels any pending hideContentRunnable before the presenter and views are released.
        getHideHandler().removeCallbacksAndMessages(null);
        presenter.onDestroy();
        bettingView.release();
        unregisterReceiver(internetConnectionReceiver);
        
        super.onStop();
    }

    public void setDradalorButtonText(@Nullable Dradalor dradalor){
        
        selectedDradalor = dradalor;
        // No item selects the "use" text and a bound item selects the "edit" text.
        int textId = dradalor == null ? R.string.stream_bet_betting_view_btn_dradalor_use :
            R.string.stream_bet_betting_view_btn_dradalor_edit;

        bettingView.dradaLorTextView.setText(textId);
    }

    public void onFreebetsLoaded(@NonNull List<Dradalor> freebets) {

        this.freebets = freebets;
        // updateDradalorTotal may switch layout mode and change quickStakeView.buttonWidth. The
        // buttons are then removed and added again below, so they pick up the new width.
        updateDradalorTotal(freebets);

        bettingView.dradaLorTextView.setText(R.string.stream_bet_betting_view_btn_dradalor_use);
        int quickStake;
        if(streamBundle.getUser().getCurrency().equals("SEK"))
        {
            quickStake = R.array.sb_quick_stake_sek;
        }else {
            quickStake = R.array.sb_quick_stake_default;
        }

        quickStakeView.removeAllViewsInLayout();
        quickStakeView.addButtons(streamBundle.getUser().getCurrencySymbol(), quickStake,horseRacing);
        quickStakeView.setQuickStakeListener(quickStakeListener);
    }

    void setUpDradalor(@Nullable Dradalor dradalor) {

        bettingView.bindDradalor(dradalor);
        setDradalorButtonText(dradalor);

        // After clearing the item, stake input is shown. hideDradalorPickerFragment also shows it
        // whenever a dialog was open.
        if (dradalor == null) {
            keypadView.show();
            quickStakeView.show();
        }
        hideDradalorPickerFragment();
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void showBalanceInView(float balance) {

        betList.setBalance(balance);
        setBalanceText(balance);
    }

    void showBetContentOnItemPosition() {

        // Disables the list and turns market filtering on while the panel is open.
        // hideContentRunnable reverses both.
        betList.setEnabled(false);
        // Child index 0 is the betting view and 1 is the receipt. See BetContent.
        viewSwitcher.setDisplayedChild(BetContent.BETTING_VIEW);
        viewSwitcher.setVisibility(View.VISIBLE);
        marketAdapter.setFiltering(true);

        keypadView.show();
        quickStakeView.show();
    }

    @Override
    public void showBetBirInView(@NonNull BetBir bir) {
        bettingView.bindBir(bir);
    }

    @Override
    public void showBetSubscriptionInView(@NonNull BetSubscription subscription) {
        bettingView.bindMarket(subscription.getMarket());
    }

    @Override
    public void showBetErrorInView(@NonNull BetError error) {

        bettingView.hideProgress();
        // The bet button is enabled only when the error allows another bet and the betting view is
        // still active.
        bettingView.setBetButtonEnabled(error.isBetAvailable() && bettingView.isActive());
        loadingTextView.setVisibility(View.GONE);

        // Shows again the Dradalor button that betClickListener hid, as long as freebets exist and
        // the view is active.
        if(dradalorButton.hasFreebets() && bettingView.isActive()) {
            dradalorButton.showButton();
        }

        errorView.showError(error, bettingView.getBettingPlace());

        trackBetError(error.getMessage(), error.getCode());
    }

    @Override
    public void showBetResultInView(@NonNull BetResult result) {

        // The receipt is filled before clearStake, because it reads the stake and the Dradalor
        // flag from the betting view.
        receiptView.bindResult(result,bettingView.hasDradalor());
        receiptView.setStakeText(bettingView.getStake(),bettingView.hasDradalor());
        receiptView.bindMarketName(bettingView.getMarketName());
        receiptView.setVisibility(View.VISIBLE);

        if(horseRacing){
            ViewGroup.LayoutParams layoutParams= viewSwitcher.getLayoutParams();
            // The horse-racing receipt uses the standard item width, whatever width Dradalor mode
            // set.
            layoutParams.width =getResources().getDimensionPixelSize(R.dimen.stream_bet_item_width);
            viewSwitcher.setLayoutParams(layoutParams);

            receiptView.showDradalorLayout(bettingView.getStake(),bettingView.getDradaLorStake(),currencySymbol);
        }

        bettingView.clearStake();
        bettingView.hideProgress();
        viewSwitcher.setDisplayedChild(BetContent.RECEIPT_VIEW);
        betIdView.show(result.getReceiptId());
        loadingTextView.setVisibility(View.GONE);

        // Analytics, the Dradalor total, and the balance and bet-placed notices are updated only
        // after the receipt is shown.
        trackBetSuccess(result);
        updateTrackingData(result);
        deductDradalor(result.getStake());
        updateMyBetsCounter();
    }

    @Override
    public void showDatumInView(@NonNull Datum datum) {

        // Keeps the live event from the previous datum, so statuses received from live updates
        // survive a datum refresh.
        if (this.datum != null) {
            datum.setLiveEvent(this.datum.getLiveEvent());
        }
        this.datum = datum;

        titleTextView.setText(datum.getName().toUpperCase(Locale.ROOT));
        marketAdapter.setDatum(this.datum);
        syncBetListVisibility();
        updateMarketsEmptyState();
    }

    @Override
    public void showFreebetsInView(@NotNull List<Dradalor> freebets) {

        onFreebetsLoaded(freebets);
    }

    void showDradalorPicker(){

        if(dradalorPickerFragment!=null) return;

        // The dialog gets the list without the bound item, plus the bound item itself. Its
        // selection is routed through setUpDradalor.
        dradalorPickerFragment=DradalorPickerDialog.newInstance(streamBundle.getUser().getCurrencySymbol(),getFreebets(),bettingView.hasDradalor(),bettingView.getDradalor());
        dradalorPickerFragment.show(getSupportFragmentManager(),DradalorPickerDialog.TAG);
        dradalorPickerFragment.setListener(new DradalorPickerDialog.DradalorDialogListener() {
            @Override
            public void onDradalorSelected(@Nullable Dradalor dradalor) {

                setUpDradalor(dradalor);
            }
        });

        keypadView.hide();
        quickStakeView.hide();
    }

    public void setDradalorMode(Boolean dradalor){

        // Dradalor mode widens the view switcher to the horse-racing width, narrows the outcome
        // and stake labels, switches the keypad to a half-row layout and shows the freebets
        // controls.
        if(dradalor){

            quickStakeView.buttonWidth=getResources().getDimensionPixelSize(R.dimen.keypad_view_hr_button_width);
            keypadView.setHalfRowLayout(true);

            ViewGroup.LayoutParams viewSwitcherParams= viewSwitcher.getLayoutParams();
            ViewGroup.LayoutParams outcomeParams= bettingView.outcomeNameTextView.getLayoutParams();
            ViewGroup.LayoutParams stakeParams= bettingView.beforeStakeMask.getLayoutParams();
            ViewGroup.LayoutParams switcherParams= bettingView.switcher.getLayoutParams();

            viewSwitcherParams.width =getResources().getDimensionPixelSize(R.dimen.stream_bet_item_hr_width);
            outcomeParams.width=getResources().getDimensionPixelSize(R.dimen.stream_bet_dradalor_tv_outcome_width);
            stakeParams.width=getResources().getDimensionPixelSize(R.dimen.stream_bet_dradalor_tv_outcome_width);
            switcherParams.width=getResources().getDimensionPixelSize(R.dimen.stream_bet_dradalor_switcher_bet_now_width);
            viewSwitcher.setLayoutParams(viewSwitcherParams);
            bettingView.outcomeNameTextView.setLayoutParams(outcomeParams);
            bettingView.beforeStakeMask.setLayoutParams(stakeParams);
            bettingView.switcher.setLayoutParams(switcherParams);

            bettingView.stakeLayout.setVisibility(View.VISIBLE);
            bettingView.freebetsLayout.setVisibility(View.VISIBLE);
            bettingView.freebetsLinearLayout.setOnClickListener(dradalorClickListener);
            bettingView.freebetsLinearLayout.setVisibility(View.VISIBLE);
            bettingView.dradaLorTextView.setVisibility(View.VISIBLE);

            if(horseRacing) {
                bettingView.freebetsLinearLayout.setBackground(getResources().getDrawable(R.drawable.bg_stream_stake));
                bettingView.freebetsLayout.setBackground(getResources().getDrawable(R.drawable.bg_stream_stake));
                bettingView.dradaLorTextView.setTextColor(getResources().getColor(R.color.white));
            }

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            // In this mode, the keypad's end is tied to the quick-stake row's start, and the
            // quick-stake row's end is tied to the switcher's end. This places the quick-stake row
            // on the right.
            constraintSet.clear(keypadView.getId(), ConstraintSet.END);
            constraintSet.connect(keypadView.getId(), ConstraintSet.END, quickStakeView.getId(), ConstraintSet.START);
            constraintSet.clear(quickStakeView.getId(), ConstraintSet.START);
            constraintSet.connect(quickStakeView.getId(), ConstraintSet.END, viewSwitcher.getId(), ConstraintSet.END);
            constraintSet.applyTo(rootLayout);
        }
        else{
            // Standard mode restores default widths and a full-row keypad, and hides the freebets
            // controls. The click listener is still attached.
            quickStakeView.buttonWidth=getResources().getDimensionPixelSize(R.dimen.keypad_view_button_width);
            keypadView.setHalfRowLayout(false);

            ViewGroup.LayoutParams viewSwitcherParams= viewSwitcher.getLayoutParams();
            ViewGroup.LayoutParams outcomeParams= bettingView.outcomeNameTextView.getLayoutParams();
            ViewGroup.LayoutParams stakeParams= bettingView.beforeStakeMask.getLayoutParams();
            ViewGroup.LayoutParams switcherParams= bettingView.switcher.getLayoutParams();

            viewSwitcherParams.width =getResources().getDimensionPixelSize(R.dimen.stream_bet_item_width);
            outcomeParams.width=getResources().getDimensionPixelSize(R.dimen.stream_bet_tv_outcome_width);
            stakeParams.width=getResources().getDimensionPixelSize(R.dimen.stream_bet_tv_outcome_width);
            switcherParams.width=getResources().getDimensionPixelSize(R.dimen.stream_bet_switcher_bet_now_width);
            viewSwitcher.setLayoutParams(viewSwitcherParams);
            bettingView.outcomeNameTextView.setLayoutParams(outcomeParams);
            bettingView.beforeStakeMask.setLayoutParams(stakeParams);
            bettingView.switcher.setLayoutParams(switcherParams);

            bettingView.stakeLayout.setVisibility(View.VISIBLE);
            bettingView.freebetsLayout.setVisibility(View.GONE);
            bettingView.freebetsLinearLayout.setOnClickListener(dradalorClickListener);
            bettingView.freebetsLinearLayout.setVisibility(View.GONE);
            bettingView.dradaLorTextView.setVisibility(View.GONE);

            if(horseRacing) {
                bettingView.freebetsLinearLayout.setBackground(getResources().getDrawable(R.drawable.bg_stream_stake));
                bettingView.freebetsLayout.setBackground(getResources().getDrawable(R.drawable.bg_stream_stake));
                bettingView.dradaLorTextView.setTextColor(getResources().getColor(R.color.white));
            }

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            // Standard mode ties the keypad's end to the switcher's end and starts the quick-stake
            // row after the keypad.
            constraintSet.clear(keypadView.getId(), ConstraintSet.END);
            constraintSet.connect(keypadView.getId(), ConstraintSet.END, viewSwitcher.getId(), ConstraintSet.END);
            constraintSet.clear(quickStakeView.getId(), ConstraintSet.END);
            constraintSet.connect(quickStakeView.getId(), ConstraintSet.START, keypadView.getId(), ConstraintSet.END);
            constraintSet.applyTo(rootLayout);
        }
    }

    /**
     * Child indices for viewSwitcher. Source retention only, so the values are compile-time
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface BetContent {
        int BETTING_VIEW = 0;
        int RECEIPT_VIEW = 1;
    }

    private void handleLiveUpdate(Live live) {

        // While the panel is hidden, updates do not reach the betting view. Only the adapter and
        // the stored event status are updated.
        if (isBetContentHidden()) {
            return;
        }

        bettingView.onLive(live);
        // Only updates carrying an event replace the bound event. Any other update still goes
        // through onLive and refreshes the empty-markets flag.
        if (live.isEvent()) {
            bettingView.bindEvent(live.getEvent());
        }
        updateMarketsEmptyState();
    }
}
