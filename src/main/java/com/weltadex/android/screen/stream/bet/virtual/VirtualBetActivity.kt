/*
 * Runs a landscape virtual-sports stream with a betting panel over it. On creation it reads the
 * event and stream bundle from the launching intent, builds its injection component and attaches
 * listeners to the bet list, betting input, receipt, keypad, quick-stake and freebet views. The
 * presenter sends content back through the VirtualBetView callbacks: a sport list fills a sport
 * adapter, a chosen event's Datum gets a sport-specific market adapter with a countdown, and bet
 * results or errors move the ViewSwitcher between its betting and receipt pages. Picking an
 * outcome opens a bet session and shows the keypad, while clearing the bet or closing the receipt
 * closes the session and hides the bet content. The two adapters are never kept together, since
 * each show method drops the other, and presenter subscriptions are torn down on stop or network
 * loss and rebuilt when the network returns.
 */
package com.weltadex.android.screen.stream.bet.virtual

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.IBinder
import android.view.View

import stream.drop.DropItems
import stream.drop.MarketClickListener
import app.config.EndpointConfig
import app.config.SystemConfigHolder
import app.dradalor.DradalorPickerSheet
import app.market2.MarketListAdapter
import app.market2.VirtualUpcomingHolder
import app.market2.MarketItem
import app.outcome.OutcomeClickEvents
import app.outcome.OutcomeItemModel as OutcomeItem
import web.WebBridge
import app.webbridge.WebBridge as WebMessenger
import virtual.sportlist.VirtualSportItem
import virtual.sportlist.VirtualSportViewHolder
import boxingmarket.BoxingMarketAdapter
import dropdownmarket.DropdownMarketAdapter
import racemarket.RaceMarketAdapter
import dalrotec.DalroTecAdapter
import di.streamview.StreamBetViewModule

import com.weltadex.android.App
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager
import com.weltadex.android.data.freebets.Dradalor
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.model.module.Outcome
import com.weltadex.android.data.microservice.source.betting.model.BetBir
import com.weltadex.android.data.microservice.source.betting.model.BetError
import com.weltadex.android.data.microservice.source.betting.model.BetPlace
import com.weltadex.android.data.microservice.source.betting.model.BetResult
import com.weltadex.android.data.microservice.source.betting.model.BetSubscription
import com.weltadex.android.data.microservice.source.betting.model.Stake
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport
import com.weltadex.android.data.web.localStorage.model.User
import com.weltadex.android.data.web.stream.model.VirtualStreamEvent
import com.weltadex.android.screen.stream.BaseStreamActivity
import com.weltadex.android.screen.stream.StreamBundle
import com.weltadex.android.screen.stream.StreamPlayerService
import com.weltadex.android.screen.stream.bet.sport.BettingInputHandler
import com.weltadex.android.screen.stream.bet.sport.view.AbstractBettingView
import com.weltadex.android.screen.stream.bet.sport.view.KeypadView
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetList
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetQuickStakeView
import com.weltadex.android.screen.stream.bet.virtual.adapter.sport.VirtualSportAdapter
import com.weltadex.android.screen.stream.bet.virtual.view.CountDownTextView
import com.teltalix.jalrarex.R

import javax.inject.Inject

import android.widget.ViewSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDradalorButton
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetErrorView
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetIdView
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetReceiptView
import com.weltadex.android.screen.stream.bet.virtual.view.UpcomingView
import com.weltadex.android.screen.stream.bet.virtual.view.VirtualBettingView
import com.weltadex.android.screen.stream.bet.virtual.view.VirtualStreamBetList

import timber.log.Timber

/**
 * Implements VirtualBetView to receive presenter output, and implements BalanceChangeListener to
 * receive balance strings from WebBridge once create registers it.
 */
class VirtualBetActivity : BaseStreamActivity(), VirtualBetView, WebBridge.BalanceChangeListener {

    /**
     * Filled by the component built in buildVirtualStreamPresentations during create, so any use
     * before that call throws, as a lateinit does.
     */
    @Inject
    lateinit var presenter: VirtualBetPresenter

    @Inject
    lateinit var systemConfigHolder: SystemConfigHolder

    /**
     * Checked in create right after injection; when it is not configured, the activity finishes
     * before any layout is set.
     */
    @Inject
    lateinit var envConfigHolder: EndpointConfig

    @Inject
    lateinit var fireBaseAnalytics: FirebaseAnalyticsManager

    /**
     * Non-null only while a picker sheet is shown. The stream player click handler and
     * displayDradaLorPickerFragment use it as a flag, and hideDradalorPickerFragment resets it to
     * null.
     */
    var dradaLorPickerFragment: DradalorPickerSheet? = null

