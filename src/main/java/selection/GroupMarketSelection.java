/*
 * Joins a market item with a row of the sport market list. Implementers collect markets through
 * addMarket and report whether the row is available and complete.
 */
package selection;

import androidx.annotation.NonNull;

import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.module.Market;

import app.market2.MarketItem;
import markets.view.MarketAdapter;

/**
 * A market row of the sport list: markets of one kind are added to it one by one, and it takes
 * the live updates of the markets it holds.
 */
public interface GroupMarketSelection extends MarketItem, MarketAdapter.ViewHolder.Row {

    /** Adds the event's market to the row and returns the row. */
    GroupMarketSelection addMarket(@NonNull Live.Event event, @NonNull Market market);

    boolean isAvailable();

    /** Whether the row holds all it needs to be listed. */
    default boolean isComplete() {
        // By default every row counts as complete. MarketItem overrides this to require all of its
        // selections to be complete and at least one to exist.
        return true;
    }
}
