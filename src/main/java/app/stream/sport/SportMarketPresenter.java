/*
 * Binds a CorrectScoreViewModel into the correct-score binding and registers itself on the binding
 * as the market item, so layout expressions can reach it.
 */
package app.stream.sport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.VirtualCorrectScoreBinding;

import app.betting.scorepicker.CorrectScoreViewModel;

import app.market2.ListenedViewHolder;

import app.outcome.OutcomeClickEvents.OutcomeClickListener;

public class SportMarketPresenter extends ListenedViewHolder<VirtualCorrectScoreBinding, CorrectScoreViewModel> {

    public SportMarketPresenter(VirtualCorrectScoreBinding binding, @Nullable OutcomeClickListener listener) {
        // The click listener may be null and is passed unchanged to the base holder.
        super(binding, listener);
        binding.setMarketItem(this);
    }

    @Override
    public void bind(@NonNull CorrectScoreViewModel item) {
        binding.setCorrectScoreItem(item);
        // Applies pending bindings at once so the view shows this item before the next frame.
        binding.executePendingBindings();
    }
}
