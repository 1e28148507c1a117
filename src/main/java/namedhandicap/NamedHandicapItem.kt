/*
 * Adapts a handicap market for the two-way row. It overrides how the first and second outcomes
 * become OutcomeItems, naming each by its position in the names array.
 */
package namedhandicap

import app.market2.MarketItem
import app.market2.MarketItemBase.OutcomeItem
import betting.market.virtual.MarketOutcomeData
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.model.module.Outcome

/**
 * A handicap market shown in the virtual two-way row, each outcome under its participant's name
 * (the event's names in order); without a name the outcome keeps its own.
 */
class NamedHandicapItem(private val names: Array<String>) : MarketOutcomeData() {

    fun toItem(market: Market): MarketItem = setMarket(market)

    /**
     * getOrNull gives null for a missing entry, so an empty names array leaves both outcomes
     * without a participant name.
     */
    override fun extractFirstOutcomeItem(outcome: Outcome): OutcomeItem =
        OutcomeItem(outcome, names.getOrNull(0))

    override fun extractSecondOutcomeItem(outcome: Outcome): OutcomeItem =
        OutcomeItem(outcome, names.getOrNull(1))

    companion object {
        // Any market whose handicap is neither null nor empty qualifies, whatever its outcomes
        // are.
        fun matches(market: Market): Boolean = !market.handicap.isNullOrEmpty()
    }
}
