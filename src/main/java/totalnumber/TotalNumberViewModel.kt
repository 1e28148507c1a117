/*
 * Keeps one chosen outcome. The first outcome added becomes the choice, the drop list offers every
 * other outcome, and picking one replaces the choice and tells the binding through BR.outcomeItem.
 */
package totalnumber

import android.widget.Button
import androidx.databinding.Bindable
import app.market.drop.BaseDropViewModel
import app.market2.MarketItemBase.OutcomeItem
import com.weltadex.android.data.microservice.model.module.Market
import com.teltalix.jalrarex.BR
import com.teltalix.jalrarex.R
import stream.drop.DropItems.DropItem

/**
 * A market whose outcomes are numbers (a total): the drop button shows the chosen outcome and
 * offers the others, the price button bets the chosen one.
 */
class TotalNumberViewModel : BaseDropViewModel() {

    @get:Bindable
    var outcomeItem: OutcomeItem? = null
        private set

    override val layoutId = R.layout.item_market_virtual_total_number
    override val name: String get() = market.name

    override fun onOutcomeAdded(item: OutcomeItem) {
        // The first outcome is the starting choice.
        if (outcomeItem == null) {
            outcomeItem = item
        }
    }

    /**
     * Filtering out the current choice keeps it off its own list. For example, outcomes "0", "3"
     * and "5+" with "3" chosen offer "0" and "5+".
     */
    override fun getDropItems(button: Button): List<DropItem<*>> =
        outcomes.filter { it != outcomeItem }.map { DropItem(it.name, it) }

    override fun onDropItemSelected(button: Button, dropItem: DropItem<*>) {
        // The cast holds only for items built by getDropItems, whose values are OutcomeItems.
        outcomeItem = dropItem.value as OutcomeItem
        notifyPropertyChanged(BR.outcomeItem)
    }

    /**
     * Only the first character of each name is tested, so "5+" passes and an empty name fails. A
     * market with no outcomes is rejected.
     */
    companion object {
        /** Every outcome is named by a number, such as "0", "3" or "5+". */
        @JvmStatic
        fun matches(market: Market): Boolean =
            market.outcomes.isNotEmpty() && market.outcomes.all { it.name.firstOrNull()?.isDigit() == true }
    }
}
