/*
 * Row model for a market list item using the item_virtual_upcoming layout, with an observable
 * expanded flag for binding.
 */
package app.market2

import androidx.annotation.LayoutRes
import androidx.databinding.ObservableBoolean
import com.teltalix.jalrarex.R

class LoadingViewModel : MarketListAdapter.MarketViewHolder.SelectableItem {

    override val layoutRes: Int
        @LayoutRes get() = R.layout.item_virtual_upcoming

    val expanded = ObservableBoolean(false)

    override fun setSelected(selected: Boolean) {
        // Inverted: selection collapses the row, deselection expands it.
        this.expanded.set(!selected)
    }
}
