/*
 * Builds display labels for "Winner, Checkout and Double" outcomes by splitting each name on
 * single spaces. The group title comes from the first four words of the first outcome. The first
 * outcome shows only its last word, upper-cased, and other outcomes show their last three words. A
 * label is empty when the name has too few words.
 */
package app.market.adapter

import app.market2.MarketItemBase
import com.weltadex.android.data.microservice.model.module.Outcome
import app.dalrotec.OutcomeAdapterBase
import java.util.Locale

class WinnerCheckoutDoubleController : OutcomeAdapterBase() {

    /**
     * Recomputed from outcome 0 on every read; for example "A B C D E" gives "A B to Win, C D and
     * Double", and any words after the fourth are ignored.
     */
    override val name: String get() {
        val outcome1 = market.getOutcome(0)
        val name = outcome1.name
        val split = name.split(" ")
        if (split.size < 4) {
            //incorrect format
            return ""
        }
        return split[0] + " " + split[1] + " to Win, " + split[2] + " " + split[3] + " and Double"
    }

    override fun extractFirstOutcomeItem(outcome: Outcome): MarketItemBase.OutcomeItem {
        val name = outcome.name
        // For example, "x y yes" gives "YES"; the upper-casing follows the device's default
        // locale.
        val lastWord = formatLastWord(name)
        return MarketItemBase.OutcomeItem(outcome, lastWord)
    }

    override fun extractSecondOutcomeItem(outcome: Outcome): MarketItemBase.OutcomeItem {
        val name = outcome.name
        val threeWord = formatThreeWords(name)
        return MarketItemBase.OutcomeItem(outcome, threeWord)
    }

    override fun createItem(outcome: Outcome): MarketItemBase.OutcomeItem {
        val name = outcome.name
        val threeWord = formatThreeWords(name)
        return MarketItemBase.OutcomeItem(outcome, threeWord)
    }

    private fun formatLastWord(name: String): String {
        val split = name.split(" ")
        return if (split.isEmpty()) {
            ""
        } else split.get(split.lastIndex).uppercase(Locale.getDefault())
    }

    // Last three words, with the middle one upper-cased.
    private fun formatThreeWords(name: String): String {
        val split = name.split(" ")
        // Consecutive spaces produce empty words that still count toward the three.
        if (split.isEmpty() || split.size < 3) {
            return ""
        }
        // For example, "v w x y z" gives "x Y z", and words before the last three are dropped.
        return split.get(split.lastIndex - 2) + " " + split.get(split.lastIndex - 1)
            .uppercase(Locale.getDefault()) + " " + split.get(split.lastIndex)

    }
}
