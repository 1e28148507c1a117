/*
 * Offers a double-chance market as two drop-down buttons whose picked names combine into one
 * outcome. As outcomes are added, each name of the form "A or B" is split, its halves go into two
 * insertion-ordered sets, and the first such outcome becomes the initial selection. Opening a
 * button lists that button's set minus its current pick. Choosing an entry updates that side's
 * name, then looks up the outcome named "first or second", falling back to an empty OutcomeItem
 * when none matches.
 */
package app.betting.doublechance

import android.widget.Button
import androidx.databinding.Bindable
import app.market2.MarketItemBase.OutcomeItem
import com.weltadex.android.data.microservice.model.module.Market
import com.teltalix.jalrarex.BR
import com.teltalix.jalrarex.R
import app.market.drop.BaseDropViewModel
import stream.drop.DropItems.DropItem
import kotlin.jvm.JvmStatic

open class DoubleChanceViewModel : BaseDropViewModel() {
    @get:Bindable
    var outcomeItem: OutcomeItem? = null
        private set

    @get:Bindable
    lateinit var firstDropName: String

    @get:Bindable
    lateinit var secondDropName: String

    /**
     * Insertion-ordered and duplicate-free, so each half appears once in the drop list, in the
     * order outcomes arrived.
     */
    private val firstDropNames = LinkedHashSet<String>()
    private val secondDropNames = LinkedHashSet<String>()

    private fun buildDropItems(dropNames: Set<String>, selectedDropName: String): List<DropItem<*>> {
        val filtered = ArrayList<DropItem<*>>()
        for (name in dropNames) {
            if (name != selectedDropName) {
                filtered.add(DropItem(name, null))
            }
        }
        return filtered
    }

    open fun selectDefaultItem() {
        // Rebuilds the combined name, e.g. first "Home" and second "Draw" give "Home or Draw";
        // both lateinit names must already be set or this throws.
        val selectedName = "$firstDropName or $secondDropName"
        outcomeItem = outcomes.find { item ->
            item.outcome.name == selectedName
        } ?: OutcomeItem()

        notifyPropertyChanged(BR.outcomeItem)
    }

    override fun getDropItems(button: Button): List<DropItem<*>> {
        if (isFirstButton(button)) {
            return buildDropItems(firstDropNames, firstDropName)
        }
        if (isSecondButton(button)) {
            return buildDropItems(secondDropNames, secondDropName)
        }

        return emptyList()
    }

    override fun onDropItemSelected(button: Button, dropItem: DropItem<*>) {
        if (isFirstButton(button)) {
            firstDropName = dropItem.label
            notifyPropertyChanged(BR.firstDropName)
        } else if (isSecondButton(button)) {
            secondDropName = dropItem.label
            notifyPropertyChanged(BR.secondDropName)
        }

        selectDefaultItem()
    }

    override fun onOutcomeAdded(item: OutcomeItem) {
        val names = splitOutcomeNames(item)
        // A name without the " or " separator splits into one part and is ignored; parts beyond
        // the second are dropped.
        if (names.size < 2) return

        firstDropNames.add(names[0])
        secondDropNames.add(names[1])

        // Only the first qualifying outcome seeds the selection, and no property change is
        // notified here.
        if (outcomeItem == null) {
            outcomeItem = item
            firstDropName = names[0]
            secondDropName = names[1]
        }
    }

    private fun isFirstButton(button: Button): Boolean {
        return button.id == R.id.button_drop_first
    }

    private fun isSecondButton(button: Button): Boolean {
        return button.id == R.id.button_drop_second
    }

    private fun splitOutcomeNames(item: OutcomeItem): List<String> {
        return item.outcome.name.split(" or ")
    }

    override val layoutId: Int
        get() = R.layout.item_market_virtual_football_single_odd_double_drop

    override val name: String
        get() = market.name

    companion object DoubleChanceMatcher {
        @JvmStatic
        fun matches(market: Market): Boolean {
            return market.templateName.equals("Double Chance", true) &&
                    market.meaningMinorCode == "DC" &&
                    market.meaningMajorCode == "-"
        }
    }
}
