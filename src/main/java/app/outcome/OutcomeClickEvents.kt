/*
 * Base adapter for lists of market rows. The items live in one mutable list that getItems hands
 * out as is, so callers change the contents directly and must notify the adapter themselves. Each
 * position's view type is the item's layoutRes. onCreateViewHolder turns the parent into an
 * inflater for the subclass's factory, and onBindViewHolder passes the item at that position to
 * the holder's bind.
 */
package app.outcome

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.market2.MarketItem
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetList

/**
 * A list of bound rows whose outcomes can be tapped. Each item's layout is its view type; the
 * subclass makes the holder for a layout and the holder binds the item.
 */
abstract class OutcomeClickEvents<B : ViewDataBinding, I : OutcomeClickEvents.OutcomeViewHolder.ClickableItem>(
    @JvmField protected val outcomeListener: OutcomeClickListener
) : StreamBetList.BetListAdapter<OutcomeClickEvents.OutcomeViewHolder<B, I>>() {

    /**
     * This same ArrayList instance is what getItems returns, never a copy.
     */
    private val items: MutableList<I> = ArrayList()

    fun getItems(): MutableList<I> = items

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutcomeViewHolder<B, I> =
        onCreateViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    protected abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): OutcomeViewHolder<B, I>

    override fun onBindViewHolder(holder: OutcomeViewHolder<B, I>, position: Int) {
        holder.bind(items[position])
    }

    /** Told of a tapped outcome: its market row, the outcome and the row's position. */
    fun interface OutcomeClickListener {
        fun onOutcomeClicked(market: MarketItem, outcome: OutcomeItemModel, position: Int)
    }

    abstract class OutcomeViewHolder<B : ViewDataBinding, I>(binding: B) : StreamBetList.BetListAdapter.BetViewHolder(binding.root) {

        abstract fun bind(item: I)

        /** An item of the list; its layout is its view type. */
        interface ClickableItem {
            val layoutRes: Int
        }
    }
}
