/*
 * A group row owns a small adapter, and the selections in that adapter's items list are the row's
 * content. For each selection, the subclass's createViewHolder makes a holder and the adapter
 * binds the selection at that position to it. Market, name and id come from the first item, while
 * completeness, selection state and live updates are combined over all items. show replaces the
 * content with one selection. The nested ViewHolder binds the whole row into the group layout.
 */
package markets;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetGroupMarketItemView;

import app.outcome.OutcomeClickEvents;
import app.ui.binding.MarketGroupItemBinding;
import markets.view.MarketAdapter;
import selection.GroupMarketSelection;
import stream.drop.MarketClickListener;

/**
 * A row that shows its selections side by side in a group view, each drawn by the holder the row
 * makes. The row stands for its first selection (market, name, id) and passes live updates to all.
 */
public abstract class MarketItem extends BaseObservable implements GroupMarketSelection {

    protected final OutcomeClickEvents.OutcomeClickListener listener;
    protected final MarketClickListener.DropClickListener clickEvents;
    /**
     * Null until setCallback runs. This class only stores it, for subclasses to use.
     */
    protected ItemCallback callback;

    /**
     * Created with each row, so every row has its own adapter and its own items list.
     */
    public final StreamBetGroupMarketItemView.GroupMarketAdapter<GroupMarketSelection> adapter =
            new StreamBetGroupMarketItemView.GroupMarketAdapter<GroupMarketSelection>() {
                @Override
                protected MarketAdapter.ViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                    return MarketItem.this.createViewHolder(inflater, parent);
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onBindViewHolder(@NonNull MarketAdapter.ViewHolder holder, int position) {
                    // This cast is unchecked, so the holder has to come from createViewHolder,
                    // which matches the type of the selections this row holds.
                    holder.bind(items.get(position));
                }
            };

    public MarketItem(@NonNull OutcomeClickEvents.OutcomeClickListener listener, @NonNull MarketClickListener.DropClickListener clickEvents) {
        this.listener = listener;
        this.clickEvents = clickEvents;
    }

    /** The holder that draws one selection of this row. */
    protected abstract MarketAdapter.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);

    /** Hands the row's place to a single selection when it can stand alone; true when it did. */
    public abstract boolean collapse();

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /** Shows this one selection in the row. */
    protected void show(GroupMarketSelection selection) {
        // Clearing first means the row holds exactly one selection afterwards, whatever it held
        // before.
        adapter.items.clear();
        adapter.addItem(selection);
    }

    public boolean isButtonsVisible() {
        // Buttons show only when the row holds two or more selections, so a row reduced by show
        // has none.
        return adapter.getItemCount() > 1;
    }

    @Override
    public Market getMarket() {
        // An empty row reports Market.EMPTY, so getName and getId read from that instead of
        // failing on an empty list.
        return adapter.items.isEmpty() ? Market.EMPTY : adapter.items.get(0).getMarket();
    }

    @Override
    public String getName() {
        return getMarket().getName();
    }

    @Override
    public String getId() {
        return getMarket().getTemplateId();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isComplete() {
        for (GroupMarketSelection selection : adapter.items) {
            if (!selection.isComplete()) {
                return false;
            }
        }
        // Every selection must be complete, and there must be at least one. An empty row is
        // incomplete even though the loop finds nothing false.
        return !adapter.items.isEmpty();
    }

    @Override
    public void setSelected(boolean selected) {
        for (GroupMarketSelection selection : adapter.items) {
            selection.setSelected(selected);
        }
    }

    @Override
    public boolean onLive(Live live) {
        boolean handled = false;
        for (GroupMarketSelection selection : adapter.items) {
            // The non-short-circuit |= makes sure every selection receives the update, even after
            // one has handled it. The row counts as handled if any selection did.
            handled |= selection.onLive(live);
        }
        return handled;
    }

    /** Told when a row gives its place in the list to another. */
    public interface ItemCallback {
        void replaceItem(GroupMarketSelection item);
    }

    /** Holder of a group row: the group view with the row's selections. */
    public static class ViewHolder extends MarketAdapter.ViewHolder<MarketGroupItemBinding, MarketItem> {

        public ViewHolder(MarketGroupItemBinding binding) {
            super(binding);
        }

        @Override
        public void bind(MarketItem item) {
            // executePendingBindings applies the new row at once instead of on the next frame, so
            // a recycled holder does not briefly show its old row.
            binding.setGroupItem(item);
            binding.executePendingBindings();
        }
    }
}
