/*
 * Market row that holds a DoubleOddDropItem until it can replace itself with it. addMarket builds
 * the item from the event and market and shows it. collapse swaps the item into this row's place
 * once all its pairs are complete. The view holder it creates binds the double-odd layout.
 */
package app.market.drop;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.module.Market;
import com.teltalix.jalrarex.R;

import app.outcome.OutcomeClickEvents;
import markets.view.MarketAdapter;
import selection.GroupMarketSelection;
import app.ui.binding.MarketSingleDropDoubleOddItemBinding;
import stream.drop.MarketClickListener;
import markets.MarketItem;

public class DropGroupMarketItem extends MarketItem {

    @Nullable
    DoubleOddDropItem doubleOddItem;

    public DropGroupMarketItem(@NonNull OutcomeClickEvents.OutcomeClickListener listener, @NonNull MarketClickListener.DropClickListener clickEvents) {
        super(listener, clickEvents);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_drop_group;
    }

    @Override
    protected MarketAdapter.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DropMarketViewHolder(MarketSingleDropDoubleOddItemBinding.inflate(inflater, parent, false), listener, clickEvents);
    }

    @Override
    public GroupMarketSelection addMarket(@NonNull Live.Event event, @NonNull Market market) {
        // Each call starts a new item, dropping any earlier one that was never collapsed.
        doubleOddItem = new DoubleOddDropItem();
        doubleOddItem.addMarket(event, market);
        show(doubleOddItem);
        return this;
    }

    @Override
    public boolean collapse() {
        // The field is cleared after the swap, so a second collapse returns false.
        if (doubleOddItem != null && doubleOddItem.isComplete()) {
            callback.replaceItem(doubleOddItem);
            doubleOddItem = null;
            return true;
        }
        return false;
    }
}
