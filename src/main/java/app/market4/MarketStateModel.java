/*
 * Connects a single-odd market row to its data binding: the constructor registers itself as the
 * binding's state model, and bind stores the outcome model and pushes it into the binding.
 */
package app.market4;

import app.ui.binding.SytaVioSingleOddBinding;
import app.outcome.OutcomeClickEvents;
import stream.drop.MarketClickListener;

public class MarketStateModel extends MarketClickListener<SytaVioSingleOddBinding,OutcomeModel> {

    OutcomeModel marketItem;

    public MarketStateModel(SytaVioSingleOddBinding binding, OutcomeClickEvents.OutcomeClickListener outcomeClickListener, DropClickListener clickListener) {
        super(binding, outcomeClickListener, clickListener);
        binding.setStateModel(this);

    }

    @Override
    public void bind(OutcomeModel item) {
        marketItem=item;
        binding.setItemModel(marketItem);
        // Applies the pending bindings at once rather than on the next frame.
        binding.executePendingBindings();
    }





}
