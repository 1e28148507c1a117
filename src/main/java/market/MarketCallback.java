/*
 * Base holder that keeps the outcome listener it is given and forwards outcome taps to it. Each
 * tap carries the holder's adapter position, so the listener knows which row was tapped.
 * Subclasses supply the binding type and the row type, and they do the binding themselves.
 */
package market;

import androidx.databinding.ViewDataBinding;

import app.market2.MarketItem;
import app.outcome.OutcomeClickEvents;
import app.outcome.OutcomeItemModel;
import markets.view.MarketAdapter;

/**
 * Holder of a sport market row whose bound outcomes can be tapped: a tap goes to the list's
 * outcome listener with the row and the holder's position.
 */
public abstract class MarketCallback<B extends ViewDataBinding, I extends MarketAdapter.ViewHolder.Row> extends MarketAdapter.ViewHolder<B, I> {

    private final OutcomeClickEvents.OutcomeClickListener listener;

    public MarketCallback(B binding, OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding);
        this.listener = listener;
    }

    /** Called by the layout when an outcome of the row is tapped. */
    public void onOutcomeSelected(MarketItem item, OutcomeItemModel outcome) {
        listener.onOutcomeClicked(item, outcome, getAdapterPosition());
    }
}