    /**
     * Holds the most recent popup opened from a drop button, so showUpcomingButton can animate it
     * out when the market list is hidden.
     */
    var dropDownPopup: DropItems? = null
    lateinit var user: User
    /**
     * Set only by showDatumInView. onNetworkConnectionBack checks isInitialized to decide whether
     * to resubscribe with this id or with the id of the launching event.
     */
    lateinit var datum: Datum
    /**
     * Comes from the intent. Its sportId is overwritten when a sport item is picked, and the whole
     * object is returned to the caller by finishActivityWithParams.
     */
    lateinit var virtualStreamEvent: VirtualStreamEvent
    /**
     * Replaced by mapStreamBundle with a copy for each datum, so each copy starts from the
     * previous one.
     */
    lateinit var streamBundle: StreamBundle

    /**
     * A non-null value means the sport list is on screen. onNetworkConnectionBack uses this to
     * choose between resubscribing to sports or to a single event.
     */
    var sportAdapter: VirtualSportAdapter? = null
    var marketAdapter: MarketListAdapter? = null

    // the views of activity_stream_bet_virtual
    private val streamBetListView by lazy { findViewById<VirtualStreamBetList>(R.id.streamBetListView)!! }
    /**
     * Like streamBetListView, each view is looked up lazily on first access, so none may be
     * touched before setContentView in create. The !! throws if the layout has no view with that
     * id.
     */
    private val upcomingView by lazy { findViewById<UpcomingView>(R.id.upcomingView)!! }
    private val streamBettingView by lazy { findViewById<VirtualBettingView>(R.id.streamBettingView)!! }
    private val streamBetReceiptView by lazy { findViewById<StreamBetReceiptView>(R.id.streamBetReceiptView)!! }
    private val keypadView by lazy { findViewById<KeypadView>(R.id.keypadView)!! }
    private val quickStakeView by lazy { findViewById<StreamBetQuickStakeView>(R.id.quickStakeView)!! }
    private val button_dradalor by lazy { findViewById<StreamBetDradalorButton>(R.id.button_dradalor)!! }
    private val streamBetIdView by lazy { findViewById<StreamBetIdView>(R.id.streamBetIdView)!! }
    private val betsCounterView by lazy { findViewById<View>(R.id.betsCounterView)!! }
    private val errorView by lazy { findViewById<StreamBetErrorView>(R.id.errorView)!! }
    private val viewSwitcher by lazy { findViewById<ViewSwitcher>(R.id.viewSwitcher)!! }
    private val popupDim by lazy { findViewById<ConstraintLayout>(R.id.popupDim)!! }

    /**
     * Each value is the ViewSwitcher child index: 0 is the betting input page and 1 is the receipt
     * page.
     */
    enum class ViewSwitcherPage(val value: Int) {
        BETTING_VIEW(0),
        RECEIPT_VIEW(1)
    }

    override fun create() {
        // Both extras are required and the !! throws when one is absent. createIntent puts in both
        // under the same keys.
        virtualStreamEvent = intent.getParcelableExtra(EXTRA_VIRTUAL_STREAM_EVENT)!!
        streamBundle = intent.getParcelableExtra("EXTRA_STREAM_BUNDLE")!!
        user = streamBundle.user
        // Sets this activity as WebBridge's balance listener, so balance pushes reach
        // onBalanceChanged.
        WebBridge.onBalanceChangeListner = this
        // Injection has to come before the envConfigHolder check below, because that field is
        // lateinit and would throw if read earlier.
        buildVirtualStreamPresentations(user).inject(this)
        //check if configured
        if (!this.envConfigHolder.isConfigured) {
            // Returning here skips setContentView, so no lazy view is looked up on an activity
            // that is closing.
            this.finish()
            return
        }
        setContentView(R.layout.activity_stream_bet_virtual)
        streamBetListView.setBalanceButtonClickListener(onBalanceClickListener)
        streamBetListView.setOnToggleListener(onToggleListener)
        // The list is expanded and then hidden. It stays hidden until the presenter delivers
        // either sports or a datum.
        streamBetListView.expandIfCollapsed()
        streamBetListView.hide()
        // The currency symbol and balance are set only for logged-in users. Guests see the list
        // without them.
        if (user.isLoggedIn) {
            streamBetListView.setCurrencySymbol(user.currencySymbol)
            streamBetListView.balance = user.balance
        }
        upcomingView.setOnClickListener { onUpcomingClick() }
        streamBettingView.bindUser(user)
        streamBettingView.setStakeFormatter(BettingInputHandler(user.currencySymbol))
        streamBettingView.onBetClickListener = onBetClickListener
        streamBettingView.onStateChangeListener = onStateChangeListener
        streamBettingView.onStakeClickListener = onStakeClickListener
        streamBettingView.onClearClickListener = onClearClickListener
        streamBetReceiptView.bindUser(user)
        streamBetReceiptView.setOnDoneClickListener(onDoneClickListener)
        keypadView.setOnKeypadListener(onKeypadListener)
        // SEK uses its own quick-stake array resource, and every other currency uses the default
        // array.
        val quickStakeArray: Int = if (user.currency == "SEK"){
            R.array.sb_quick_stake_sek
        } else {
            R.array.sb_quick_stake_default
        }
        quickStakeView.addButtons(user.currencySymbol, quickStakeArray, false)
        quickStakeView.setQuickStakeListener(quickStakeListener)
        button_dradalor.setOnClickListener(dradalorClickListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //if we are getting portrait we will return to caller
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            finishActivityWithParams(false)
        }
    }

