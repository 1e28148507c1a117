/*
 * Keeps up to two outcome items of a market in a first and a second slot and exposes each slot's
 * name and price text for a two-way virtual market layout. The slots fill in the order outcomes
 * reach extractOutcomeItem. Subclasses can change how each slot's item is built, or what the
 * getters return, by overriding the open members.
 */
package betting.market.virtual

import app.market2.MarketItemBase
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.model.module.Outcome
import com.teltalix.jalrarex.R

abstract class MarketOutcomeData : MarketItemBase() {

    var firstItem: OutcomeItem? = null
    var secondItem: OutcomeItem? = null

    open val firstOutcomeItem: OutcomeItem? get() = firstItem
    open val secondOutcomeItem: OutcomeItem? get() = secondItem
    /**
     * An empty slot yields an empty string rather than null, for both names and labels.
     */
    open val firstName: String get() = firstItem?.name ?: ""
    open val firstLabel: String get() = firstItem?.priceText ?: ""
    open val secondName: String get() = secondItem?.name ?: ""
    open val secondLabel: String get() = secondItem?.priceText ?: ""

    // The first extracted outcome fills the first slot, every later one the second slot
    override fun extractOutcomeItem(outcome: Outcome): OutcomeItem =
            if (firstItem == null) {
                extractFirstOutcomeItem(outcome)
                        .also { firstItem = it }
            } else {
                // A third or later outcome replaces whatever is already in the second slot.
                extractSecondOutcomeItem(outcome)
                        .also { secondItem = it }
            }

    open fun extractFirstOutcomeItem(outcome: Outcome): OutcomeItem = super.extractOutcomeItem(outcome)
    open fun extractSecondOutcomeItem(outcome: Outcome): OutcomeItem = super.extractOutcomeItem(outcome)

    override val name: String get() = market.name

    companion object {
        /**
         * True only when both the minor and the major meaning code equal their fixed marker
         * strings.
         */
        fun isGenericMarket(market: Market) = market.meaningMinorCode == "--" && market.meaningMajorCode == "-"
    }

    override val layoutId = R.layout.item_market_virtual_two_way

}
