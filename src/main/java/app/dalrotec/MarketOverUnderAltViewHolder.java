/*
 * Binds an OutcomeAdapterBase item into a VirtualThreeWayItemBinding row. The holder registers
 * itself as the binding's selection object when built, and each bind swaps in the new item and
 * flushes pending bindings at once.
 */
package app.dalrotec;

import androidx.annotation.NonNull;

import app.market2.ListenedViewHolder;
import app.outcome.OutcomeClickEvents;
import app.ui.binding.VirtualThreeWayItemBinding;

public class MarketOverUnderAltViewHolder extends ListenedViewHolder<VirtualThreeWayItemBinding, OutcomeAdapterBase> {

    public MarketOverUnderAltViewHolder(VirtualThreeWayItemBinding binding, @NonNull OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        binding.setSelection(this);
    }

    @Override
    public void bind(@NonNull OutcomeAdapterBase item) {
        binding.setMarket(item);
        binding.executePendingBindings();
    }
}
