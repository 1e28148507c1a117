/*
 * Drives a boxing market shown as two drop-downs, one for the seconds figure and one for the
 * outcome, both built from outcome names. Each added outcome is split into these two parts and
 * collected into two sets. Choosing from either drop-down replaces one part, and updateSelection
 * rebuilds the full label to find the matching outcome. The first usable outcome seeds both names,
 * so outcomes must be added before any drop-down choice or selection update.
 */
package app.boxing.market

import android.view.View
import android.widget.Button
import androidx.databinding.Bindable
import stream.drop.DropItems
import app.market.drop.BaseDropViewModel
import app.market2.MarketItemBase
import com.weltadex.android.data.microservice.model.module.Market
import com.teltalix.jalrarex.R

class VirtualBoxingDropViewModel : BaseDropViewModel() {

    override val layoutId = R.layout.item_market_virtual_boxing_single_odd_double_drop
    override val name: String get() = market.name

    /**
     * Insertion-ordered, duplicate-free labels for each drop-down; every accepted outcome adds one
     * label to each set.
     */
    private val firstDropNames = mutableSetOf<String>()
    private val secondDropNames = mutableSetOf<String>()

    @get:Bindable
    lateinit var firstDropName: String

    @get:Bindable
    lateinit var secondDropName: String

    @get:Bindable
    var selectedIndex: Int = 0
        private set

    @get:Bindable
    var selectedItem: MarketItemBase.OutcomeItem? = null
        private set

    /** The second drop is hidden while the 90 seconds survived (tie) outcome is selected. */
    @get:Bindable
    val secondDropVisibility: Int get() = if (selectedIndex == 4) View.GONE else View.VISIBLE

    /**
     * Reverses splitOutcomeName: "30s" and "KO'd" give "30 Counted Out". Every lowercase s in the
     * first name is removed, not only the suffix, and both lateinit names must already be set.
     */
    private fun buildDropLabel(): String {
        return "${firstDropName.replace("s", "")} ${secondDropName.replace("KO'd", "Counted Out")}"
    }

    private fun buildDropItems(dropNames: Set<String>, selectedDropName: String): List<DropItems.DropItem<*>> {
        return dropNames.filter { it != selectedDropName }
            .map { DropItems.DropItem(it, null) }
    }

    /**
     * Appends "s" to the leading token, or "s Survived" for "90", giving "30s" or "90s Survived".
     */
    private fun buildFirstDropName(names: List<String>): String {
        var name = names[0]
        name = if (name == "90") "${name}s Survived" else "${name}s"
        return name
    }

    /**
     * Joins every token after the first, so ["30", "KO'd"] gives "KO'd".
     */
    private fun buildSecondDropName(names: List<String>): String {
        return names.subList(1, names.size).joinToString(" ")
    }

    private fun isFirstDropButton(button: Button): Boolean {
        return button.id == R.id.button_drop_first
    }

    private fun isNinetySecondsOutcome(outcomeName: String): Boolean {
        return outcomeName.startsWith("90")
    }

    private fun isSecondDropButton(button: Button): Boolean {
        return button.id == R.id.button_drop_second
    }

    /**
     * Removes "Contest" and maps "Counted Out" and "(Tie)" to "KO'd" before splitting on single
     * spaces, so "30 Counted Out" becomes ["30", "KO'd"].
     */
    private fun splitOutcomeName(item: MarketItemBase.OutcomeItem): List<String> {
        return item.getOutcome().name
            .replace("Contest", "")
            .replace("Counted Out", "KO'd")
            .replace("(Tie)", "KO'd")
            .split(" ")
    }

    /**
     * For "90s Survived" the label is "90 Survived", which starts with "90", so index 4 is chosen
     * and the prefix "90 (Tie)" is searched. With no prefix match an empty OutcomeItem is stored,
     * so selectedItem is non-null afterwards.
     */
    fun updateSelection() {
        var outcomeName = buildDropLabel()
        if (isNinetySecondsOutcome(outcomeName)) {
            selectedIndex = 4
            outcomeName = "90 (Tie)"
        } else {
            selectedIndex = 0
        }
        selectedItem = outcomes.firstOrNull { it.getOutcome().name.startsWith(outcomeName) } ?: MarketItemBase.OutcomeItem()
        notifyPropertyChanged(9)
        notifyPropertyChanged(15)
    }

    /**
     * Offers the chosen drop-down's labels minus its current one; any other button gets an empty
     * list.
     */
    override fun getDropItems(button: Button): List<DropItems.DropItem<*>> {
        return when {
            isFirstDropButton(button) -> buildDropItems(firstDropNames, firstDropName)
            isSecondDropButton(button) -> buildDropItems(secondDropNames, secondDropName)
            else -> emptyList()
        }
    }

    /**
     * The name is stored before updateSelection because that call reads both names to rebuild the
     * label.
     */
    override fun onDropItemSelected(button: Button, dropItem: DropItems.DropItem<*>) {
        when {
            isFirstDropButton(button) -> {
                firstDropName = dropItem.label
                notifyPropertyChanged(3)
            }
            isSecondDropButton(button) -> {
                secondDropName = dropItem.label
                notifyPropertyChanged(14)
            }
        }

        updateSelection()
    }

    /**
     * Names with fewer than two tokens are ignored; only an outcome accepted while nothing is
     * selected sets the initial names, and selectedIndex is left unchanged.
     */
    override fun onOutcomeAdded(item: MarketItemBase.OutcomeItem) {
        val names = splitOutcomeName(item)
        if (names.size < 2) {
            return
        }

        val firstDropNameField = buildFirstDropName(names)
        val secondDropNameField = buildSecondDropName(names)
        firstDropNames.add(firstDropNameField)
        secondDropNames.add(secondDropNameField)

        if (selectedItem == null) {
            selectedItem = item
            firstDropName = firstDropNameField
            secondDropName = secondDropNameField
        }
    }

    companion object {
        fun isSecondsSurvivedMarket(market: Market): Boolean {
            return market.templateName == "Seconds Survived and Outcome"
        }
    }
}
