package app.market4;

import app.ui.binding.SytaVioSingleOddBinding;
import app.outcome.OutcomeClickEvents;
import stream.drop.MarketClickListener;

public class MarketStateModel extends MarketClickListener<SytaVioSingleOddBinding,OutcomeModel> {

    OutcomeModel marketItem;

    public MarketStateModel(SytaVioSingleOddBinding v, OutcomeClickEvents.OutcomeClickListener outcomeClickListener, DropClickListener clickListener) {
        super(v, outcomeClickListener, clickListener);
        // The binding receives this listener before any item is bound.
        v.setStateModel(this);

    }

    @Override
    public void bind(OutcomeModel n) {
        marketItem=n;
        binding.setItemModel(marketItem);
        // Applies the new item to the views now instead of waiting for the next frame.
        binding.executePendingBindings();
    }





}
