/*
 * Row holder that registers itself as the binding's presenter; each bind sets the
 * MarketOverUnderItem and flushes pending bindings so the row shows that item at once.
 */
package app.overunder;

import app.outcome.OutcomeClickEvents;
import market.MarketCallback;
import app.ui.binding.MarketOverUnderItemBinding;

public class MarketOverUnderViewHolder extends MarketCallback<MarketOverUnderItemBinding, MarketOverUnderItem> {

    public MarketOverUnderViewHolder(MarketOverUnderItemBinding binding, OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        binding.setPresenter(this);
    }

    @Override
    public void bind(MarketOverUnderItem item) {
        binding.setItem(item);
        binding.executePendingBindings();
    }
}