    /**
     * Rebuilds the subscriptions that onNetworkConnectionLost dropped. With the sport list showing
     * it resubscribes to sports. Otherwise it follows the current event: for example, after a
     * datum with id 42 it subscribes to 42, and before any datum it uses the eventId from the
     * intent.
     */
    override fun onNetworkConnectionBack() {
        super.onNetworkConnectionBack()
        presenter.subscribe()
        if (sportAdapter != null) {
            presenter.subscribeToSports()
        }
        if (sportAdapter == null) {
            presenter.subscribeToEvent(
                if (::datum.isInitialized) datum.id.toLong() else virtualStreamEvent.eventId.toLong()
            )
        }
    }

    override fun onNetworkConnectionLost() {
        // Presenter subscriptions are torn down before the base class handles the loss, and they
        // are rebuilt in onNetworkConnectionBack.
        presenter.onDestroy()
        super.onNetworkConnectionLost()
    }

    override fun onServiceBind(binder: IBinder) {
        // The cast throws if the bound service returns a binder of any other type.
        streamPlayerBinder = binder as StreamPlayerService.StreamPlayerBinder
        streamPlayerBinder!!.addListener(playerErrorListener)
        streamPlayerView.setPlayer(streamPlayerBinder!!.getExoPlayer())
        //Start virtual stream
        val streamUri = provideStreamLink(virtualStreamEvent.sportId.toInt())
        val hlsUri = Uri.parse(streamUri)
        streamPlayerBinder!!.playHls(hlsUri)
        // If playback has not started after playHls, the media is reloaded once.
        if (!streamPlayerBinder!!.isPlaying()) {
            streamPlayerBinder!!.reloadRemoteMedia()
        }
        // The play/pause state and volume controls are synced with the player as it is right now.
        streamPlayerControl.setOnPlayPauseButtonChecked(streamPlayerBinder!!.isPlaying())
        streamPlayerControl.setSoundLevel(streamPlayerBinder!!.getExoPlayer().volume)
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered here and unregistered in onStop, so each start and stop pair
        // registers it exactly once.
        registerInternetConnectionReceiver()
        // A tap on the video closes an open freebet picker. When no picker is open, the tap shows
        // the player controls.
        streamPlayerView.setOnClickListener {
            if(dradaLorPickerFragment == null) {
                showControls()
            } else {
                hideDradalorPickerFragment()
            }
        }
        fireBaseAnalytics.logViewMarkets()
    }

    override fun onStop() {
        // Subscriptions are stopped whenever the activity stops. The receiver has to be
        // unregistered here because onStart registers it again.
        presenter.onDestroy()
        unregisterReceiver(internetConnectionReceiver)
        super.onStop()
    }

    /**
     * The first call builds the adapter, drops any market adapter and shows the scrollable list.
     * Later calls only replace the sports in the existing adapter.
     */
    override fun showSportsInView(sportsItems: List<VirtualSport>) {
        //Hide the upcoming events button
        upcomingView.hide()
        if (sportAdapter == null) {
            marketAdapter = null
            sportAdapter = VirtualSportAdapter(onSportItemListener)
            streamBetListView.setAdapter(sportAdapter!!)
            //Enable Scrolling
            streamBetListView.setScrollAndShowHideButtonEnabled(true)
            //Make the View visible
            streamBetListView.show()
        }
        sportAdapter!!.setSports(sportsItems)
    }

