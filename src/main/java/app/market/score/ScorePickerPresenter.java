/*
 * Holder of the correct-score row. Its constructor hands itself to the binding as homeState, and
 * bind passes the ScoreViewModel as awayState. It then runs pending bindings so the row is current
 * before it is drawn.
 */
package app.market.score;

import app.outcome.OutcomeClickEvents;
import app.ui.binding.CorrectScoreMarketBinding;
import market.MarketCallback;

/**
 * Holder of a correct score row; the layout reports its taps here.
 */
public class ScorePickerPresenter extends MarketCallback<CorrectScoreMarketBinding, ScoreViewModel> {

    public ScorePickerPresenter(CorrectScoreMarketBinding binding, OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        binding.setHomeState(this);
    }

    @Override
    public void bind(ScoreViewModel item) {
        binding.setAwayState(item);
        binding.executePendingBindings();
    }
}
