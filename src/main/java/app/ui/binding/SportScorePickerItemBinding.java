/*
 * Binds a correct-score market row. The ScoreViewModel held in awayState supplies the outcome
 * button's price and state, the home and away pickers' names, score sets and listeners, and the
 * row's name, suspended and enabled state. The ScorePickerPresenter in homeState receives outcome
 * taps. Property changes on awayState (slot 1) and on its outcome item (slot 0) set bits in
 * dirtyFlags, and executeBindings applies only the values whose bits are set. The outcome
 * registration is renewed on each pass over the item values, so it follows whatever getOutcome
 * returns.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;

import java.util.SortedSet;

import view.click.BindingClickListener;
import market.MarketCallback;
import app.market.score.ScorePickerPresenter;
import app.market.score.ScoreViewModel;

public class SportScorePickerItemBinding extends CorrectScoreMarketBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sIncludes = null;
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Bits, guarded by synchronized(this): 0x1 item field 0 or model field 9, 0x2 awayState
     * replaced or its field 0, 0x4 homeState, 0x8/0x10/0x20/0x40 item fields 1/12/16/13,
     * 0x80/0x100 model fields 17/2, 0x200 full refresh.
     */
    private long dirtyFlags;

    public SportScorePickerItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 4 mapped views are indexed 0 market view, 1 home picker, 2 away picker, 3 outcome
        // button, matching the casts below.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, sIncludes));
    }

    private SportScorePickerItemBinding(DataBindingComponent component, View root, Object[] views) {
        // 2 observable slots: 0 for the outcome item, 1 for awayState.
        super(component, root, 2,
                (StreamBetButton) views[3],
                (StreamBetScorePickerView) views[1],
                (StreamBetScorePickerView) views[2],
                (StreamBetMarketItemView) views[0]);

        dirtyFlags = -1L;
        button.setTag(null);
        homePicker.setTag(null);
        awayPicker.setTag(null);
        marketView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new BindingClickListener(this, 1);
        // Sets 0x200, which lies in every mask, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onItemChanged((SportBaseMarketItem.SportOutcomeItem) object, fieldId);
            }
            case 1: {
                return onViewModelChanged((ScoreViewModel) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Bit order differs from the double-drop row: field 16 sets 0x20 for the price state and field
     * 13 sets 0x40 for the price color.
     */
    private boolean onItemChanged(SportBaseMarketItem.SportOutcomeItem item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 17 drives suspended, 2 enabled, and 9 re-fetches and re-registers the outcome item
     * through 0x1.
     */
    private boolean onViewModelChanged(ScoreViewModel scoreViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ScoreViewModel viewModel;
        boolean displayed, suspended, enabled;
        String marketName, awayName, homeName, price;
        int visibility, state, color;
        StreamBetScorePickerView.ScoreSetListener homeListener, awayListener;
        SortedSet<String> awayScores, homeScores;

        // Snapshot and clear under the lock; bits set during the pass trigger another one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // The model read for every value below is awayState, not homeState.
        viewModel = this.awayState;
        // 0x3fb leaves out 0x4, so setting homeState alone touches no view.
        if ((dirtyFlags & 0x3fbL) != 0L) {

            if ((dirtyFlags & 0x27bL) != 0L) {
                SportBaseMarketItem.SportOutcomeItem item = viewModel != null ? viewModel.getOutcome() : null;
                // Swaps slot 0's observation to the current outcome, or clears it on null.
                updateRegistration(0, item);
                // Example: item field 12 sets 0x10, which passes 0x27b and 0x213 only, so just the
                // price text is recomputed and bindPrice is the only view call.
                color = (dirtyFlags & 0x243L) != 0L && item != null ? item.consumePriceDirection() : 0;
                price = (dirtyFlags & 0x213L) != 0L && item != null ? item.getCurrentPriceText() : null;
                if ((dirtyFlags & 0x20bL) != 0L) {
                    if (item != null) {
                        displayed = item.isDisplayed();
                    } else {
                        displayed = false;
                    }
                    if ((dirtyFlags & 0x20bL) != 0) {
                        dirtyFlags |= displayed ? 2048L : 1024L;
                    }
                    // A null outcome hides the button as GONE.
                    visibility = displayed ? android.view.View.VISIBLE : android.view.View.GONE;
                } else {
                    visibility = 0;
                }
                state = (dirtyFlags & 0x223L) != 0L && item != null ? item.getPriceState() : 0;
            } else {
                price = null;
                state = 0;
                color = 0;
                visibility = 0;
            }

            // The picker names, score sets, listeners and market name change only on 0x2 or 0x200.
            // A change to one of them inside the model shows up only after the model reports field
            // 0, is set again, or invalidateAll runs.
            if ((dirtyFlags & 0x202L) != 0L && viewModel != null) {
                awayScores = viewModel.awayScores;
                homeName = viewModel.homeName;
                homeListener = viewModel.homeListener;
                awayName = viewModel.awayName;
                awayListener = viewModel.awayListener;
                marketName = viewModel.getName();
                homeScores = viewModel.homeScores;
            } else {
                homeScores = null;
                awayScores = null;
                awayListener = null;
                marketName = null;
                homeListener = null;
                awayName = null;
                homeName = null;
            }

            enabled = (dirtyFlags & 0x302L) != 0L && viewModel != null ? viewModel.isEnabled() : false;

            if ((dirtyFlags & 0x282L) != 0L && viewModel != null) {
                suspended = viewModel.isSuspended();
            } else {
                suspended = false;
            }
        } else {
            homeName = null;
            homeScores = null;
            awayScores = null;
            homeListener = null;
            awayName = null;
            awayListener = null;
            marketName = null;
            price = null;
            suspended = false;
            enabled = false;
            state = 0;
            color = 0;
            visibility = 0;
        }

        if ((dirtyFlags & 0x200L) != 0L) {
            // The listener object is fixed, so it is attached only on a full refresh.
            button.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x20bL) != 0L) {
            button.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x213L) != 0L) {
            StreamBetButton.bindPrice(button, price);
        }
        if ((dirtyFlags & 0x223L) != 0L) {
            StreamBetButton.bindState(button, state);
        }
        if ((dirtyFlags & 0x243L) != 0L) {
            SportBaseMarketItem.SportOutcomeItem.bindPriceState(button, color);
        }
        if ((dirtyFlags & 0x202L) != 0L) {
            // Home and away pickers are always rebound together from one snapshot of the model.
            StreamBetScorePickerView.bindScoreName(homePicker, homeName);
            StreamBetScorePickerView.bindScores(homePicker, homeScores);
            StreamBetScorePickerView.bindScoreListener(homePicker, homeListener);
            StreamBetScorePickerView.bindScoreName(awayPicker, awayName);
            StreamBetScorePickerView.bindScores(awayPicker, awayScores);
            StreamBetScorePickerView.bindScoreListener(awayPicker, awayListener);

            StreamBetMarketItemView.bindName(marketView, marketName);
        }
        if ((dirtyFlags & 0x282L) != 0L) {
            // One suspended value goes to both pickers and the market view.
            StreamBetScorePickerView.bindSuspended(homePicker, suspended);
            StreamBetScorePickerView.bindSuspended(awayPicker, suspended);
            StreamBetMarketItemView.bindSuspended(marketView, suspended);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            StreamBetMarketItemView.bindEnabled(marketView, enabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setHomeState(@Nullable ScorePickerPresenter homeState) {
        // Bit 0x4 lies outside all view masks; the new presenter is used from the next tap.
        this.homeState = homeState;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setAwayState(@Nullable ScoreViewModel awayState) {
        // Observes the new model in slot 1 and drops the old one. Bit 0x2 lies in every view mask,
        // so every view is rebound from it.
        updateRegistration(1, awayState);
        this.awayState = awayState;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void invalidateAll() {
        // Replaces pending bits with 0x200, which alone covers every view.
        synchronized (this) {
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        ScoreViewModel viewModel = awayState;
        MarketCallback homeState = this.homeState;
        boolean hasListener = homeState != null;
        boolean hasViewModel = viewModel != null;
        if (hasListener && hasViewModel) {
            homeState.onOutcomeSelected(viewModel, viewModel.getOutcome());
        }
    }
}
