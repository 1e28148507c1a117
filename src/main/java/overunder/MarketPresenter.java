/*
 * Binds a VirtualOverUnderItem row: the constructor registers the holder as the binding's view
 * model, and bind() sets the item as the binding's listener.
 */
package overunder;

import app.market2.ListenedViewHolder;
import app.outcome.OutcomeClickEvents;
import app.ui.binding.DalroTecOverUnderBinding;

public class MarketPresenter extends ListenedViewHolder<DalroTecOverUnderBinding, VirtualOverUnderItem> {

    public MarketPresenter(DalroTecOverUnderBinding binding, OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        binding.setViewModel(this);
    }

    @Override
    public void bind(VirtualOverUnderItem item) {
        binding.setListener(item);
        // Applies the pending binding now rather than on the next frame.
        binding.executePendingBindings();
    }

}
