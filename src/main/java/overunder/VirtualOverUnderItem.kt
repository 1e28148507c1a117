/*
 * Groups several over/under markets that differ only by their line into one list item, and lets a
 * score picker switch which market is shown. setMarket may be called once per market. Each call
 * records the template name's digits in sortedNames, builds outcome items and stores them in a map
 * ordered by template name. Only the first call binds, because later calls find market already
 * set. scorePickerListener rebinds to the first stored market whose template name ends with the
 * picked value, and bindMarket splits the outcomes into first and last before notifying data
 * binding.
 */
package overunder

import androidx.databinding.Bindable
import app.market2.MarketItem
import app.market2.MarketItemBase
import app.market2.MarketItemBase.OutcomeItem
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView
import com.teltalix.jalrarex.R
import java.util.Comparator
import java.util.SortedSet
import java.util.TreeMap
import java.util.TreeSet

class VirtualOverUnderItem : MarketItemBase() {

    override val layoutId: Int get() = R.layout.item_market_virtual_over_under

    override val name: String get() = market.templateName
    /**
     * Strings sort lexicographically, so "100" would come before "40", and a repeated line
     * collapses into one entry.
     */
    var sortedNames : SortedSet<String> = TreeSet<String>()
        private set


    /**
     * Keys are compared by template name alone, so a second market with an equal template name
     * replaces the stored outcome list.
     */
    private val marketOutcomes : TreeMap<Market,List<OutcomeItem>>
        = TreeMap(MarketNameComparator())

    @get:Bindable var lastOutcome: OutcomeItem? = null
        private set

    @get:Bindable var  firstOutcome: OutcomeItem? = null
        private set


    override fun setMarket(market: Market): MarketItem {
        val extractedNumber = extractLineNumber(market)
        sortedNames.add(extractedNumber)

        val outcomeItems = createOutcomeItems(market.outcomes)
        marketOutcomes.put(market, outcomeItems)

        // Later markets are only stored; they are shown when the picker selects them.
        if (this.market == null) {
            bindMarket(market, outcomeItems)
        }

        return this
    }

    override fun bindMarket(market: Market, outcomeItems: List<OutcomeItem>) {
        this.market = market
        // the first outcome is shown first, any later one as the last
        var tempOutLast: OutcomeItem? = null
        var tempOutFirst: OutcomeItem? = null

        // For outcomes A, B, C the loop keeps A as first and C as last, and drops B. A single
        // outcome leaves lastOutcome null, and an empty list leaves both null.
        for(outcome in outcomeItems) {
            if(tempOutFirst == null)
                tempOutFirst = outcome
            else
                tempOutLast = outcome
        }

        lastOutcome = tempOutLast
        firstOutcome = tempOutFirst

        refreshOutcomes()
    }


    val  scorePickerListener = StreamBetScorePickerView.ScoreSetListener { handicap ->
        selectMarketBySuffix(handicap)
    }

    /**
     * Entries are visited in ascending template-name order, so for a picked "0" a market ending in
     * "40" wins over ones ending in "50" or "70". If no name matches, the current binding stays.
     */
    private fun selectMarketBySuffix(score: String) {
        for ((k, v) in marketOutcomes) {
            val templateName = k.templateName
            if (templateName.endsWith(score)) {
                bindMarket(k, v)
                break
            }
        }
    }

    /**
     * Every run of non-digits is removed, so "Seconds Survived (Under/Over)40" gives "40", and a
     * name without digits gives an empty string.
     */
    fun extractLineNumber(market : Market) : String {
        return Regex("\\D+").replace(market.templateName,"")
    }

    private fun refreshOutcomes() {
        notifyPropertyChanged(10)
        notifyPropertyChanged(18)
    }


    class MarketNameComparator : Comparator<Market> {
        override fun compare(m1: Market, m2: Market): Int {
            // Uses String.compareTo, which is case-sensitive and compares character by character,
            // not numerically.
            return m1.templateName.compareTo(m2.templateName)
        }
    }

    companion object {

        /**
         * Only these four exact template names qualify.
         */
        fun isSecondsSurvivedMarket(market: Market) : Boolean {
            return market.templateName == "Seconds Survived (Under/Over)40" ||
                    market.templateName == "Seconds Survived (Under/Over)50" ||
                    market.templateName == "Seconds Survived (Under/Over)60" ||
                    market.templateName == "Seconds Survived (Under/Over)70"
        }
    }
}
