/*
 * Lets the user pick a correct score with two score pickers and resolves the pair to a priced
 * outcome. Each added outcome contributes its first two scores to two sorted sets. After the base
 * binding, bindMarket starts both pickers at the smallest entry of each set. Every picker change
 * stores its side's score and searches the outcomes for one that matches the pair and has a price,
 * publishing an empty OutcomeItem when none does.
 */
package app.betting.scorepicker

import androidx.databinding.Bindable
import app.market2.MarketItemBase
import app.market2.MarketItemBase.OutcomeItem
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView
import com.teltalix.jalrarex.BR
import com.teltalix.jalrarex.R
import java.util.SortedSet
import java.util.TreeSet
import kotlin.jvm.JvmStatic

class CorrectScoreViewModel(names: Array<String>) : MarketItemBase() {
    @get:Bindable
    lateinit var outcomeItem: OutcomeItem

    val firstLabel: String = buildFirstLabel(names)
    val secondLabel: String = buildSecondLabel(names)

    /**
     * TreeSet orders scores as strings, so "10" sorts before "2".
     */
    var firstScores: SortedSet<String> = TreeSet()
        private set
    var secondScores: SortedSet<String> = TreeSet()
        private set

    val firstPickerListener = StreamBetScorePickerView.ScoreSetListener { score ->
        firstScore = score
        updateSelectedOutcome(firstScore, secondScore)
    }
    val secondPickerListener = StreamBetScorePickerView.ScoreSetListener { score ->
        secondScore = score
        updateSelectedOutcome(firstScore, secondScore)
    }

    /**
     * Both must be set, normally by bindMarket, before a picker listener runs, since each listener
     * also reads the other side's score.
     */
    lateinit var firstScore: String
    lateinit var secondScore: String

    override fun bindMarket(market: Market, outcomeItems: List<OutcomeItem>) {
        super.bindMarket(market, outcomeItems)
        // first() throws NoSuchElementException on an empty set, so at least one outcome with two
        // scores must have been added.
        firstScore = firstScores.first()
        secondScore = secondScores.first()

        updateSelectedOutcome(firstScore, secondScore)
    }

    private fun recordScores(scores: Array<String>) {
        if (scores.size < 2) return

        firstScores.add(scores[0])
        secondScores.add(scores[1])
    }

    private fun updateSelectedOutcome(first: String, second: String) {
        // The key is each score followed by a comma, e.g. "2,1," for scores 2 and 1.
        outcomeItem = findOutcomeItem("$first,$second,")
        notifyPropertyChanged(BR.outcomeItem)
    }

    private fun findOutcomeItem(scores: String): OutcomeItem {
        for (item in outcomes) {
            val outcome = item.outcome
            if (outcome.hasScores(scores) && outcome.hasPrice()) {
                return item
            }
        }

        return OutcomeItem()
    }

    private fun buildFirstLabel(names: Array<String>): String {
        if (names.isEmpty()) return ""
        // Drops the first space-separated word, e.g. "Team Red Lions" gives "Red Lions".
        return names[0].split(" ").drop(1).joinToString(" ")
    }

    private fun buildSecondLabel(names: Array<String>): String {
        if (names.size < 2) return ""
        return names[1]
    }

    override fun onOutcomeAdded(item: OutcomeItem) {
        val outcome = item.outcome
        val scores = outcome.scores
        recordScores(scores)
    }

    override val layoutId: Int get() = R.layout.item_market_virtual_correct_score

    override val name: String get() = market.name

    companion object CorrectScoreMatcher {
        @JvmStatic
        fun matches(market: Market): Boolean {
            return market.templateName.equals("Correct Score", true) &&
                    market.meaningMinorCode == "CS" &&
                    market.meaningMajorCode == "-"
        }
    }
}
