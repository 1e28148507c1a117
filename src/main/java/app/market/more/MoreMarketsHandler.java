/*
 * Holder for the more-markets row. It registers itself as the binding's handler so the layout can
 * reach clickListener. bind puts the MoreMarketsItem into the binding and runs pending bindings
 * immediately.
 */
package app.market.more;

import app.ui.binding.MoreMarketsItemBinding;
import markets.view.MarketAdapter;

/**
 * Holder of the "more markets" row; a tap on it goes to the click listener.
 */
public class MoreMarketsHandler extends MarketAdapter.ViewHolder<MoreMarketsItemBinding, MoreMarketsItem> {

    public final MoreMarketsClickListener clickListener;

    public MoreMarketsHandler(MoreMarketsItemBinding binding, MoreMarketsClickListener clickListener) {
        super(binding);
        this.clickListener = clickListener;
        binding.setHandler(this);
    }

    @Override
    public void bind(MoreMarketsItem item) {
        binding.setItem(item);
        binding.executePendingBindings();
    }

    public interface MoreMarketsClickListener {
        void onMoreMarketsClick(MoreMarketsItem item);
    }
}
