/*
 * The holder for the upcoming row. It binds itself as item model, which lets the layout reach
 * listener, and binds the LoadingViewModel as state model.
 */
package app.market2;

import androidx.annotation.NonNull;

import app.market2.MarketListAdapter.MarketViewHolder;
import app.ui.binding.VirtualUpcomingItemBinding;

public class VirtualUpcomingHolder extends MarketViewHolder<VirtualUpcomingItemBinding, LoadingViewModel> {
    public interface ActionListener {
        void onAction();
    }
    public final ActionListener listener;

    public VirtualUpcomingHolder(@NonNull VirtualUpcomingItemBinding binding, @NonNull ActionListener listener) {
        super(binding);
        this.listener = listener;
    }

    @Override
    public void bind(LoadingViewModel item) {
        binding.setItemModel(this);
        binding.setStateModel(item);
        // This applies the bindings now instead of on the next frame, so a recycled row does not
        // show old values briefly.
        binding.executePendingBindings();
    }
}
