/*
 * Holder that binds VirtualBoxingDropViewModel rows. It puts itself into the binding once, so the
 * layout can call its click methods, and each bind only swaps the view model. Outcome clicks go
 * through ListenedViewHolder, and drop clicks go through onDropButtonClick.
 */
package selection;

import android.view.View;

import androidx.annotation.NonNull;

import app.boxing.market.VirtualBoxingDropViewModel;
import app.market2.ListenedViewHolder;
import app.outcome.OutcomeClickEvents;
import app.ui.binding.ItemMarketVirtualBoxingBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;

import stream.drop.MarketClickListener;

/**
 * Binds the virtual boxing double-drop row: its price clicks go to the outcome listener, its drop
 * buttons to the drop listener with the row's position.
 */
public class SelectionStateViewModel extends ListenedViewHolder<ItemMarketVirtualBoxingBinding, VirtualBoxingDropViewModel> {

    private final MarketClickListener.DropClickListener dropClickListener;

    public SelectionStateViewModel(ItemMarketVirtualBoxingBinding binding,
            @NonNull OutcomeClickEvents.OutcomeClickListener listener,
            @NonNull MarketClickListener.DropClickListener dropClickListener) {
        super(binding, listener);
        this.dropClickListener = dropClickListener;
        binding.setSelectionModel(this);
    }

    /**
     * The view must be one of the row's StreamBetDropButtons; the row's model gives the options.
     */
    public void onDropButtonClick(View v, VirtualBoxingDropViewModel model) {
        // The cast throws a ClassCastException for any other kind of view. The position is read at
        // click time, not at bind time, so it reflects any moves since binding.
        dropClickListener.onDropClick((StreamBetDropButton) v, model, getAdapterPosition());
    }

    @Override
    public void bind(@NonNull VirtualBoxingDropViewModel item) {
        binding.setViewModel(item);
        binding.executePendingBindings();
    }
}
