/*
 * Adds each-way betting to AbstractBettingView for virtual events. bindMarket shows the each-way
 * checkbox and terms only when the market offers each way. Toggling the box rebinds the stake,
 * which recomputes the total stake, the bet button label and the returns. With each way on, the
 * total stake is doubled unless a dradalor is used, and returns add a win part and a place part
 * priced at the each-way fraction. user must be set before bindStake or setStakeFormatter, which
 * throw otherwise.
 */
package com.weltadex.android.screen.stream.bet.virtual.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.model.module.Outcome
import com.weltadex.android.data.microservice.model.module.Price
import com.weltadex.android.data.microservice.source.betting.model.BetPlace
import com.weltadex.android.data.web.localStorage.model.User
import com.weltadex.android.screen.stream.bet.sport.view.AbstractBettingView
import com.teltalix.jalrarex.R
import span.CustomTypefaceSpan

abstract class AbstractVirtualBettingView : AbstractBettingView {

    /**
     * Both views are looked up in property initializers, which run after the superclass
     * constructor, so that constructor must already have inflated a layout containing them or the
     * !! throws.
     */
    var eachWayCheckbox = findViewById<CheckBox>(R.id.checkbox_each_way)!!
    var ewPlacesTextView = findViewById<TextView>(R.id.text_view_ew_places)!!
    /**
     * Amount actually charged: stake, or twice it for each way without a dradalor; clear resets it
     * to 0.
     */
    var totalStake : Float = 0.0f

