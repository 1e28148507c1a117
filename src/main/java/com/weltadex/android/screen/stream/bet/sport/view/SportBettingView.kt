/*
 * A bet button for one outcome that listens to live updates and keeps its price and availability
 * state current. onLive dispatches by update type. Each handler drops updates for other markets or
 * outcomes, writes the live status or price into the bound model, then re-derives the state.
 * refreshState checks the event, then the market, then the outcome; the first one found
 * unavailable sets INACTIVE or SUSPENDED, and if none is, the state is ACTIVE. bindMarket and
 * bindOutcome must run before live updates arrive, because the market and outcome checks
 * dereference them with !!.
 */
package com.weltadex.android.screen.stream.bet.sport.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import betting.stake.view.AbstractBettingView2
import com.weltadex.android.data.microservice.model.live.Live
import com.weltadex.android.data.microservice.model.live.LiveMarket
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.model.module.Outcome
import com.weltadex.android.data.microservice.model.module.Price
import com.weltadex.android.data.microservice.source.betting.model.BetPlace
import com.teltalix.jalrarex.R

class SportBettingView(context: Context, attrs: AttributeSet?) : AbstractBettingView2(context, attrs),
    Live.Observer {

    interface OnPriceChangeClickListener {
        fun onPriceChanged(from: Price, to: Price, format: String)
    }

    var event: Live.Event? = null
    var onPriceChangeClickListener: OnPriceChangeClickListener? = null

    private val suspendedText: String
    private val unavailableText: String

    init {
        // The suspended and unavailable labels come from StreamBetButton attributes at indexes 8
        // and 7. The !! calls mean both must be set in the layout.
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.StreamBetButton, 0, 0)
        suspendedText = array.getString(8)!!
        unavailableText = array.getString(7)!!
        stakeLayout = findViewById(R.id.layout_stake)!!
        freebetsLayout = findViewById(R.id.layout_freebets)!!
        dradaLorTextView = findViewById(R.id.text_view_dradalor)!!
        afterStakeMask = findViewById(R.id.after_stake)!!
        beforeStakeMask = findViewById(R.id.before_stake)!!
        freebetsLinearLayout = findViewById(R.id.freebets_linear_layout)!!
        array.recycle()
    }

    private fun hasUnavailableState(): Boolean =
        checkEventState() || checkMarketState() || checkOutcomeState()

    private fun buildPrice(livePrice: LiveMarket.LivePrice): Price {
        // Builds a Price from the live fractional parts and decimal value, using the price type of
        // the bound outcome.
        return Price.Builder()
            .setType(outcome?.priceType)
            .setNum(livePrice.fractionalNum)
            .setDen(livePrice.fractionalDen)
            .setDec(livePrice.decimal)
            .create()
    }

    private fun refreshPrice() {
        priceTextView.text = outcome?.currentPriceAsString
        calcAndSetReturns(stake)
        // Suspended (-1) and unavailable (-2) states keep the button inactive.
        setActive(state >= 0)
    }

    // States: -2 unavailable, -1 suspended, 0 active
    private fun applyState(newState: Int) {
        // Repeated updates with an unchanged state do not rewrite the label or notify
        // onStateChangeListener again.
        if (state == newState) {
            return
        }
        state = newState
        when (state) {
            AbstractBettingView.INACTIVE -> {
                stateTextView.text = unavailableText
                setActive(false)
            }
            AbstractBettingView.SUSPENDED -> {
                stateTextView.text = suspendedText
                setActive(false)
            }
            AbstractBettingView.ACTIVE -> setActive(true)
        }
        onStateChangeListener?.onStateChanged(newState)
    }

    private fun checkEventState(): Boolean {
        val safeEvent = event ?: return false
        // This sets INACTIVE whenever the event is hidden or isMarketsEmpty is true. Otherwise it
        // sets SUSPENDED if the event is suspended, or returns false. Example: a displayed,
        // suspended event with markets present becomes SUSPENDED.
        if((!safeEvent.isDisplayed && safeEvent.isSuspended) ||
            !(safeEvent.isDisplayed && !isMarketsEmpty)){
            applyState(AbstractBettingView.INACTIVE)
            return true
        } else if(!safeEvent.isSuspended){
            return false
        }

        applyState(AbstractBettingView.SUSPENDED)
        return true
    }

    private fun checkMarketState(): Boolean {
        // A hidden market is INACTIVE whether or not it is suspended. A displayed, suspended
        // market is SUSPENDED, and a displayed, open one passes.
        if((!market!!.isDisplayed && market!!.isSuspended) ||
            !market!!.isDisplayed){
            applyState(AbstractBettingView.INACTIVE)
            return true
        } else if(!market!!.isSuspended){
            return false
        }

        applyState(AbstractBettingView.SUSPENDED)
        return true
    }

    private fun checkOutcomeState(): Boolean {
        // Same rule as checkMarketState, applied to the bound outcome.
        if((!outcome!!.isDisplayed && outcome!!.isSuspended) ||
            !outcome!!.isDisplayed){
            applyState(AbstractBettingView.INACTIVE)
            return true
        } else if(!outcome!!.isSuspended){
            return false
        }

        applyState(AbstractBettingView.SUSPENDED)
        return true
    }

    private fun onEventUpdate(live: Live) {
        // Only updates flagged as events replace the stored event.
        if (!live.isEvent) return
        event = live.event
        refreshState()
    }

    private fun onMarketUpdate(live: Live) {
        val liveMarket = live.event.market
        if (isDifferentMarket(liveMarket)) {
            return
        }
        // The status and displayed flag are written into the bound market, so the following
        // refreshState sees them.
        market?.setLiveStatus(liveMarket!!.status, liveMarket.displayed)
        refreshState()
    }

    private fun onPriceUpdate(live: Live) {
        val liveMarket = live.event.market
        if (isDifferentMarket(liveMarket)) {
            return
        }

        val liveOutcome = liveMarket!!.outcome
        if (isDifferentOutcome(liveOutcome)) {
            return
        }

        // A price update changes only the price and never re-runs the state checks.
        setPrice(buildPrice(liveOutcome.livePrice))
    }

    private fun onOutcomeUpdate(live: Live) {
        val liveMarket = live.event.market
        if (isDifferentMarket(liveMarket)) {
            return
        }

        val liveOutcome = liveMarket!!.outcome
        if (isDifferentOutcome(liveOutcome)) {
            return
        }

        outcome?.setLiveStatus(liveOutcome.status, liveOutcome.displayed)
        refreshState()
    }

    private fun setPrice(price: Price?) {

        if(price == null) return

        val oldPrice = outcome?.currentPrice
        // If the price is unchanged, nothing is refreshed and the listener is not called.
        if(oldPrice == price) {
            return
        }

        outcome?.currentPrice = (price)
        refreshPrice()
        // The listener needs the previous price and the user's price format to be non-null.
        onPriceChangeClickListener?.onPriceChanged(oldPrice!!, price, user?.priceFormat!!)
    }

    private fun refreshState() {
        if(hasUnavailableState()) return
        applyState(AbstractBettingView.ACTIVE)
    }

    override fun bindMarket(market: Market) {
        super.bindMarket(market)
        marketNameTextView.text = market.name
    }

    override fun bindOutcome(outcome: Outcome) {
        super.bindOutcome(outcome)
        // Runs once after the next layout. An outcome name that fits on one line leaves room for a
        // two-line market name; otherwise the market name gets one line. The listener is added
        // before the text is set so it measures the new name.
        outcomeNameTextView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                marketNameTextView.maxLines =
                    if (outcomeNameTextView.lineCount <= 1) 2 else 1
                outcomeNameTextView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
        outcomeNameTextView.text = outcome.name
        priceTextView.text = outcome.currentPriceAsString
    }

    override fun bindStake(stake: Float) {
        super.bindStake(stake)
        // The bet button is enabled if either stake is positive.
        setBetButtonEnabled(stake > 0 || dradaLorStake > 0)
        calcAndSetReturns(stake)
    }

    override fun onLive(live: Live) {
        when(live.type) {
            "EVENT" -> onEventUpdate(live)
            "EVMKT" -> onMarketUpdate(live)
            "PRICE" -> onPriceUpdate(live)
            "SELCN" -> onOutcomeUpdate(live)
        }
    }

    fun setIsMarketsEmpty(isMarketsEmpty: Boolean) {
        this.isMarketsEmpty = isMarketsEmpty
        // Re-derives the state at once, because an empty market list makes the event check report
        // INACTIVE.
        refreshState()
    }

    private fun isDifferentMarket(liveMarket: LiveMarket?): Boolean =
        liveMarket == null || market == null || market!!.id != liveMarket.id

    private fun isDifferentOutcome(liveOutcome: LiveMarket.LiveOutcome?): Boolean =
        liveOutcome == null || outcome == null || outcome!!.id != liveOutcome.id

    /**
     * Does not refresh the state; the new event is checked on the next refreshState.
     */
    fun bindEvent(event: Live.Event) { this.event = event }

    override fun getStakeTitle(isDradalorNull: Boolean): Int {
        // Picks the stake title string from the flag.
        return if (isDradalorNull) {
            R.string.stream_bet_betting_view_tv_total_stake
        } else {
            R.string.stream_bet_betting_view_tv_dradalor
        }
    }

    override fun provideWinType(): BetPlace.WinType {
        return BetPlace.WinType.WIN
    }

}