    /**
     * Drops the sport adapter and remaps the stream bundle for this datum. An event that has
     * already started shows only the upcoming button, and a future event gets a market list with a
     * countdown.
     */
    override fun showDatumInView(datum: Datum) {
        //Listen to touches
        streamBetListView.setScrollAndShowHideButtonEnabled(true)
        sportAdapter = null
        this.datum = datum
        //Map module to the stream bundle data
        //Start Remote media playback
        playRemoteMedia(mapStreamBundle(datum))
        // A negative value means the event has started, for example -500. A value of 30000 would
        // instead start a 30-second countdown further down.
        if (datum.millisUntilStart < 0) {//We have reached the match
            streamBetListView.hide()
            streamBetListView.stopCountdown()
            upcomingView.show()
            return
        }
        // A null return means the sport has no market layout. In that case the adapter, countdown
        // and show steps are skipped.
        marketAdapter = createMarketAdapter(datum.classIdAsInt)
        if (marketAdapter != null) {
            marketAdapter!!.addItems(datum)
            streamBetListView.setAdapter(marketAdapter!!)
            //Start countdown of upcoming event
            streamBetListView.showEventCountdown(
                datum.name,
                datum.millisUntilStart,
                onCountDownFinishedListener
            )
            streamBetListView.show()
        }
    }

    /**
     * Freebets that arrive while the betting view is not shown are not passed to the button.
     */
    override fun showFreebetsInView(freebets: List<Dradalor>) {
        if (streamBettingView.isShown) {
            button_dradalor.showFreebets(freebets)
        }
    }

    override fun showBetResultInView(result: BetResult) {
        // The total stake and market name are read from the betting view before clearStake runs
        // below, because clearStake resets the stake.
        streamBetReceiptView.bindResult(result, streamBettingView.hasDradalor())
        streamBetReceiptView.setStakeText(streamBettingView.totalStake, false)
        streamBetReceiptView.bindMarketName(streamBettingView.marketName)
        streamBetReceiptView.visibility = View.VISIBLE
        streamBettingView.clearStake()
        streamBettingView.hideProgress()
        // Switches the visible page from betting input to the receipt.
        viewSwitcher.displayedChild = ViewSwitcherPage.RECEIPT_VIEW.value
        streamBetIdView.show(result.receiptId)
        betsCounterView.visibility = View.GONE
        // Tells the web layer to refresh the balance and the placed-bet count.
        updateMyBetsCounter()
    }

    override fun showBetErrorInView(error: BetError) {
        streamBettingView.hideProgress()
        // The bet button is enabled again only when the error still allows betting and the betting
        // view is active.
        streamBettingView.setBetButtonEnabled(
            error.isBetAvailable() && streamBettingView.isActive()
        )
        betsCounterView.visibility = View.GONE
        errorView.showError(error, streamBettingView.bettingPlace)
        // The freebet button hidden by onBetClick comes back only if freebets exist and betting is
        // still active.
        if (button_dradalor.hasFreebets() && streamBettingView.isActive()) {
            button_dradalor.showButton()
        }
    }

    override fun showBetSubscriptionInView(subscription: BetSubscription) {
        //Nothing to do for now
    }

    override fun showBetBirInView(betBir: BetBir) {
        streamBettingView.bindBir(betBir)
    }

    //Listens to upcoming click
    val onUpcomingClickListener = object : VirtualUpcomingHolder.ActionListener {
        override fun onAction() {
            if (marketAdapter != null) {
                marketAdapter!!.setAllSelected(false)
            }
            streamBetListView.setScrollAndShowHideButtonEnabled(false)
            onUpcomingClick()
        }
    }

    /**
     * When a bet is in progress, the list is left in place. onClearClickListener then checks
     * isCountdownFinished and shows the upcoming button at that point.
     */
    val onCountDownFinishedListener =
        object : CountDownTextView.CountDownFinishedListener {
            override fun onCountDownFinished() {
                streamBetListView.stopCountdown()
                if (!streamBettingView.isActive()) {
                    showUpcomingButton()
                }
            }
        }

    //Displays the upcoming button
    //should only be called when the Bet Container (Betting input/Receipt) is not shown
    fun showUpcomingButton() {
        // Any open drop-down popup is animated out, since its list is now hidden.
        streamBetListView.hide()
        upcomingView.show()
        if (dropDownPopup != null) {
            dropDownPopup!!.animateOut()
        }
    }

    internal fun hideBetContent() {
        // The keypad and quick stake are hidden here only if the keypad is fully visible. The
        // remaining hiding is done by hideBetContentRunnable after hideBetContentDelay.
        if (keypadView.isFullyVisible) {
            keypadView.hide()
            quickStakeView.hide()
        }
        streamBetIdView.hide()
        errorView.hideError()
        hideHandler.postDelayed(hideBetContentRunnable, hideBetContentDelay())
    }

    /**
     * Used to decide whether to perform switching and hiding child views with a delay or just do it immediately.
     * An error message would be displayed while KeypadView and QuickStakeView would be hidden. Delaying can make
     * this transition more smooth
     *
     * @return delay in milliseconds
     */
    private fun hideBetContentDelay(): Long {
        return if (errorView.isFullyOpaque) 250L else 0L
    }

