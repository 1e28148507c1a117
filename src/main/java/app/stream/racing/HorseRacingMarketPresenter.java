/*
 * Binds a HorseRacingMarketItem into its data-binding layout, registering itself on the binding
 * when it is built.
 */
package app.stream.racing;

import market.MarketCallback;

import app.ui.binding.HorseRacingItemBinding;

import app.outcome.OutcomeClickEvents.OutcomeClickListener;

public class HorseRacingMarketPresenter extends MarketCallback<HorseRacingItemBinding, HorseRacingMarketItem> {

    public HorseRacingMarketPresenter(HorseRacingItemBinding binding, OutcomeClickListener listener) {
        super(binding, listener);
        binding.setRunner(this);
    }

    @Override
    public void bind(HorseRacingMarketItem item) {
        binding.setRace(item);
        // Flushes the bindings now so the new item's values are applied at once rather than on the
        // next frame.
        binding.executePendingBindings();
    }
}
