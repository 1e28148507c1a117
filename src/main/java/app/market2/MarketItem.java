/*
 * Joins a market model with selectability and narrows getMarket to the Market type.
 */
package app.market2;

import com.weltadex.android.data.microservice.model.module.Market;

import app.market2.MarketListAdapter.MarketViewHolder.SelectableItem;
import app.outcome.MarketModel;

public interface MarketItem extends MarketModel, SelectableItem {
    @Override
    Market getMarket();
}