    /**
     * Hides the whole bet container, resets the freebet button and re-enables the list. It brings
     * the countdown back unless the countdown has already finished.
     */
    private val hideBetContentRunnable = Runnable {
        viewSwitcher.visibility = View.GONE
        button_dradalor.reset()
        streamBetListView.isEnabled = true
        if (!streamBetListView.isCountdownFinished) {
            streamBetListView.showCountdownViews()
        }
    }

    private fun updateMyBetsCounter() {
        // Both calls go through the WebMessenger singleton, one for the balance and one for the
        // placed bet.
        WebMessenger.getInstance().sendBalanceUpdate()
        WebMessenger.getInstance().sendStreamBetPlaced()
    }

    fun scrollBetListAndShowBetContentOnPosition(position: Int) {
        // The bet content opens only after the list has scrolled to the chosen row.
        streamBetListView.scrollToItemThen(position) { showBetContentOnItemPosition() }
    }

    //On countdown click perform action
    fun onUpcomingClick() {
        //Expand container
        streamBetListView.expandIfCollapsed()
        //Stop the countdown
        streamBetListView.stopCountdown()
        //Do whatever despite the Page's state
        presenter.subscribeToSports()
        //Hide the button
        upcomingView.hide()
    }

    fun showBetContentOnItemPosition() {
        // The list is disabled and its countdown views are hidden while the bet input is shown.
        // hideBetContentRunnable reverses both.
        streamBetListView.setEnabled(false)
        streamBetListView.hideCountdownViews()
        //Switch view to the Betting View in case it is not
        viewSwitcher.displayedChild = ViewSwitcherPage.BETTING_VIEW.value
        //Display betting view
        viewSwitcher.visibility = View.VISIBLE
        //Shows keypadView and quickStakeView
        keypadView.show()
        quickStakeView.show()
    }

    /**
     * Ignores clicks while a bet is active. Otherwise it loads the chosen outcome and market into
     * the betting view and opens the input under that row.
     */
    val onOutcomeClickListener = OutcomeClickEvents.OutcomeClickListener { market: MarketItem, item: OutcomeItem, position: Int ->
        //Check if we have active bet
        if (streamBettingView.isActive()) {
            //Disable the clicks
            return@OutcomeClickListener
        }
        val outcome = item.outcome
        //Show selectedOutcome
        streamBettingView.bindOutcome(Outcome(outcome), item.name)
        streamBettingView.bindMarket(market.market)
        streamBettingView.bindMarketName(market.name)
        //Show Keypad QuickStake and Freebets button
        streamBettingView.startStake()
        if (user.isLoggedIn) {
            // For logged-in users only, this opens a bet session for the outcome and fetches
            // freebets. The freebets arrive in showFreebetsInView. Guests still get the input, and
            // onBetClick sends them back to log in.
            presenter.openBetSession(outcome.id)
            presenter.fetchFreebets(user.bppToken)
        }
        scrollBetListAndShowBetContentOnPosition(position)
    }

    val onBetClickListener = object :
        AbstractBettingView.OnBetClickListener {
        override fun onBetClick(
            bettingView: AbstractBettingView,
            betPlace: BetPlace
        ) {
            // A guest who presses bet is returned to the caller with logIn set to true, so no bet
            // is placed.
            if (!user.isLoggedIn) {
                finishActivityWithParams(true)
                return
            }
            //Hide the Keypad view
            keypadView.hide()
            quickStakeView.hide()
            errorView.hideError()
            if (button_dradalor.isShown) {
                button_dradalor.hideButton()
            }
            bettingView.showProgress()
            // The outcome arrives in showBetResultInView or showBetErrorInView, and both of them
            // hide the progress shown above.
            presenter.placeBet(betPlace)
            betsCounterView.visibility = View.VISIBLE
        }
    }

    val onStateChangeListener =
        object : AbstractBettingView.OnStateChangeListener {
            override fun onStateChanged(newState: Int) {
                when (newState) {
                    // Inactive and suspended states hide every input, including the freebet
                    // button.
                    AbstractBettingView.INACTIVE, AbstractBettingView.SUSPENDED -> {
                        //Hide UI
                        keypadView.hide()
                        quickStakeView.hide()
                        button_dradalor.hideButton()
                    }
                    AbstractBettingView.ACTIVE -> {
                        errorView.hideError()
                        // In the active state the inputs come back only if the view is ready for a
                        // stake, and the freebet button comes back only when freebets exist.
                        if (streamBettingView.isReadyForStake()) {
                            keypadView.show()
                            quickStakeView.show()
                            if (button_dradalor.hasFreebets()) {
                                button_dradalor.showButton()
                            }
                        }
                    }

                }
            }
        }

