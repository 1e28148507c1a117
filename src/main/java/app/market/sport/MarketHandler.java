/*
 * Holder of the match result row. The constructor gives the binding this holder as matchResult for
 * taps, and bind passes the SportMarketItemModel as handler and runs pending bindings immediately.
 */
package app.market.sport;

import app.outcome.OutcomeClickEvents;
import app.ui.binding.MarketMatchResultBinding;
import market.MarketCallback;

/**
 * Holder of a match result row; the layout reports its taps here.
 */
public class MarketHandler extends MarketCallback<MarketMatchResultBinding, SportMarketItemModel> {

    public MarketHandler(MarketMatchResultBinding binding, OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        binding.setMatchResult(this);
    }

    @Override
    public void bind(SportMarketItemModel item) {
        binding.setHandler(item);
        binding.executePendingBindings();
    }
}
