/*
 * Binds a both-teams row. The constructor registers this holder with the binding so the layout can
 * forward taps. bind sets the row state and runs pending bindings at once, so a reused view shows
 * the new row before it is drawn.
 */
package app.market.bothteams;

import app.outcome.OutcomeClickEvents;
import app.ui.binding.BothTeamsMarketBinding;
import market.MarketCallback;

/**
 * Holder of a "both teams to score" row; the layout reports its taps here.
 */
public class BothTeamsItemViewModel extends MarketCallback<BothTeamsMarketBinding, BetMarketItemState> {

    public BothTeamsItemViewModel(BothTeamsMarketBinding binding, OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        binding.setBothTeamsItem(this);
    }

    @Override
    public void bind(BetMarketItemState item) {
        binding.setBothTeamsSelection(item);
        binding.executePendingBindings();
    }
}