    constructor(context: Context) : super(context) {
        // Any change to the checkbox rebinds the stake, and bindStake itself calls
        // calcAndSetReturns.
        eachWayCheckbox.setOnCheckedChangeListener { _, _ ->
            bindStake(stake)
            if (stake != 0.0f) calcAndSetReturns(stake)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        eachWayCheckbox.setOnCheckedChangeListener { _, _ ->
            bindStake(stake)
            if (stake != 0.0f) calcAndSetReturns(stake)
        }
    }

    fun bindMarketName(marketName: String) {
        marketNameTextView.text = marketName
    }

    override fun bindMarket(market: Market) {
        super.bindMarket(market)

        // The format string receives the numerator, the denominator and the places text; for
        // example, a factor of 1/4 with 3 places gives 1, 4 and " 1 2 3".
        if (market.isEachWayAvailable()) {
            ewPlacesTextView.text = resources.getString(
                    R.string.view_virtual_betting_each_way_places,
                    market.eachWayFactorNum,
                    market.eachWayFactorDen,
                    composeEachWayPlaces(market)
            )
            ewPlacesTextView.visibility = VISIBLE
            eachWayCheckbox.visibility = VISIBLE
        } else {
            ewPlacesTextView.visibility = GONE
            eachWayCheckbox.visibility = GONE
        }
    }

    fun bindOutcome(outcome: Outcome, name: String) {
        super.bindOutcome(outcome)
        // Racing outcomes are prefixed with their draw, so draw 5 and name Alpha give "5 Alpha".
        val outcomeName = if (outcome.hasRacingForm()) "${outcome.racingForm!!.draw} $name" else name
        outcomeNameTextView.text = outcomeName
        priceTextView.text = outcome.currentPriceAsString
    }

    private fun composeEachWayPlaces(market: Market) : String {
        var places = ""
        val eachWayPlaces = market.eachWayPlaces
        // Builds a list of places that starts with a space, so 3 places yield " 1 2 3"; for 0 or
        // fewer places the range is empty and the result stays "".
        for (i in 1..eachWayPlaces) {
            places = "$places $i"
            if (i == eachWayPlaces) {
                break
            }
        }
        return places
    }

    override fun bindStake(stake: Float) {
        super.bindStake(stake)
        if (user == null) throw IllegalStateException("please init user before build a stake")
        // stake is doubled for each way unless a dradalor is used
        totalStake = if (eachWayCheckbox.isChecked && !hasDradalor()) {
            stake * 2
        } else {
            stake
        }
        val totalStakeStr = formatter!!.formatValue(totalStake)
        setTotalStakeValue(totalStakeStr, user!!)
        setBetButtonEnabled(stake > 0f)
        // Returns are computed from the single stake; calcReturnsValue applies the each-way split
        // itself.
        calcAndSetReturns(stake)
    }

    override fun calcReturnsValue(price: Price, stake: Float): Float {
        // Without a dradalor this is 0, so nothing is subtracted from the each-way total below.
        val dradalorValue = if (hasDradalor()) dradalor!!.value?.let {
            formatter!!.parseDradalorValue(it)
        } else {
            0.0f
        }

        // with a dradalor, half of its value is counted as the stake
        val stakeToCount = if (hasDradalor()) dradalorValue?.div(2) else stake

        // Worked each-way case with stake 10, price 3/1 and factor 1/4: the win part is 10*3+10 =
        // 40, the place part is 10 + 30*0.25 = 17.5, and the total is 57.5 before rounding.
        return if (market!!.isEachWayAvailable() && eachWayCheckbox.isChecked) {
            val extraProfit = stakeToCount?.let { calculateExtraProfit(price, it)}
            val stakeStartsReturn = stakeToCount?.times(
                price.fractionalNum.toFloat() / price.fractionalDen)
                    ?.plus(stakeToCount)
            val totalReturn = stakeStartsReturn?.plus(extraProfit!!)
            // Dradalor value is subtracted because the dradalor stake itself is not returned.
            roundReturnsValue(totalReturn!! - dradalorValue!!)
        } else {
            super.calcReturnsValue(price, stake)
        }
    }

    /**
     * Reformats the current single stake with the new formatter and refreshes the button label;
     * the doubled each-way total is not used here.
     */
    override fun setStakeFormatter(formatter: AbstractBettingView.Formatter) {
        if (user == null) throw IllegalStateException("please init user before format a stake")
        super.setStakeFormatter(formatter)
        val stakeStr = this.formatter!!.formatValue(stake)
        setTotalStakeValue(stakeStr, user!!)
    }

    override fun getStakeTitle(isDradalorNull: Boolean) = if (isDradalorNull) {
        R.string.view_virtual_betting_tv_stake
    } else {
        R.string.stream_bet_betting_view_tv_dradalor
    }

    override fun provideWinType() =
            if (eachWayCheckbox.isChecked) BetPlace.WinType.EACH_WAY
            else BetPlace.WinType.WIN

    override fun clear() {
        super.clear()
        totalStake = 0.0f
        // If the box was checked, unchecking it fires the listener, which rebinds the stake after
        // super.clear.
        eachWayCheckbox.isChecked = false
    }

    /**
     * Place part of an each-way return: the stake back plus the win profit scaled by the each-way
     * fraction, where a denominator of 0 counts as 1.
     */
    private fun calculateExtraProfit(price: Price, stake: Float) : Float {
        val winBonus = stake * (price.fractionalNum.toFloat() / price.fractionalDen)
        val eachWayFraction = market!!.eachWayFactorNum.toFloat() /
                if (market!!.eachWayFactorDen == 0) 1.0f else market!!.eachWayFactorDen.toFloat()
        return stake + winBonus * eachWayFraction
    }

    private fun setTotalStakeValue(
            totalStake: String,
            user: User) {
        // The label always starts with the bet or login text in bold at 12sp; the total-stake line
        // is appended in regular 10sp only when each way is checked.
        val betButtonText = SpannableStringBuilder()
        val boldFont = ResourcesCompat.getFont(context, R.font.lato_bold)

        if (user.isLoggedIn) {
            betButtonText.append(resources.getString(R.string.view_virtual_betting_btn_bet))
        } else {
            betButtonText.append(resources.getString(R.string.view_virtual_betting_btn_login_and_place_bet))
        }

        betButtonText.setSpan(CustomTypefaceSpan(boldFont), 0, betButtonText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        betButtonText.setSpan(
                AbsoluteSizeSpan(12, true),
                0,
                betButtonText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        if (eachWayCheckbox.isChecked) {
            val totalStakeTitle = resources.getString(R.string.view_virtual_betting_btn_total_stake, totalStake)
            val regularFont = ResourcesCompat.getFont(context, R.font.lato_regular)

            betButtonText.append(totalStakeTitle)
            betButtonText.setSpan(
                    CustomTypefaceSpan(regularFont),
                    betButtonText.length - totalStakeTitle.length,
                    betButtonText.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            betButtonText.setSpan(
                    AbsoluteSizeSpan(10, true),
                    betButtonText.length - totalStakeTitle.length,
                    betButtonText.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        betButton.setText(betButtonText)
    }
}
