/*
 * A market view holder that forwards outcome clicks to the OutcomeClickListener given at
 * construction. Each click passes the market, the outcome and the holder's adapter position.
 */
package app.market2;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.market2.MarketListAdapter.MarketViewHolder;
import app.outcome.OutcomeClickEvents.OutcomeClickListener;
import app.outcome.OutcomeItemModel;

public abstract class ListenedViewHolder<B extends ViewDataBinding, I extends MarketItem>
        extends MarketViewHolder<B, I> {

    private OutcomeClickListener listener;

    public ListenedViewHolder(B binding, @NonNull OutcomeClickListener listener) {
        super(binding);
        this.listener = listener;
    }

    public void dispatchClick(MarketItemBase market, OutcomeItemModel outcome) {
        OutcomeClickListener listener = this.listener;
        if (listener != null) {
            // The position is read at click time. It can be NO_POSITION if the holder is no longer
            // bound.
            listener.onOutcomeClicked(market, outcome, getAdapterPosition());
        }
    }

}