    /**
     * Clears the input, hides the bet content and closes the bet session. If the countdown ran out
     * during the bet, the upcoming button is shown now, because the countdown listener skipped it.
     */
    val onClearClickListener = object : AbstractBettingView.OnClearClickListener {
        override fun onClearClick(bettingView: AbstractBettingView) {
            bettingView.clear()
            hideBetContent()
            presenter.closeBetSession()
            if (streamBetListView.isCountdownFinished) {
                showUpcomingButton()
            }
        }
    }

    /**
     * Runs after a receipt. It hides the bet content, makes the receipt invisible, clears the
     * betting view and closes the session.
     */
    val onDoneClickListener = View.OnClickListener {
        hideBetContent()
        streamBetReceiptView.visibility = View.INVISIBLE
        streamBettingView.clear()
        presenter.closeBetSession()
    }

    /**
     * Each key press string is passed straight to the betting view's stake binding.
     */
    val onKeypadListener = KeypadView.OnKeyPressListener { value: String ->
        streamBettingView.bindStake(
            value
        )
    }

    val quickStakeListener: StreamBetQuickStakeView.QuickStakeListener =
        StreamBetQuickStakeView.QuickStakeListener { newStake ->
            streamBettingView.bindQuickStake(
                newStake
            )
        }

    /**
     * With a freebet already chosen or an error showing, the picker opens at once. Otherwise it
     * opens only after the keypad's hide animation ends. Any error is dismissed in both cases.
     */
    val dradalorClickListener = View.OnClickListener {
        if (streamBettingView.hasDradalor() || errorView.isFullyOpaque) {
            //Dradalor has been selected or BetError is displayed
            //Set everything to default
            displayDradaLorPickerFragment()
        } else {
            hideKeypadAndDisplayDradalorPickerFragment()
        }
        if (errorView.isFullyOpaque) {
            //Dismiss BetError Dialog
            errorView.hideError()
        }
    }

    /**
     * Leaves out the freebet already bound to the bet, using != (equals). For example, with A, B
     * and C on the button and B active, it returns A and C. With none active, it returns the
     * button's list itself.
     */
    private fun getFreebets(): List<Dradalor> {
        val activeDradalor = streamBettingView.dradalor
        if (activeDradalor == null) {
            return button_dradalor.freebets
        }
        val list: MutableList<Dradalor> = ArrayList()
        for (dradalor in button_dradalor.freebets) if (activeDradalor != dradalor) {
            list.add(dradalor)
        }
        return list
    }

    /**
     * The sheet is given the currency symbol, the freebets still available and whether a freebet
     * is already applied.
     */
    private fun createDradalorPickerFragment() = DradalorPickerSheet
        .newInstance(
            user.currencySymbol,
            getFreebets(),
            streamBettingView.hasDradalor())

    fun displayDradaLorPickerFragment() {
        // While a sheet is open, further calls do nothing, so only one sheet exists at a time.
        if (dradaLorPickerFragment != null) {
            return
        }
        dradaLorPickerFragment = createDradalorPickerFragment()
        dradaLorPickerFragment!!.show(supportFragmentManager, R.id.content)
        // A choice from the sheet, which may be null, goes to setUpDradalor.
        dradaLorPickerFragment!!.setListener2 {
            dradalor: Dradalor? -> setUpDradalor(dradalor)
        }
        keypadView.hide()
        quickStakeView.hide()
    }

    //Waits for the keypad to hide before showing the picker
    private fun hideKeypadAndDisplayDradalorPickerFragment() {
        // This listener runs once: it opens the picker and then removes itself, so later keypad
        // hides do not open the picker again.
        keypadView.setToggleAnimationListener(object : KeypadView.ToggleAnimationListener() {
            override fun onHidden() {
                displayDradaLorPickerFragment()
                keypadView.setToggleAnimationListener(null)
            }
        })
        keypadView.hide()
        quickStakeView.hide()
    }

    private fun hideDradalorPickerFragment() {
        // After dismissal the keypad comes back if the view is ready for a stake. The field is
        // nulled right away rather than in the callback.
        dradaLorPickerFragment?.dismissWithCallback {
            if (streamBettingView.isReadyForStake()) {
                keypadView.show()
                quickStakeView.show()
            }
        }
        dradaLorPickerFragment = null
    }

    private fun setUpDradalor(dradalor: Dradalor?) {
        // The choice is applied to both the betting view and the button. A null choice means no
        // freebet, so the keypad comes back for a cash stake before the sheet is dismissed.
        streamBettingView.bindDradalor(dradalor)
        button_dradalor.setDradalor(dradalor)
        if (dradalor == null) {
            keypadView.show()
            quickStakeView.show()
        }
        hideDradalorPickerFragment()
    }

