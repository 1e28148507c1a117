/*
 * Presenter that binds a DoubleDropMarketViewModel to its data-binding layout. It registers itself
 * as the layout's listener, so click handling inherited from MarketClickListener receives the view
 * events.
 */
package sytavio;

import app.ui.binding.MarketDoubleDropSingleOddBinding;

import stream.drop.MarketClickListener;

import app.outcome.OutcomeClickEvents;

public class DoubleDropMarketPresenter extends MarketClickListener<MarketDoubleDropSingleOddBinding, DoubleDropMarketViewModel> {

    DoubleDropMarketViewModel viewModel;

    public DoubleDropMarketPresenter(MarketDoubleDropSingleOddBinding binding,
                                     OutcomeClickEvents.OutcomeClickListener outcomeClickListener,
                                     MarketClickListener.DropClickListener dropClickListener) {
        super(binding, outcomeClickListener, dropClickListener);
        // This registration makes the binding route its clicks to this presenter.
        binding.setListener(this);
    }

    @Override
    public void bind(DoubleDropMarketViewModel viewModel) {
        // The model is kept in a field for later use by this presenter.
        this.viewModel = viewModel;
        binding.setViewModel(viewModel);
        // This applies the new view model to the views now, instead of waiting for the next frame.
        binding.executePendingBindings();
    }
}
