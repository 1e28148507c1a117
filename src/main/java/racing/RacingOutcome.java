/*
 * Holder for RacingMarket rows. The binding receives the holder once, for click handling, and each
 * bind swaps only the market group.
 */
package racing;

import androidx.annotation.NonNull;

import app.market2.ListenedViewHolder;
import app.outcome.OutcomeClickEvents;
import app.ui.binding.VirtualRacingItemBinding;

/**
 * Binds a runner's row of the virtual race layout and takes its price clicks.
 */
public class RacingOutcome extends ListenedViewHolder<VirtualRacingItemBinding, RacingMarket> {

    public RacingOutcome(VirtualRacingItemBinding binding, @NonNull OutcomeClickEvents.OutcomeClickListener listener) {
        super(binding, listener);
        // Set once here rather than in bind, because the holder stays the same while the bound
        // runner changes.
        binding.setOutcome(this);
    }

    @Override
    public void bind(@NonNull RacingMarket item) {
        binding.setMarketGroup(item);
        binding.executePendingBindings();
    }
}