    val onStakeClickListener =
        object : AbstractBettingView.OnStakeClickListener {
            override fun onStakeClick() {
                //Check for errors
                if (errorView.isFullyOpaque) {
                    keypadView.show()
                    quickStakeView.show()
                    //If BetError is shown hide it
                    errorView.hideError()
                }
            }
        }

    val onToggleListener = object : StreamBetList.ToggleListener {
        override fun onToggle(isOpen: Boolean) {
            // Logs opening and closing. On closing, the market list can scroll only when its first
            // item is the upcoming entry.
            if (isOpen) {
                fireBaseAnalytics.logStreamShowClick()
            } else {
                fireBaseAnalytics.logStreamCloseClick()
                if (marketAdapter != null) {
                    streamBetListView.setScrollEnabled(marketAdapter!!.isFirstItemUpcoming)
                }
            }
        }
    }

    val onSportItemListener = object : VirtualSportViewHolder.OnItemClickListener {
        override fun onItemClick(item: VirtualSportItem) {
            // Stores the picked sport in the launching event, so provideStreamLink in
            // onServiceBind and the result sent back to the caller use the new sport.
            item.sport.id.also { virtualStreamEvent.sportId = it.toString() }
            //Disable the Scroll before requesting
            streamBetListView.setScrollAndShowHideButtonEnabled(false)
            item.hiddenState.set(true)
            //Disable the sportAdapter to prevent further clicks
            if (sportAdapter != null) {
                // The adapter is disabled so no second sport can be picked while the request is
                // pending. showDatumInView then drops this adapter.
                sportAdapter!!.setEnabled(false)
            }
            presenter.subscribeToEvent(item.sport.datum.id.toLong())
        }
    }

    val onDropButtonClickListener = object : MarketClickListener.DropClickListener {
        override fun onDropClick(button: StreamBetDropButton, item: DropItems.DropDownSource, position: Int) {
            // The popup is built after the list has scrolled to the button's row. Scrolling stays
            // locked until the popup's dismiss listener unlocks it.
            streamBetListView.scrollToItemThen(position) {
                streamBetListView.setScrollAndShowHideButtonEnabled(false)
                val popup = DropItems(
                    popupDim,
                    button,
                    item
                )
                dropDownPopup = popup
                popup.setDismissListener(DropItems.DismissListener {
                    streamBetListView.setScrollAndShowHideButtonEnabled(true)
                })
            }
        }
    }

