/*
 * Holder of the special market row. It registers itself with the binding as the handler for taps,
 * and bind sets the SpecialMarketItem and runs pending bindings at once.
 */
package app.market.special;

import app.outcome.OutcomeClickEvents;
import app.ui.binding.ItemMarketSpecialBinding;
import market.MarketCallback;

/**
 * Holder of a special market row; the layout reports its taps here.
 */
public class SpecialMarketViewHolder extends MarketCallback<ItemMarketSpecialBinding, SpecialMarketItem> {

    public SpecialMarketViewHolder(ItemMarketSpecialBinding binding, OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        binding.setHandler(this);
    }

    @Override
    public void bind(SpecialMarketItem item) {
        binding.setMarket(item);
        binding.executePendingBindings();
    }
}
