/*
 * View holder for one virtual two-way market row. The constructor sets itself as the layout's
 * handler variable, so layout expressions can call back into it, and bind sets each row's data.
 */
package dalrotec;

import androidx.annotation.NonNull;

import app.market2.ListenedViewHolder;
import app.outcome.OutcomeClickEvents;
import app.ui.binding.VirtualTwoWayItemBinding;
import betting.market.virtual.MarketOutcomeData;

/**
 * Binds the virtual two-way layout and takes its outcome clicks.
 */
public class DalroTecHandler extends ListenedViewHolder<VirtualTwoWayItemBinding, MarketOutcomeData> {

    public DalroTecHandler(VirtualTwoWayItemBinding binding, @NonNull OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        binding.setHandler(this);
    }

    @Override
    public void bind(@NonNull MarketOutcomeData item) {
        binding.setItem(item);
        // Applies the item at once rather than on the next frame, so a recycled row never shows
        // its previous outcome.
        binding.executePendingBindings();
    }
}