    override fun onBalanceChanged(balance: String) {
        // An empty string is ignored. Any other string is parsed as a Float, so "12.5" shows 12.5.
        if (balance.isNotEmpty()) {
            showBalanceInView(balance.toFloat())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    //Calculates the Balance after the stake
    fun calculateBalance(stake: Stake): Float {
        // A freebet stake does not reduce the balance. For example, a balance of 100 with a cash
        // stake of 20 gives 80, while a freebet stake leaves it at 100.
        return if (stake.hasDradalor()) {
            streamBetListView.balance
        } else streamBetListView.balance - stake.amount
    }

    val onBalanceClickListener: View.OnClickListener = View.OnClickListener {
        fireBaseAnalytics.logBalanceClick()
    }

    fun showBalanceInView(balance: Float) {
        streamBetListView.balance = balance
    }
    /**
     * Notifies the caller and close this VirtualBet
     *
     * @param logIn Show Login or not
     */
    fun finishActivityWithParams(logIn: Boolean) {
        // Returns the event, including any sportId changed by a sport pick, and the login flag
        // with RESULT_OK before finishing.
        val intent = Intent()
        intent.putExtra(EXTRA_VIRTUAL_STREAM_EVENT, virtualStreamEvent)
        intent.putExtra(EXTRA_VIRTUAL_OPEN_LOGIN, logIn)
        setResult(RESULT_OK, intent)
        finish()
    }

    //Might result to null object
    fun createMarketAdapter(sportId: Int): MarketListAdapter? {
        // Seven race sports share one adapter. Football and football rush use the drop-down
        // adapter, and darts and boxing are matched by membership in their collections. Any other
        // id returns null: tennis, for example, has a stream URL in provideStreamLink but gets no
        // market list here.
        val isRaceSport = when (sportId) {
            //HR
            VirtualSport.VIRTUAL_HORSE_RACING,
            //GH
            VirtualSport.VIRTUAL_GREYHOUNDS,
            //GN
            VirtualSport.VIRTUAL_GRAND_NATIONAL,
            //MS
            VirtualSport.VIRTUAL_MOTORSPORTS,
            //SPW
            VirtualSport.VIRTUAL_SPEEDWAY,
            //Cycling
            VirtualSport.VIRTUAL_CYCLING,
            //HR Jumps
            VirtualSport.VIRTUAL_HR_JUMPS -> true
            else -> false
        }
        return if (isRaceSport) {
            RaceMarketAdapter(onUpcomingClickListener, onOutcomeClickListener)
        } else if ((sportId == VirtualSport.VIRTUAL_FOOTBALL) || (sportId == VirtualSport.VIRTUAL_FOOTBALL_RUSH)) {
            DropdownMarketAdapter(
                onUpcomingClickListener,
                onOutcomeClickListener,
                onDropButtonClickListener
            )
        } else if (VirtualSport.VIRTUAL_DARTS.contains(sportId)) {
            DalroTecAdapter(onUpcomingClickListener, onOutcomeClickListener)

        } else if (VirtualSport.VIRTUAL_BOXING.contains(sportId)) {
            BoxingMarketAdapter(
                onUpcomingClickListener,
                onOutcomeClickListener,
                onDropButtonClickListener
            )
        } else null
    }

    private fun mapStreamBundle(datum: Datum): StreamBundle {
        // Stores the copy back into streamBundle as well as returning it, so the next datum is
        // mapped from this version.
        streamBundle = streamBundle.copy(streamUrl = provideStreamLink(datum.classIdAsInt),
            category = datum.categoryName,
            eventName = datum.typeName,
            streamProvider = datum.className,
            eventId = datum.id.toLong())
        return streamBundle
    }

    fun provideStreamLink(sportId: Int): String {
        // Darts and boxing are matched by membership, and any unlisted id falls through to the
        // football URL. A null URL is replaced by an empty string.
        val streamUrls = systemConfigHolder.virtualStreamUrls
        return when (sportId) {
            VirtualSport.VIRTUAL_CYCLING -> streamUrls.cyclingUrl
            VirtualSport.VIRTUAL_SPEEDWAY -> streamUrls.speedwayUrl
            VirtualSport.VIRTUAL_MOTORSPORTS -> streamUrls.motorsportsUrl
            VirtualSport.VIRTUAL_GREYHOUNDS -> streamUrls.greyhoundsUrl
            VirtualSport.VIRTUAL_HORSE_RACING -> streamUrls.horseRacingUrl
            VirtualSport.VIRTUAL_GRAND_NATIONAL -> streamUrls.grandNationalUrl
            VirtualSport.VIRTUAL_FOOTBALL_RUSH -> streamUrls.footballRushUrl
            VirtualSport.VIRTUAL_TENNIS -> streamUrls.tennisUrl
            VirtualSport.VIRTUAL_HR_JUMPS -> streamUrls.hrJumpsUrl
            in VirtualSport.VIRTUAL_DARTS -> streamUrls.dartsUrl
            in VirtualSport.VIRTUAL_BOXING -> streamUrls.boxingUrl
            else -> streamUrls.footballUrl
        } ?: ""
    }

    fun playRemoteMedia(bundle: StreamBundle) {
        // Writes the bundle to the Timber log when a player binder is bound. Without a binder it
        // does nothing.
        if (streamPlayerBinder != null) {
            Timber.d("Stream&Bet bundle: ${bundle.toString()}")
        }
    }

    private fun registerInternetConnectionReceiver() {
        val intentFilter = IntentFilter()
        // Listens for connectivity broadcasts through the receiver that onStop unregisters.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(internetConnectionReceiver, intentFilter)
    }

    fun buildVirtualStreamPresentations(user: User): VirtualBetComponent {
        // Builds the component from the app component and a view module that holds the user and
        // this activity. create calls inject on the result.
        return DaggerVirtualBetComponent.builder()
            .appComponent(App.getComponent())
            .streamBetViewModule(StreamBetViewModule(user, this))
            .build()
    }
    //Launcher
    companion object {
        /**
         * These keys are shared with the caller that reads the result. The stream bundle key is a
         * literal string that create and createIntent must both use unchanged.
         */
        const val EXTRA_VIRTUAL_STREAM_EVENT = "EXTRA_VIRTUAL_STREAM_EVENT"
        const val EXTRA_VIRTUAL_OPEN_LOGIN = "OPEN_LOGIN"

        /**
         * Builds the only intent shape that create accepts, with both the stream bundle and the
         * virtual event extras set.
         */
        fun createIntent(
            context: Context,
            streamBundle: StreamBundle,
            streamEvent: VirtualStreamEvent
        ): Intent {
            val intent = Intent(context, VirtualBetActivity::class.java)
            intent.putExtra("EXTRA_STREAM_BUNDLE", streamBundle)
            intent.putExtra(EXTRA_VIRTUAL_STREAM_EVENT, streamEvent)
            return intent
        }
    }
}
