/*
 * A CardView base class for one bet slip entry. It inflates a layout named by a styleable
 * attribute, keeps the bound market, outcome, user, stake and dradalor, and shows returns worked
 * out from the outcome's current fractional price. An external Formatter turns stake text into
 * numbers, so it must be set before bindStake(String) or bindDradalorStake, which read their
 * values back from it. Every returns recalculation goes through calcAndSetReturns and needs an
 * outcome with a current price already bound. Taps on the stake area, the clear button and the bet
 * button go to the listener interfaces, and a main-thread countdown fills the bir text.
 */
package com.weltadex.android.screen.stream.bet.sport.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.weltadex.android.data.freebets.Dradalor
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.model.module.Outcome
import com.weltadex.android.data.microservice.model.module.Price
import com.weltadex.android.data.microservice.source.betting.model.BetBir
import com.weltadex.android.data.microservice.source.betting.model.BetPlace
import com.weltadex.android.data.web.localStorage.model.User
import com.teltalix.jalrarex.R
import java.math.BigDecimal
import java.util.Locale

/**
 * Subclasses supply provideWinType and getStakeTitle. Only the two-argument constructor inflates
 * the layout and assigns the lateinit views, so the one-argument constructor leaves them unset and
 * any method that touches them throws UninitializedPropertyAccessException.
 */
abstract class AbstractBettingView : CardView {
    companion object {
        /**
         * Price state displaying
         */
        const val DOWN = -1
        const val NONE = 0
        const val UP = 1
        /**
         * The constants to differentiate the state
         */
        const val SUSPENDED = -1
        /**
         * isActive compares state with ACTIVE. startStake sets ACTIVE and clear sets UNDISPLAY.
         */
        const val ACTIVE = 0
        const val INACTIVE = -2
        const val UNDISPLAY = -3
        /**
         * The constants to differentiate content
         */
        const val BUTTON_BET = 0
        /**
         * switchContentTo passes these values straight to the switcher's displayedChild, so the
         * layout must place the bet button as child 0 and the progress bar as child 1.
         */
        const val PROGRESS_BAR = 1

        /**
         * Annotation for the betting view state
         *
         * @see AbstractBettingView.state
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class State

        /**
         * Annotation for the betting view price state, up, down or leveled
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class PriceState

        /**
         * Annotation for the betting view content
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Content
    }

    interface OnStateChangeListener {
        fun onStateChanged(@State state: Int)
    }

    /**
     * Called from the bet button click with a freshly built BetPlace, which is also stored in
     * betPlace.
     */
    interface OnBetClickListener {
        fun onBetClick(bettingView: AbstractBettingView, betPlace: BetPlace)
    }

    interface OnClearClickListener {
        fun onClearClick(bettingView: AbstractBettingView)
    }

    /**
     * Called only while the bet button is enabled or a dradalor is bound.
     */
    interface OnStakeClickListener {
        fun onStakeClick()
    }

    /**
     * bindBir passes this to CountDownTimer2 as the tick interval, so each tick counts down one
     * second.
     */
    private val SECOND_IN_MILLIS = 1000

    /**
     * Holds the bir countdown started by bindBir. onFinish sets it back to null, and release
     * cancels it.
     */
    var timer: CountDownTimer2? = null
    private lateinit var bettingViewContainer: ConstraintLayout
    lateinit var outcomeNameTextView: TextView
    lateinit var marketNameTextView: TextView
    lateinit var oddTextView: TextView
    lateinit var priceTextView: TextView
    lateinit var stakeTextView: TextView
    /**
     * Not assigned in this class. Every use first checks isInitialized, so it exists only when a
     * subclass sets it, and then showOrHideDradaLorStakes(GONE) collapses the odd and price
     * heights to 0.
     */
    lateinit var freebetsLinearLayout: LinearLayout

    private lateinit var dradaLorStakeTitleTextView: TextView
    private lateinit var dradaLorValueTextView: TextView
    private lateinit var dradaLorStakeTextView: TextView
    private lateinit var dradaLorReturnsTitleTextView: TextView
    private lateinit var dradaLorReturnsTextView: TextView
    private lateinit var dradaLorStakeLinearLayout: LinearLayout

    lateinit var returnsTitleTextView: TextView

    lateinit var returnsTextView: TextView
    lateinit var clearButton: ImageButton
    lateinit var dradaLorTextView: TextView

    lateinit var viewStakeTitleTextView: TextView
    lateinit var priceMovingTextView: TextView
    lateinit var switcher: ViewSwitcher
    lateinit var stateTextView: TextView
    lateinit var birTextView: TextView
    lateinit var betButton: TextView
    lateinit var beforeStakeMask: View
    lateinit var afterStakeMask: View
    lateinit var stakeLayout: View
    lateinit var freebetsLayout: View

    /**
     * Set by the bind methods. buildBetPlace and the returns calculations use !! on outcome and
     * its current price, so bindOutcome must come first.
     */
    protected var market: Market? = null
    protected var outcome: Outcome? = null
    protected var user: User? = null
    protected var betPlace: BetPlace? = null
    protected var formatter: Formatter? = null
    var onStateChangeListener: OnStateChangeListener? = null
    var onBetClickListener: OnBetClickListener? = null
    var onClearClickListener: OnClearClickListener? = null
    var onStakeClickListener: OnStakeClickListener? = null
    /**
     * Changed only by bindStake(Float), clearStake and subclasses. hasStake and the bet button
     * enable rule depend on it being above 0.
     */
    var stake = 0f
        protected set
    /**
     * Read back from the formatter in bindDradalorStake and reset to 0 by clearDradaLorStake. When
     * it is above 0, setActive also shows or hides the dradalor rows.
     */
    var dradaLorStake = 0f
        protected set


    var dradalor: Dradalor? = null
    protected var isMarketsEmpty = false

    /**
     * Starts as UNDISPLAY. The setter does nothing beyond storing the value.
     */
    @State
    var state = UNDISPLAY

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.BettingView,
            0, 0
        )
        // The layout resource id comes from index 0 of the BettingView styleable. Every
        // findViewById below uses !!, so the inflated layout must contain all of these ids or
        // construction throws NullPointerException.
        inflate(context, attributes.getResourceId(0, 0), this)
        bettingViewContainer = findViewById(R.id.betting_view_container)!!

