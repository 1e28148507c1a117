/*
 * Binds a correct score view model to a market item view, a stake button and two score pickers,
 * and sends stake button clicks to the market presenter. Setters and observable callbacks OR bits
 * into dirtyFlags under the lock and request a rebind. executeBindings takes and clears those
 * bits, reads only the values whose bits are set from the model and its outcome item, and writes
 * just those to the views. The click listener must exist before invalidateAll runs, because bit 64
 * makes the first pass attach it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import view.click.BindingClickListener;
import app.market2.ListenedViewHolder;
import app.market2.MarketItemBase;
import app.betting.scorepicker.CorrectScoreViewModel;
import app.stream.sport.SportMarketPresenter;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;

import java.util.SortedSet;

public class VirtualCorrectScoreBindingImpl extends VirtualCorrectScoreBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private final View.OnClickListener buttonClickListener;

    // Fields
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    public VirtualCorrectScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots with no id table, all found by layout tags: 0 is the market view, 1 the home
        // picker, 2 the away picker and 3 the stake button.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private VirtualCorrectScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observable slots, local ids 0 to 2 in updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3, (StreamBetButton)bindings[3]
                , (StreamBetScorePickerView)bindings[1]
                , (StreamBetScorePickerView)bindings[2]
                , (DalroTecItemView)bindings[0]);
        this.stakeButton.setTag(null);
        this.homePicker.setTag(null);
        this.awayPicker.setTag(null);
        this.marketView.setTag(null);
        this.setRootTag(root);
        // Only one click source exists, so onItemClick ignores sourceId.
        this.buttonClickListener = new BindingClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 64 appears in every mask in executeBindings, so it forces a full reread and
            // reattaches the listener.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Bits in dirtyFlags: 1 is the enabled flag; 2 is a new item or all of its properties; 4 is an
     * outcome change or item field 9; 8 is the market presenter; 16 and 32 are outcome fields 12
     * and 16; 64 is a full pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags= 0;
        CorrectScoreViewModel correctScoreItem;
        boolean enabled;
        String secondScore;
        SortedSet<String> firstScores;
        String firstScore;
        StreamBetScorePickerView.ScoreSetListener secondPickerListener;
        StreamBetScorePickerView.ScoreSetListener firstPickerListener;
        int state;
        String priceText= null;
        String name= null;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Item
        correctScoreItem = this.correctScoreItem;
        enabled = false;
        SortedSet<String> secondScores = null;
        state = 0;
        // 119 is every bit except 8, so a change to the presenter alone skips every read. The
        // presenter is read only when a click happens.
        if ((119L & dirtyFlags) != 0L) {

            if ((dirtyFlags & 67L) != 0L) {
                ObservableBoolean enabledFlag = null;
                if (correctScoreItem != null)
                    enabledFlag = correctScoreItem.enabled;
                // Re-registering slot 0 moves the listener to the current item's flag. A null item
                // or a null flag leaves enabled false.
                this.updateRegistration(0, enabledFlag);
                if (enabledFlag != null) {
                    enabled = enabledFlag.get();
                }
            }

            if ((dirtyFlags & 118L) != 0L) {
                MarketItemBase.OutcomeItem outcomeItem = null;
                if (correctScoreItem != null) {
                    outcomeItem = correctScoreItem.getOutcomeItem();
                }
                // Example: outcome field 12 sets bit 16. 16 & 118 and 16 & 86 are nonzero but 16 &
                // 102 is zero, so the price is rebound while the state stays as it was.
                this.updateRegistration(2, outcomeItem);

                if ((dirtyFlags & 86L) != 0L) {

                    if (outcomeItem != null) {
                        priceText = outcomeItem.getPriceText();
                    }
                }

                if ((dirtyFlags & 102L) != 0L) {

                    if (outcomeItem != null) {
                        state = outcomeItem.getDisplayState();
                    }
                }
            }

            // Picker scores, selections, listeners and the name are refreshed only by a new item,
            // an all-properties change or a full pass. Field 9 on the item does not refresh them.
            if ((dirtyFlags & 66L) != 0L) {

                if (correctScoreItem != null) {
                    secondScores = correctScoreItem.getSecondScores();
                    firstScore = correctScoreItem.getFirstScore();
                    secondPickerListener = correctScoreItem.getSecondPickerListener();
                    firstPickerListener = correctScoreItem.getFirstPickerListener();
                    name = correctScoreItem.getName();
                    firstScores = correctScoreItem.getFirstScores();
                    secondScore = correctScoreItem.getSecondScore();
                } else {
                    firstScore= null;
                    secondPickerListener= null;
                    firstPickerListener= null;
                    firstScores= null;
                    secondScore= null;
                }
            } else {
                // These nulls exist only for definite assignment. The picker writes need mask 66,
                // which this branch lacks, so these values never reach the views.
                firstScore= null;
                secondPickerListener= null;
                firstPickerListener= null;
                firstScores= null;
                secondScore= null;
            }

        } else {
            firstScore= null;
            secondPickerListener= null;
            firstPickerListener= null;
            firstScores= null;
            secondScore= null;
        }

        if ((dirtyFlags & 64L) != 0L)
            this.stakeButton.setOnClickListener(this.buttonClickListener);

        if ((dirtyFlags & 86L) != 0L)
            StreamBetButton.bindPrice(this.stakeButton, priceText);

        if ((dirtyFlags & 102L) != 0L)
            StreamBetButton.bindState(this.stakeButton, state);

        // When the item is null, the pickers receive null scores, selections and listeners, and
        // the market view receives a null name.
        if ((66L & dirtyFlags) != 0L) {
            StreamBetScorePickerView.setSelectedScore(this.homePicker, firstScore);
            StreamBetScorePickerView.bindScores(this.homePicker, firstScores);
            StreamBetScorePickerView.bindScoreListener(this.homePicker, firstPickerListener);
            StreamBetScorePickerView.setSelectedScore(this.awayPicker, secondScore);
            StreamBetScorePickerView.bindScores(this.awayPicker, secondScores);
            StreamBetScorePickerView.bindScoreListener(this.awayPicker, secondPickerListener);
            this.marketView.setName(name);
        }

        if ((dirtyFlags & 67L) != 0L)
            this.marketView.setEnabled(enabled);
    }

    /**
     * Reads both fields at click time and does nothing unless both are set. The outcome sent is
     * whatever the item returns at that moment.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        CorrectScoreViewModel correctScoreItem = this.correctScoreItem;
        ListenedViewHolder marketItem = this.marketItem;

        if (marketItem != null && correctScoreItem != null) {
            marketItem.dispatchClick(correctScoreItem, correctScoreItem.getOutcomeItem());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow updateRegistration: 0 is the enabled flag, 1 the correct score item and
        // 2 the outcome item. Returning true makes the base class schedule a rebind.
        switch(localFieldId) {
            case 0:
                return this.onChangeBindingState((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeCorrectScoreItem((CorrectScoreViewModel) object, fieldId);
            case 2:
                return this.onChangeOddsModel((MarketItemBase.OutcomeItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeBindingState(ObservableBoolean enabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCorrectScoreItem(CorrectScoreViewModel correctScoreItem, int fieldId) {
        // fieldId 0 is the all-properties change and is treated like installing a new item.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }

        // Field 9 shares bit 4 with an outcome change, so the outcome item is fetched again and
        // re-registered.
        if (fieldId == 9) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }

        }
        return false;
    }

    private boolean onChangeOddsModel(MarketItemBase.OutcomeItem outcomeItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }

        if (fieldId == 12) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }

        }

        if (fieldId == 16) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
                return true;
            }

        }
        return false;
    }

    @Override
    public void setMarketItem(@Nullable SportMarketPresenter marketItem) {
        this.marketItem = marketItem;
        synchronized(this) {
            // No mask in executeBindings tests bit 8, so setting it only makes a pass pending.
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setCorrectScoreItem(@Nullable CorrectScoreViewModel model) {
        // Registering before storing moves the observer from the old item to the new one. Bit 2
        // then rereads every value taken from the item.
        this.updateRegistration(1, model);
        this.correctScoreItem = model;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }
}
