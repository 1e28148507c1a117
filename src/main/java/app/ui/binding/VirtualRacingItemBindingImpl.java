/*
 * Binds a virtual racing market to its row. The market's name, icon and enabled flag go to the
 * market view and icon, and its current selection supplies the draw text, the name text and the
 * bet button price. setMarketGroup observes the market in slot 1, and executeBindings observes the
 * enabled ObservableBoolean in slot 0 and the current selection in slots 2 and 3. Changes in any
 * of these set dirty bits and rebind only the dependent views. A tap on the bet button goes to
 * onItemClick, which passes the market and its current selection to the outcome variable.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.market2.ListenedViewHolder;
import app.market2.MarketItemBase;
import view.click.BindingClickListener;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.screen.ImageBindingAdapters;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;

public class VirtualRacingItemBindingImpl extends VirtualRacingItemBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit meanings: 0x1 enabled flag, 0x2 market replaced, 0x4 selection for the draw stale, 0x8
     * selection for name and price stale, 0x10 outcome set, 0x20 field 12 of the bet selection,
     * 0x40 full rebind.
     */
    private long mDirtyFlags = -1;

    @Nullable
    private final View.OnClickListener mOnClickListener;

    public VirtualRacingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Five views are mapped: 0 the market view, 1 the draw text, 2 the icon, 3 the name text,
        // 4 the bet button.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private VirtualRacingItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Four observation slots: 0 the enabled flag, 1 the market, 2 the selection for the draw,
        // 3 the selection for name and price, matching the cases in onFieldChange.
        super(bindingComponent, view, 4
            , (StreamBetButton) bindings[4]
            , (ImageView) bindings[2]
            , (DalroTecItemView) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.betButton.setTag(null);
        this.icon.setTag(null);
        this.marketView.setTag(null);
        this.drawText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(view);
        // listeners
        mOnClickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeMarket((racing.RacingMarket) object, fieldId);
            case 2 :
                return onChangeRaceOutcome((MarketItemBase.OutcomeItem) object, fieldId);
            case 3 :
                return onChangeBet((MarketItemBase.OutcomeItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabledFlag(ObservableBoolean enabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 9 of the market sets 0x4 and 0x8 together (0xc), so the draw, name and price are all
     * re-read from the current selection, while the market name and icon are not.
     */
    private boolean onChangeMarket(racing.RacingMarket market, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0xcL;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRaceOutcome(MarketItemBase.OutcomeItem raceOutcome, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 0 marks name and price stale; field 12 sets 0x20, which reaches the price but not the
     * name.
     */
    private boolean onChangeBet(MarketItemBase.OutcomeItem bet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        racing.RacingMarket market = marketGroup;
        // Defaults to false, so when the enabled branch runs with a null market or flag, the
        // market view is disabled.
        boolean enabled = false;
        String betIcon;
        String name;
        String priceText;
        String currentSelectionRacingFormDraw;
        String marketName;

        // 0x6f is every bit except 0x10, so setting the outcome only changes what onItemClick uses
        // and updates no view.
        if ((dirtyFlags & 0x6fL) != 0) {
            if ((dirtyFlags & 0x43L) != 0) {
                // read marketGroup.enabledFlag
                ObservableBoolean enabledFlag = market != null ? market.enabled : null;
                // Observing the flag through slot 0 makes a toggle set 0x1 and re-run only the
                // enabled binding (mask 0x43).
                updateRegistration(0, enabledFlag);
                if (enabledFlag != null) {
                    enabled = enabledFlag.get();
                }
            }
            if ((dirtyFlags & 0x46L) != 0) {
                // read marketGroup.currentSelection
                MarketItemBase.OutcomeItem currentSelection = market != null ? market.getCurrentSelection() : null;
                // Slot 2 tracks the selection for the draw text; a null selection, outcome or
                // racing form each leads to a null draw.
                updateRegistration(2, currentSelection);
                Outcome currentSelectionOutcome = currentSelection != null ? currentSelection.getOutcome() : null;
                Outcome.RacingForm currentSelectionRacingForm = currentSelectionOutcome != null ? currentSelectionOutcome.getRacingForm() : null;
                currentSelectionRacingFormDraw = currentSelectionRacingForm != null ? currentSelectionRacingForm.getDraw() : null;
            } else {
                currentSelectionRacingFormDraw = null;
            }
            // Example: a field 12 change on the bet selection leaves 0x20; 0x20 & 0x6a is nonzero,
            // so the price is re-read and rebound, but 0x20 & 0x4a is zero, so the name stays null
            // here and its text view is not touched.
            if ((dirtyFlags & 0x6aL) != 0) {
                MarketItemBase.OutcomeItem bet = market != null ? market.getCurrentSelection() : null;
                // The selection is registered again in slot 3 so that its changes set the name and
                // price bits rather than the draw bit.
                updateRegistration(3, bet);
                if ((dirtyFlags & 0x4aL) != 0 && bet != null) {
                    name = bet.getName();
                } else {
                    name = null;
                }
                priceText = bet != null ? bet.getPriceText() : null;
            } else {
                priceText = null;
                name = null;
            }
            // Market name and icon depend only on the market object, so only a replaced market or
            // a full rebind (0x42) reloads them.
            if ((dirtyFlags & 0x42L) != 0 && market != null) {
                marketName = market.getName();
                betIcon = market.getIcon();
            } else {
                betIcon = null;
                marketName = null;
            }
        } else {
            betIcon = null;
            marketName = null;
            currentSelectionRacingFormDraw = null;
            priceText = null;
            name = null;
        }

        // The click listener depends on no data, so it is set only on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.betButton.setOnClickListener(mOnClickListener);
        }
        if ((dirtyFlags & 0x6aL) != 0) {
            StreamBetButton.bindPrice(this.betButton, priceText);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            ImageBindingAdapters.loadImage(this.icon, betIcon);
            this.marketView.setName(marketName);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.marketView.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            TextViewBindingAdapter.setText(this.drawText, currentSelectionRacingFormDraw);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        racing.RacingMarket viewModelMarketGroup = marketGroup;
        // Both values are read at tap time; if either is null the tap does nothing. sourceId is
        // not checked because only one listener, with id 1, is created.
        ListenedViewHolder viewModel = outcome;
        if (viewModel != null && viewModelMarketGroup != null) {
            viewModel.dispatchClick(viewModelMarketGroup, viewModelMarketGroup.getCurrentSelection());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOutcome(@Nullable racing.RacingOutcome outcome) {
        this.outcome = outcome;
        synchronized(this) {
            // 0x10 is in no mask that executeBindings checks, so no view is rebound for this
            // change.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setMarketGroup(@Nullable racing.RacingMarket marketGroup) {
        // Registers the new market in slot 1 and stops observing the previous one; null leaves the
        // slot empty.
        updateRegistration(1, marketGroup);
        this.marketGroup = marketGroup;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    // flag 0x40 forces a full rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites pending bits with 0x40, which every mask in executeBindings includes, so
            // all views are rebound.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
}