        outcomeNameTextView = findViewById(R.id.text_view_outcome_name)!!
        marketNameTextView = findViewById(R.id.text_view_market_name)!!
        oddTextView = findViewById(R.id.text_view_odd)!!
        priceTextView = findViewById(R.id.text_view_price)!!
        stakeTextView = findViewById(R.id.text_view_stake)!!
        returnsTitleTextView = findViewById(R.id.text_view_returns_title)!!
        returnsTextView = findViewById(R.id.text_view_returns)!!
        clearButton = findViewById(R.id.button_clear)!!
        switcher = findViewById(R.id.switcher_bet_now)!!
        stateTextView = findViewById(R.id.text_view_state)!!
        birTextView = findViewById(R.id.text_view_bir)!!
        betButton = findViewById(R.id.button_bet)!!
        clearButton = findViewById(R.id.button_clear)!!

        // FREEBETS
        dradaLorStakeTitleTextView = findViewById(R.id.text_view_dradalor_stake_title)!!
        dradaLorValueTextView = findViewById(R.id.text_view_free_bet_value)!!
        dradaLorStakeTextView = findViewById(R.id.text_view_dradalor_stake)!!
        dradaLorReturnsTitleTextView = findViewById(R.id.text_view_dradalor_returns_title)!!
        dradaLorReturnsTextView = findViewById(R.id.text_view_dradalor_returns)!!
        dradaLorStakeLinearLayout = findViewById(R.id.freebets_stake_layout)!!

