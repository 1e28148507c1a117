/*
 * Turns method-of-victory outcomes into outcome items whose labels come from a fixed name table
 * instead of the raw outcome name. Each item-building override from OutcomeAdapterBase passes the
 * outcome through shortenOutcomeName, and the companion offers a template-name check for fight
 * outcome markets.
 */
package outcome

import app.dalrotec.OutcomeAdapterBase
import app.market2.MarketItemBase.OutcomeItem
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.model.module.Outcome

class MethodOfVictoryMapper : OutcomeAdapterBase() {

    override val name: String get() = "Method of Victory"

    /**
     * The first, second and third items all get the same shortened label.
     */
    override fun extractFirstOutcomeItem(outcome: Outcome): OutcomeItem {
       return OutcomeItem(outcome, shortenOutcomeName(outcome.name))
    }

    override fun extractSecondOutcomeItem(outcome: Outcome): OutcomeItem {
       return OutcomeItem(outcome, shortenOutcomeName(outcome.name))
    }

    override fun createItem(outcome: Outcome): OutcomeItem {
       return  OutcomeItem(outcome, shortenOutcomeName(outcome.name))
    }

    /**
     * The match is exact and case-sensitive, so "Counted Out" becomes "Contest Stopped", while any
     * name not listed gives an empty label.
     */
    private fun shortenOutcomeName(name: String) : String{
        return when(name) {
            "Counted Out" -> "Contest Stopped"
            "Ref Stopped Contest" -> "Ref Stopped"
            "90 (Tie)" -> "90 Sec Survived"
            else -> ""
        }
    }

    companion object {
        /**
         * Returns true only when the template name is exactly "Fight Outcome".
         */
        fun isFightOutcomeMarket(market: Market) : Boolean {
            return market.templateName == "Fight Outcome"
        }
    }

}
