/*
 * A list-row holder that links a data-bound total-number row to two listeners. The base
 * ListenedViewHolder keeps the outcome listener. The holder registers itself as the binding's
 * handler, so the layout's drop-button click calls onDropButtonClick, and bind pushes each new
 * model into the binding.
 */
package virtualhandler;

import android.view.View;

import androidx.annotation.NonNull;

import app.market2.ListenedViewHolder;
import app.outcome.OutcomeClickEvents;
import app.ui.binding.VirtualTotalNumberBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;

import stream.drop.MarketClickListener;
import totalnumber.TotalNumberViewModel;

/**
 * Binds the virtual total-number row: its price clicks go to the outcome listener, its drop
 * button to the drop listener with the row's position.
 */
public class ViewModelClickHandler extends ListenedViewHolder<VirtualTotalNumberBinding, TotalNumberViewModel> {

    private final MarketClickListener.DropClickListener dropClickListener;

    public ViewModelClickHandler(VirtualTotalNumberBinding binding,
            @NonNull OutcomeClickEvents.OutcomeClickListener listener,
            @NonNull MarketClickListener.DropClickListener dropClickListener) {
        super(binding, listener);
        this.dropClickListener = dropClickListener;
        // The layout's click expressions call back into this holder through this binding variable.
        binding.setHandler(this);
    }

    /**
     * The view must be the row's StreamBetDropButton; the row's model gives the options.
     */
    public void onDropButtonClick(View v, TotalNumberViewModel model) {
        // The position is read at click time, so the listener gets the row's current place; it is
        // RecyclerView.NO_POSITION while the row is out of the adapter.
        dropClickListener.onDropClick((StreamBetDropButton) v, model, getAdapterPosition());
    }

    @Override
    public void bind(@NonNull TotalNumberViewModel item) {
        binding.setViewModel(item);
        // Applies the model at once rather than on the next frame, so a recycled row is measured
        // with the new item's values.
        binding.executePendingBindings();
    }
}
