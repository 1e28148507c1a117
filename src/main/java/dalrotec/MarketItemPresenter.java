/*
 * View holder for a virtual football row with one price and two drop buttons. The constructor sets
 * itself as the layout's item variable, so layout click expressions can call onDropClick. bind
 * sets the row's DoubleChanceViewModel as the layout's view model.
 */
package dalrotec;

import android.view.View;

import androidx.annotation.NonNull;

import app.betting.doublechance.DoubleChanceViewModel;
import app.market2.ListenedViewHolder;
import app.outcome.OutcomeClickEvents;
import app.ui.binding.VirtualFootballSingleOddDoubleDropBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;

import stream.drop.MarketClickListener;

/**
 * Binds the virtual football double-drop row: its price clicks go to the outcome listener, its
 * drop buttons to the drop listener with the row's position.
 */
public class MarketItemPresenter extends ListenedViewHolder<VirtualFootballSingleOddDoubleDropBinding, DoubleChanceViewModel> {

    private final MarketClickListener.DropClickListener dropClickListener;

    public MarketItemPresenter(VirtualFootballSingleOddDoubleDropBinding binding,
            @NonNull OutcomeClickEvents.OutcomeClickListener listener,
            @NonNull MarketClickListener.DropClickListener dropClickListener) {
        super(binding, listener);
        this.dropClickListener = dropClickListener;
        binding.setItem(this);
    }

    /**
     * The view must be one of the row's StreamBetDropButtons; the row's model gives the options.
     */
    public void onDropClick(View v, DoubleChanceViewModel model) {
        // The position is read at click time, so it follows moves, and is -1 (NO_POSITION) while
        // the row is being removed. Any view other than a StreamBetDropButton throws
        // ClassCastException.
        dropClickListener.onDropClick((StreamBetDropButton) v, model, getAdapterPosition());
    }

    @Override
    public void bind(@NonNull DoubleChanceViewModel item) {
        binding.setViewModel(item);
        // Runs pending bindings now, so a recycled row shows the new model before it is drawn.
        binding.executePendingBindings();
    }
}