        // A stake tap is forwarded only while the bet button is enabled or a dradalor is bound, so
        // a disabled entry with no dradalor ignores taps.
        findViewById<View>(R.id.layout_stake)!!.setOnClickListener {
            if (isBetButtonEnabled || hasDradalor()) {
                onStakeClickListener?.onStakeClick()
            }
        }
        clearButton.setOnClickListener {
            onClearClickListener?.onClearClick(this)
        }
        // betPlace is rebuilt on each click so it reflects the current stake and dradalor.
        // buildBetPlace needs bindUser and bindOutcome (with a current price) to have run.
        betButton.setOnClickListener {
            betPlace = buildBetPlace()
            onBetClickListener?.onBetClick(this, betPlace!!)
        }
        // The TypedArray is recycled only after the resource id is read and the views are wired.
        attributes.recycle()
    }

    /**
     * Formats stake, returns and dradalor values for display.
     */
    interface Formatter {
        fun formatValue(value: Float): String
        /**
         * @return formatted stake label text
         */
        fun formatStakeText(value: String): String
        fun formatDradaLorValue(value: String): String
        fun formatDradaLorStake(value: Float): String
        fun formatStake(value: Float): String
        fun parseDradalorValue(dradalor: String): Float
        /**
         * @return the value of the stake
         */
        fun getStakeValue(): Float
        /**
         * @return the value of the dradalor stake
         */
        fun getDradaLorStakeValue(): Float
        fun getCurrencySymbol(): String
        fun formatReturns(locale: Locale, value: Float): String
    }

    /**
     * Counts down from the given number of seconds on the main thread, ticking every [mDelay] milliseconds.
     */
    abstract class CountDownTimer2(private var seconds: Int, private val mDelay: Int) {
        private var running = false

        private val handler =  Handler(Looper.getMainLooper())

        /**
         * Each run, while running, ticks with the current count, decrements it and reposts after
         * mDelay. For example, seconds=3 gives ticks 3, 2 and 1, and onFinish comes on the fourth
         * run. With seconds=0, onFinish comes on the first run. onFinish does not repost, so it
         * fires once.
         */
        private val runnable: Runnable = object : Runnable {
            override fun run() {
                if (!running) {
                    return
                }
                if (seconds > 0) {
                    onTick(seconds.toLong())
                    seconds--
                    handler.postDelayed(this, mDelay.toLong())
                } else {
                    onFinish();
                }
            }
        }
        /**
         * Removes any pending run from the main-thread handler. It returns early if start was
         * never called.
         */
        @Synchronized
        fun cancel() {
            if (!running) {
                return
            }
            handler.removeCallbacks(runnable)
        }

        abstract fun onFinish()
        abstract fun onTick(second: Long)

        /**
         * Posts immediately instead of delaying, so the first tick comes on the next main-loop
         * pass. It returns this so bindBir can chain it.
         */
        fun start(): CountDownTimer2 {
            running = true
            handler.post(runnable)
            return this
        }
    }

    /**
     * Setting the formatter refreshes the stake text. The returns text here is formatted from the
     * stake itself, not from calcReturnsValue.
     */
    open fun setStakeFormatter(formatter: Formatter) {
        this.formatter = formatter
        stakeTextView.text = this.formatter?.formatStake(stake)
        returnsTextView.text = this.formatter?.formatReturns(Locale.ENGLISH, stake)
    }

    /**
     * True while the switcher shows the progress child, between showProgress and hideProgress.
     */
    fun isLoading(): Boolean {
        return switcher.displayedChild == PROGRESS_BAR
    }

    open fun startStake() {
        state = ACTIVE
        setActive(true)
    }

    /**
     * The BetPlace built by the last bet click, or null before any click.
     */
    val bettingPlace: BetPlace?
        get() = betPlace


    val bettingMarket: Market?
        get() = market


    /**
     * Returns include the stake. The listed fractions use fixed multipliers with no rounding, so
     * "11/8" with stake 10 gives 23.7. A null or unlisted fraction falls back to
     * calcDefaultReturnsValue.
     */
    open fun calcReturnsValue(price: Price, stake: Float): Float {
        val fractionalAsString = price.fractionalAsString ?: return calcDefaultReturnsValue(price, stake)
        return when (fractionalAsString) {
            "1/8" -> stake * 1.12f
            "2/7" -> stake * 1.28f
            "11/8" -> stake * 2.37f
            "13/8" -> stake * 2.62f
            "15/8" -> stake * 2.87f
            "8/13" -> stake * 1.61f
            else -> calcDefaultReturnsValue(price, stake)
        }
    }

    /**
     * The numerator becomes a Float before dividing, to avoid integer division. Winnings are
     * rounded to two places and then the stake is added. For example, 5/2 with stake 3 gives 7.5 +
     * 3 = 10.5, and 1/3 with stake 1 gives 0.33 + 1 = 1.33.
     */
    private fun calcDefaultReturnsValue(price: Price, stake: Float): Float {
        return calcReturnsWithStake(
            roundReturnsValue(
                price.fractionalNum.toFloat() / price.fractionalDen * stake
            ), stake
        )
    }

    private fun calcReturnsWithStake(value: Float, stake: Float): Float {
        return value + stake
    }

    /**
     * The BigDecimal is built from the float's exact binary value, so 1.005f (stored just below
     * 1.005) rounds half-up to 1.00, not 1.01. Converting back to Float may leave a value that is
     * not exactly two decimals.
     */
    protected fun roundReturnsValue(value: Float): Float {
        var bd = BigDecimal(value.toDouble())
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
        return bd.toFloat()
    }

    /**
     * The returns text is reset to the formatted 0 stake. Dradalor returns are not recalculated
     * here.
     */
    open fun clearStake() {
        stake = 0f
        stakeTextView.text = formatter?.formatStake(stake)
        returnsTextView.text = formatter?.formatReturns(Locale.ENGLISH, stake)
    }

    /**
     * Hides the dradalor rows and restores the normal layout. It then recalculates returns through
     * calcAndSetReturns, which needs a bound outcome with a current price.
     */
    open fun clearDradaLorStake() {
        dradaLorStake = 0f
        dradaLorValueTextView.text = formatter?.formatDradaLorStake(dradaLorStake)
        showOrHideDradaLorStakes(View.GONE)
        calcAndSetReturns(stake)
    }

    /**
     * dradalor is nulled before clearDradaLorStake runs, so hasDradalor is already false during
     * the reset.
     */
    open fun clearDradalor() {
        dradalor = null
        clearDradaLorStake()
    }

    /**
     * The stake is zeroed first, so the returns recalculated inside clearDradalor use stake 0. The
     * state is set last.
     */
    open fun clear() {
        clearStake()
        clearDradalor()
        state = UNDISPLAY
    }

    /**
     * The state label shows only when inactive, and the odd and price labels only when active. The
     * bet button is enabled only when the view is active and the stake is above 0. The dradalor
     * rows are toggled only when a dradalor stake exists.
     */
    open fun setActive(value: Boolean) {
        outcomeNameTextView.isEnabled = value
        marketNameTextView.isEnabled = value
        oddTextView.isEnabled = value
        priceTextView.isEnabled = value
        stakeTextView.isEnabled = value
        returnsTitleTextView.isEnabled = value
        returnsTextView.isEnabled = value
        stateTextView.visibility = if (value) View.GONE else View.VISIBLE
        priceTextView.visibility = if (value) View.VISIBLE else View.GONE
        oddTextView.visibility = if (value) View.VISIBLE else View.GONE
        setBetButtonEnabled(value && hasStake())
        if (dradaLorStake > 0) {
            if (value) {
                setVisibilityForFreeBets(View.VISIBLE)
            } else {
                setVisibilityForFreeBets(View.GONE)
            }
        }

        if (this::freebetsLinearLayout.isInitialized) {
            freebetsLinearLayout.isEnabled = value
        }
    }

    /**
     * A null dradalor clears its stake and rows. Otherwise the rows are shown and the value, if
     * present, is bound. The bet button is then enabled by either stake, whatever the active
     * state.
     */
    open fun bindDradalor(dradalor: Dradalor?) {
        this.dradalor = dradalor

        if (dradalor == null) {
            clearDradaLorStake()
        } else {
            showOrHideDradaLorStakes(View.VISIBLE)
            this.dradalor?.value?.let {
                bindDradalorStake(it)
            }
        }
        val isBetButtonEnabled = stake > 0 || dradaLorStake > 0
        setBetButtonEnabled(isBetButtonEnabled)
    }

    open fun bindDradalorStake(dradaLorValue: String) {
        dradaLorValueTextView.text = formatter?.formatDradaLorValue(dradaLorValue)
        // The stake value is read back from the formatter after formatting, so formatDradaLorValue
        // must run first and the formatter must be set.
        dradaLorStake = formatter!!.getDradaLorStakeValue()
        // Returns are recalculated with the regular stake now that dradaLorStake has changed.
        calcAndSetReturns(stake)
    }


    fun hasDradalor(): Boolean {
        return dradalor != null
    }

    /**
     * Affects only the dradalor rows. Unlike showOrHideDradaLorStakes, it leaves the constraints
     * and text sizes untouched.
     */
    fun setVisibilityForFreeBets(visibility: Int) {
        dradaLorStakeTitleTextView.visibility = visibility
        dradaLorStakeTextView.visibility = visibility
        dradaLorReturnsTitleTextView.visibility = visibility
        dradaLorReturnsTextView.visibility = visibility
        dradaLorStakeLinearLayout.visibility = visibility
    }

    /**
     * VISIBLE limits the outcome name to one line, makes the odd and price heights wrap content
     * with vertical weight 0, and colours the dradalor labels white. Any other value allows two
     * lines and gives odd and price weight 0.5 each.
     */
    open fun showOrHideDradaLorStakes(visibility: Int) {
        if (visibility == View.VISIBLE) {
            outcomeNameTextView.maxLines = 1
            val oddTextViewLayoutParams = oddTextView.layoutParams
            oddTextViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            oddTextView.layoutParams = oddTextViewLayoutParams
            val priceTextViewLayoutParams = priceTextView.layoutParams
            priceTextViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            priceTextView.layoutParams = priceTextViewLayoutParams

            // The layout params are assigned before clone, so the cloned set records the new
            // heights and applyTo keeps them instead of writing back the old ones.
            val set = ConstraintSet()
            set.clone(bettingViewContainer)
            set.setVerticalWeight(oddTextView.id, 0f)
            set.setVerticalWeight(priceTextView.id, 0f)
            // Brand-specific constraints
            if ("BrandNorth" == "BrandSouth") {
                if (this::priceMovingTextView.isInitialized) {
                    set.setVerticalWeight(priceMovingTextView.id, 0f)
                    set.connect(priceMovingTextView.id,
                        ConstraintSet.TOP,
                        marketNameTextView.id,
                        ConstraintSet.BOTTOM)
                }
                set.connect(oddTextView.id,
                    ConstraintSet.TOP,
                    marketNameTextView.id,
                    ConstraintSet.BOTTOM
                )
                set.connect(priceTextView.id,
                    ConstraintSet.TOP,
                    marketNameTextView.id,
                    ConstraintSet.BOTTOM
                )
            }
            set.applyTo(bettingViewContainer)

            dradaLorStakeTitleTextView.setTextColor(Color.WHITE)
            dradaLorStakeTextView.setTextColor(Color.WHITE)
            dradaLorReturnsTitleTextView.setTextColor(Color.WHITE)
            dradaLorReturnsTextView.setTextColor(Color.WHITE)
        } else {
            outcomeNameTextView.maxLines = 2

            val oddTextViewLayoutParams = oddTextView.layoutParams
            val priceTextViewLayoutParams = priceTextView.layoutParams
            if (this::freebetsLinearLayout.isInitialized) {
                // In a ConstraintLayout a height of 0 means match constraints, so the 0.5 weights
                // set below split the vertical space between odd and price.
                oddTextViewLayoutParams.height = 0
                priceTextViewLayoutParams.height = 0
            } else {
                oddTextViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                priceTextViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            oddTextView.layoutParams = oddTextViewLayoutParams
            priceTextView.layoutParams = priceTextViewLayoutParams

            val set = ConstraintSet()
            set.clone(bettingViewContainer)
            set.setVerticalWeight(oddTextView.id, 0.5f)
            set.setVerticalWeight(priceTextView.id, 0.5f)
            // Brand-specific constraints
            if ("BrandNorth" == "BrandSouth") {
                if (this::priceMovingTextView.isInitialized) {
                    set.setVerticalWeight(priceMovingTextView.id, 0.5f)
                    set.clear(priceMovingTextView.id, ConstraintSet.TOP)
                }
                set.clear(oddTextView.id, ConstraintSet.TOP)
                set.clear(priceTextView.id, ConstraintSet.TOP)
            }

            set.applyTo(bettingViewContainer)
        }
        setVisibilityForFreeBets(visibility)
    }

    /**
     * Reports whether a subclass has assigned freebetsLinearLayout.
     */
    fun checkFreeBetsLayout(): Boolean {
        return this::freebetsLinearLayout.isInitialized
    }

    /**
     * True only when the state is ACTIVE, no dradalor is bound, no progress is showing, and the
     * view and its ancestors are visible.
     */
    fun isReadyForStake(): Boolean {
        return isActive() && !hasDradalor() && !isLoading() && this.isShown
    }

    fun bindUser(user: User) {
        this.user = user
    }

    open fun bindMarket(market: Market) {
        this.market = market
    }

    @CallSuper open fun bindOutcome(outcome: Outcome) {
        this.outcome = outcome
    }

    /**
     * The formatter must be set, because the typed text is formatted first and the numeric stake
     * is then read back from the formatter. Returns are not recalculated here.
     */
    open fun bindStake(stake: String) {
        stakeTextView.text = formatter?.formatStakeText(stake)
        bindStake(formatter!!.getStakeValue())
    }

    /**
     * The base version only stores the value. Overrides must call super so that stake stays in
     * sync.
     */
    @CallSuper open fun bindStake(stake: Float) {
        this.stake = stake
    }

    /**
     * Adds to the current stake. For example, a stake of 5 with a quick stake of 10 shows and
     * stores 15.
     */
    open fun bindQuickStake(stake: Int) {
        val newStake = this.stake + stake
        stakeTextView.text = formatter?.formatStake(newStake)
        bindStake(newStake)
    }

    /**
     * Sets or clears only the strike-through bit and keeps the other paint flags.
     */
    protected fun strikeTextView(view: TextView, striked: Boolean) {
        if (striked) {
            view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            view.paintFlags = view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    /**
     * Blanks and shows the bir text, then counts down from confirmationExpectedAt seconds. The
     * text is hidden when the countdown finishes.
     */
    fun bindBir(betBir: BetBir) {
        birTextView.text = ""
        birTextView.visibility = View.VISIBLE
        timer = object : CountDownTimer2(betBir.confirmationExpectedAt, SECOND_IN_MILLIS) {
            override fun onFinish() {
                timer = null
                birTextView.visibility = View.GONE
            }

            override fun onTick(second: Long) {
                // For example, 125 seconds gives min 2 and sec 5, shown as "02:05".
                val min = (second / 60).toInt()
                val sec = second % 60
                val format = String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    min,
                    sec
                )
                birTextView.text = format
            }
        }.start()
    }

    fun isActive(): Boolean {
        return state == ACTIVE
    }

    /**
     * Price is the current price's fractional string. The stake is Float.toString, so 10f is sent
     * as "10.0".
     */
    private fun buildBetPlace(): BetPlace {
        return BetPlace.Builder()
            .setBppToken(user!!.bppToken)
            .setCurrency(user!!.currency)
            .setPrice(outcome!!.currentPrice!!.fractionalAsString)
            .setWinType(provideWinType().type)
            .setOutcomeName(outcome!!.name)
            .setStake(getStakeAsString())
            .setDradalor(dradalor)
            .build()
    }

    val marketName: String
        get() = marketNameTextView.text.toString()

    private fun getStakeAsString(): String {
        return stake.toString()
    }

    fun hasStake(): Boolean {
        return stake > 0
    }

    private fun switchContentTo(content: Int) {
        switcher.displayedChild = content
    }

    /**
     * hideProgress turns the clear button back on but leaves the bet button disabled until
     * setActive or bindDradalor enables it again.
     */
    fun showProgress() {
        switchContentTo(PROGRESS_BAR)
        clearButton.isEnabled = false
        setBetButtonEnabled(false)
    }

    fun hideProgress() {
        switchContentTo(BUTTON_BET)
        clearButton.isEnabled = true
    }

    fun setBetButtonEnabled(value: Boolean) {
        betButton.isEnabled = value
    }

    private val isBetButtonEnabled: Boolean
        get() = betButton.isEnabled

    /**
     * Both returns views show the same total. For example, at 2/1 with stake 5 and dradalor stake
     * 5, this gives 15 + 10 = 25.
     */
    protected fun calcAndSetReturns(stake: Float) {
        val stakeReturns = calcStakeReturns(stake)
        val price = outcome?.currentPrice

        // Free-bet returns are winnings only (no stake back), e.g. 2/1 with dradaLorStake 5 → 10.
        // The !! throws if no outcome or current price is bound yet.
        val dradaLorReturns: Float = if (price!!.isEmpty) {
            0.0f
        } else {
            roundReturnsValue(((price.fractionalNum.toFloat() / price.fractionalDen) * dradaLorStake))
        }

        // Repeats the regular stake label after " + ". When that label is exactly "Stake", it
        // shows the currency symbol followed by 0.
        dradaLorStakeTextView.text = getDradaLorStakeText()
        returnsTextView.text = formatter?.formatReturns(Locale.ENGLISH, stakeReturns + dradaLorReturns)
        dradaLorReturnsTextView.text = formatter?.formatReturns(
            Locale.ENGLISH,
            stakeReturns + dradaLorReturns
        )
    }

    private fun getDradaLorStakeText(): String {
        return " + ${(if (stakeTextView.text.toString() == "Stake")
            formatter?.getCurrencySymbol() + 0 else stakeTextView.text.toString())}"
    }

    private fun calcStakeReturns(stake: Float): Float {
        val price = outcome?.currentPrice
        // The !! means returns can only be computed after bindOutcome with a current price;
        // clearDradaLorStake and bindDradalorStake both reach here.
        return if (price!!.isEmpty) {
            // A price flagged as empty yields 0 returns instead of using its fraction.
            0.0f
        } else calcReturnsValue(price, stake)
    }

    /**
     * Its type field is sent in every BetPlace built on a bet click.
     */
    abstract fun provideWinType(): BetPlace.WinType
    /**
     * Subclasses return a string resource id for the stake title, chosen by whether the dradalor
     * is null.
     */
    @StringRes
    protected abstract fun getStakeTitle(isDradalorNull: Boolean): Int

    /**
     * Cancels the running countdown timer, if any.
     */
    fun release() {
        timer?.cancel()
    }
}
