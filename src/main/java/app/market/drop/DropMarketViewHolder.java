/*
 * View holder that binds a DoubleOddDropItem to the double-odd layout. The constructor sets the
 * holder itself as the odds model once, and bind sets each new item as the drop model.
 */
package app.market.drop;

import app.outcome.OutcomeClickEvents;
import app.ui.binding.MarketSingleDropDoubleOddItemBinding;
import stream.drop.MarketClickListener;

public class DropMarketViewHolder extends MarketClickListener<MarketSingleDropDoubleOddItemBinding, DoubleOddDropItem> {

    DoubleOddDropItem item;

    public DropMarketViewHolder(MarketSingleDropDoubleOddItemBinding binding, OutcomeClickEvents.OutcomeClickListener listener, MarketClickListener.DropClickListener clickEvents) {
        super(binding, listener, clickEvents);
        binding.setOddsModel(this);
    }

    @Override
    public void bind(DoubleOddDropItem item) {
        this.item = item;
        binding.setDropModel(this.item);
        // Applies the pending bindings immediately, so the views show the new item before they are
        // drawn.
        binding.executePendingBindings();
    }
}
