/*
 * Betting view that shows a placeholder string in place of a zero stake and picks the stake text
 * color by horse-race mode. Each override that changes the stake formats it through the formatter.
 * The formatted text then passes through formatZeroStake before it reaches stakeTextView, so the
 * placeholder and color rules apply to every update.
 */
package betting.stake.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import com.weltadex.android.screen.stream.bet.sport.view.AbstractBettingView
import com.teltalix.jalrarex.R
import java.util.Locale

/**
 * Abstract betting view that shows a placeholder text instead of a zero stake.
 */
abstract class AbstractBettingView2 : AbstractBettingView {

    /**
     * Only setHorseRaceEnabled sets this, and no shown method sets it back to false.
     */
    var isHorseRace: Boolean = false

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)


    fun setHorseRaceEnabled() {
        isHorseRace = true
    }

    /**
     * A stake counts as zero only when the text exactly equals the currency symbol, a space and
     * "0". With symbol "£", "£ 0" gets the placeholder but "£ 0.00" does not.
     */
    private fun formatZeroStake(stakeString: String): String {
        return if (isHorseRace) {
            if (stakeString == "${formatter?.getCurrencySymbol()} 0") {
                // In horse-race mode both branches use the same color selector, so only the text
                // differs.
                stakeTextView.setTextColor(AppCompatResources.getColorStateList(context, R.color.selector_color_stake_hr_item))
                resources.getString(R.string.stream_bet_betting_view_stake)
            } else {
                stakeTextView.setTextColor(AppCompatResources.getColorStateList(context, R.color.selector_color_stake_hr_item))
                stakeString
            }
        } else {
            if (stakeString == "${formatter?.getCurrencySymbol()} 0") {
                stakeTextView.setTextColor(AppCompatResources.getColorStateList(context, R.color.selector_color_stake_item))
                resources.getString(R.string.stream_bet_betting_view_stake)
            } else {
                stakeTextView.setTextColor(AppCompatResources.getColorStateList(context, R.color.selector_color_tv_market_item_stake))
                stakeString
            }
        }
    }

    /**
     * Adds the increment to the current stake. For example, stake 5 plus addition 10 displays the
     * formatted 15 and passes 15 to the numeric bindStake overload.
     */
    override fun bindQuickStake(addition: Int) {
        val newStake = stake + addition
        stakeTextView.text = formatZeroStake(formatter?.formatStake(newStake)!!)
        bindStake(newStake)
    }

    override fun bindStake(stake: String) {
        stakeTextView.text = formatZeroStake(formatter?.formatStakeText(stake)!!)
        // Reads the numeric value back from the formatter after it has formatted the text.
        bindStake(formatter!!.getStakeValue())
    }

    override fun clearStake() {
        // With the stake reset to zero, the stake text shows the placeholder and returns are
        // formatted for zero.
        this.stake = 0f
        stakeTextView.text = formatZeroStake(formatter?.formatStake(stake)!!)
        returnsTextView.text = formatter?.formatReturns(Locale.ENGLISH, stake)
    }

    override fun setStakeFormatter(formatter: Formatter) {
        this.formatter = formatter
        // Refreshes both text views right away, so the new formatter applies to the current stake.
        stakeTextView.text = formatZeroStake(this.formatter?.formatStake(stake)!!)
        returnsTextView.text = this.formatter?.formatReturns(Locale.ENGLISH, stake)
    }
}
