/*
 * Routes each incoming outcome to a slot. The first two fill the superclass's first and second
 * item slots. Any later outcome is built by createItem and kept in outcomeSelection, which the
 * getters read, falling back to empty strings.
 */
package app.dalrotec

import app.market2.MarketItemBase.OutcomeItem
import betting.market.virtual.MarketOutcomeData
import com.weltadex.android.data.microservice.model.module.Outcome
import com.teltalix.jalrarex.R

abstract class OutcomeAdapterBase : MarketOutcomeData() {
    /**
     * Builds the item itself, outside the two slots that the superclass fills, so it cannot recurse.
     */
    open fun createItem(outcome: Outcome): OutcomeItem =
        OutcomeItem(outcome).also { onOutcomeAdded(it) }
    var outcomeSelection: OutcomeItem? = null
        private set

    override val layoutId = R.layout.item_market_virtual_three_way

    /**
     * Call order decides the slot. Outcomes A, B and C go to the first slot, the second slot and
     * outcomeSelection in turn, and a fourth outcome would replace C.
     */
    override fun createOutcomeItem(outcome: Outcome) =
        when {
            firstOutcomeItem == null -> {
                firstItem = this.extractFirstOutcomeItem(outcome)
                firstOutcomeItem!!
            }
            secondOutcomeItem == null -> {
                secondItem = this.extractSecondOutcomeItem(outcome)
                secondOutcomeItem!!
            }
            else -> {
                this.createItem(outcome).also {
                    outcomeSelection = it
                }
            }
        }

    open fun getOutcomeSelectionOrNull(): OutcomeItem? =
        this.outcomeSelection

    open fun getOutcomeName(): String =
        outcomeSelection?.name ?: ""

    open fun getOutcomeLabel(): String =
        outcomeSelection?.priceText ?: ""
}
