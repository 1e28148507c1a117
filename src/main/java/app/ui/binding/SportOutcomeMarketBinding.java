/*
 * Binds a two-outcome market row: a yes button, a no button and the market item view, driven by a
 * BetMarketItemState selection and an item that receives taps as a MarketCallback. Three
 * observable slots watch the yes outcome (0), the selection (1) and the no outcome (2). Each
 * change handler turns a property id into a dirty bit, and executeBindings snapshots those bits
 * and rewrites only the views whose masks they hit. Both outcomes are re-read from the selection
 * on each relevant pass and their slots re-registered, so the listeners follow whichever outcome
 * objects the selection holds now.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;

import app.market.bothteams.BetMarketItemState;
import app.market.bothteams.BothTeamsItemViewModel;
import view.click.BindingClickListener;
import market.MarketCallback;

public class SportOutcomeMarketBinding extends BothTeamsMarketBinding  implements BindingClickListener.ClickHandler {

    /**
     * Handed to mapBindings as its id table; it stays null, so no view is looked up by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    /**
     * mCallback1 with id 1 goes on the no button and mCallback2 with id 2 on the yes button in
     * executeBindings. onItemClick maps 1 to outcomeNo and 2 to outcomeYes, so the ids and the
     * button assignments must change together.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public SportOutcomeMarketBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Three views are collected, and they reach the superclass constructor in reverse index
        // order, bindings[2] first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SportOutcomeMarketBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton) bindings[2]
            , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton) bindings[1]
            , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView) bindings[0]
            );
        // Clears the tags the views were found by, and links the root to this binding through
        // setRootTag.
        this.yesButton.setTag(null);
        this.noButton.setTag(null);
        this.marketView.setTag(null);
        setRootTag(root);
        mCallback1 = new BindingClickListener(this, 1);
        mCallback2 = new BindingClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4000 is in every mask of executeBindings, so a full invalidation re-reads
            // every value; it is also the only bit that re-attaches the click listeners.
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is still waiting for executeBindings to take it.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setBothTeamsItem(@Nullable BothTeamsItemViewModel bothTeamsItem) {
        // The item has no observable slot, and bit 0x8 is in no mask of executeBindings, so a new
        // item rewrites no view; it is read only in onItemClick.
        this.mBothTeamsItem = bothTeamsItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setBothTeamsSelection(@Nullable BetMarketItemState bothTeamsSelection) {
        // Registers the selection in slot 1 before storing it. Bit 0x2 sits in every view mask, so
        // a new selection, or null, rewrites both buttons and the market view.
        updateRegistration(1, bothTeamsSelection);
        this.mBothTeamsSelection = bothTeamsSelection;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    // fieldId values are generated BR property ids
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observable slot; returning true makes the runtime schedule a rebind, while
        // false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeOutcomeYes((com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem) object, fieldId);
            case 1 :
                return onChangeSelection((BetMarketItemState) object, fieldId);
            case 2 :
                return onChangeOutcomeNo((com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOutcomeYes(com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem outcomeYes, int fieldId) {
        // Id 0 (all properties) sets 0x1, which every yes-button mask holds. Ids 1, 12, 16 and 13
        // narrow the update to visibility (0x10), price (0x20), state (0x40) and trend (0x80). Any
        // other id returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 16: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSelection(BetMarketItemState bothTeamsSelection, int fieldId) {
        // Id 0 sets the same 0x2 bit as a new selection. Id 17 refreshes only the suspended flag
        // (0x100), and 2 only the enabled flag (0x200). Neither narrow bit is in an outcome mask,
        // so toggling them re-reads neither outcome.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 17: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOutcomeNo(com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem outcomeNo, int fieldId) {
        // Mirrors onChangeOutcomeYes for the no button with its own bits: 0x4 for all properties,
        // then 0x400 visibility, 0x800 price, 0x1000 state and 0x2000 trend.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 16: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means that a change landing while
            // views are being written sets fresh bits and causes another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BetMarketItemState bothTeamsSelection = mBothTeamsSelection;
        // These defaults apply whenever the selection or an outcome is null. Names and prices are
        // written as null, state and trend as 0, and visibility as GONE because the visible flag
        // stays false. The market view is shown as neither enabled nor suspended.
        SportBaseMarketItem.SportOutcomeItem bothTeamsSelectionOutcomeYes = null;
        java.lang.String bothTeamsSelectionOutcomeYesPrice = null;
        int bothTeamsSelectionOutcomeYesState = 0;
        java.lang.String bothTeamsSelectionOutcomeYesName = null;
        int bothTeamsSelectionOutcomeYesTrend = 0;
        boolean bothTeamsSelectionOutcomeYesVisible = false;
        int bothTeamsSelectionOutcomeYesVisibility = 0;
        SportBaseMarketItem.SportOutcomeItem bothTeamsSelectionOutcomeNo = null;
        java.lang.String bothTeamsSelectionOutcomeNoPrice = null;
        int bothTeamsSelectionOutcomeNoState = 0;
        java.lang.String bothTeamsSelectionOutcomeNoName = null;
        int bothTeamsSelectionOutcomeNoTrend = 0;
        boolean bothTeamsSelectionOutcomeNoVisible = false;
        int bothTeamsSelectionOutcomeNoVisibility = 0;
        java.lang.String bothTeamsSelectionName = null;
        boolean bothTeamsSelectionIsEnabled = false;
        boolean bothTeamsSelectionIsSuspended = false;

        // Example: the no outcome reports id 12, setting 0x800. The yes block and the name,
        // enabled and suspended checks all miss; the 0x7c06 block re-reads outcomeNo and
        // re-registers slot 2. Among its inner masks only 0x4806 matches, so just the price text
        // is fetched, and below only bindPrice runs on the no button.
        if ((dirtyFlags & 0x7ff7L) != 0) {

            if ((dirtyFlags & 0x40f3L) != 0) {
                    if (bothTeamsSelection != null) {
                        // read bothTeamsSelection.outcomeYes
                        bothTeamsSelectionOutcomeYes = bothTeamsSelection.outcomeYes;
                    }
                    // Slot 0 follows the yes outcome the selection holds now, so its later changes
                    // reach onChangeOutcomeYes.
                    updateRegistration(0, bothTeamsSelectionOutcomeYes);


                    if ((dirtyFlags & 0x4023L) != 0) {
                            if (bothTeamsSelectionOutcomeYes != null) {
                                // read bothTeamsSelection.outcomeYes.price
                                bothTeamsSelectionOutcomeYesPrice = bothTeamsSelectionOutcomeYes.getCurrentPriceText();
                            }
                    }
                    if ((dirtyFlags & 0x4043L) != 0) {
                            if (bothTeamsSelectionOutcomeYes != null) {
                                // read bothTeamsSelection.outcomeYes.state
                                bothTeamsSelectionOutcomeYesState = bothTeamsSelectionOutcomeYes.getPriceState();
                            }
                    }
                    if ((dirtyFlags & 0x4003L) != 0) {
                            if (bothTeamsSelectionOutcomeYes != null) {
                                // read bothTeamsSelection.outcomeYes.name
                                bothTeamsSelectionOutcomeYesName = bothTeamsSelectionOutcomeYes.getName();
                            }
                    }
                    // The trend is read only when 0x80, a whole-outcome or whole-selection bit, or
                    // the full-refresh bit is pending, so a price-only update (0x20) never calls
                    // consumePriceDirection.
                    if ((dirtyFlags & 0x4083L) != 0) {
                            if (bothTeamsSelectionOutcomeYes != null) {
                                // read bothTeamsSelection.outcomeYes.trend
                                bothTeamsSelectionOutcomeYesTrend = bothTeamsSelectionOutcomeYes.consumePriceDirection();
                            }
                    }
                    // isDisplayed picks VISIBLE or GONE; GONE takes the button out of layout
                    // instead of leaving an empty space.
                    if ((dirtyFlags & 0x4013L) != 0) {
                            if (bothTeamsSelectionOutcomeYes != null) {
                                // read bothTeamsSelection.outcomeYes.visibility
                                bothTeamsSelectionOutcomeYesVisible = bothTeamsSelectionOutcomeYes.isDisplayed();
                            }
                        if((dirtyFlags & 0x4013L) != 0) {
                            if(bothTeamsSelectionOutcomeYesVisible) {
                                    dirtyFlags |= 0x40000L;
                            }
                            else {
                                    dirtyFlags |= 0x20000L;
                            }
                        }
                            // read bothTeamsSelection.outcomeYes.visibility ? View.VISIBLE : View.GONE
                            bothTeamsSelectionOutcomeYesVisibility = (bothTeamsSelectionOutcomeYesVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                    }
            }
            // Enabled and suspended have their own bits, so the selection can flip either one
            // without re-reading outcomes or the name.
            if ((dirtyFlags & 0x4202L) != 0) {
                if (bothTeamsSelection != null) {
                    // read bothTeamsSelection.isEnabled
                    bothTeamsSelectionIsEnabled = bothTeamsSelection.isEnabled();
                }
            }
            if ((dirtyFlags & 0x4102L) != 0) {
                if (bothTeamsSelection != null) {
                    // read bothTeamsSelection.isSuspended
                    bothTeamsSelectionIsSuspended = bothTeamsSelection.isSuspended();
                }
            }
            if ((dirtyFlags & 0x7c06L) != 0) {

                if (bothTeamsSelection != null) {
                    // read bothTeamsSelection.outcomeNo
                    bothTeamsSelectionOutcomeNo = bothTeamsSelection.outcomeNo;
                }
                // Slot 2 follows the no outcome the selection holds now, so its later changes
                // reach onChangeOutcomeNo.
                updateRegistration(2, bothTeamsSelectionOutcomeNo);


                if ((dirtyFlags & 0x4806L) != 0) {
                        if (bothTeamsSelectionOutcomeNo != null) {
                            // read bothTeamsSelection.outcomeNo.price
                            bothTeamsSelectionOutcomeNoPrice = bothTeamsSelectionOutcomeNo.getCurrentPriceText();
                        }
                }
                if ((dirtyFlags & 0x5006L) != 0) {
                        if (bothTeamsSelectionOutcomeNo != null) {
                            // read bothTeamsSelection.outcomeNo.state
                            bothTeamsSelectionOutcomeNoState = bothTeamsSelectionOutcomeNo.getPriceState();
                        }
                }
                if ((dirtyFlags & 0x4006L) != 0) {
                        if (bothTeamsSelectionOutcomeNo != null) {
                            // read bothTeamsSelection.outcomeNo.name
                            bothTeamsSelectionOutcomeNoName = bothTeamsSelectionOutcomeNo.getName();
                        }
                }
                // As on the yes side, only 0x2000, a whole-object bit or a full refresh reads the
                // trend, so a no-side price update leaves consumePriceDirection uncalled.
                if ((dirtyFlags & 0x6006L) != 0) {
                        if (bothTeamsSelectionOutcomeNo != null) {
                            // read bothTeamsSelection.outcomeNo.trend
                            bothTeamsSelectionOutcomeNoTrend = bothTeamsSelectionOutcomeNo.consumePriceDirection();
                        }
                }
                if ((dirtyFlags & 0x4406L) != 0) {
                        if (bothTeamsSelectionOutcomeNo != null) {
                            // read bothTeamsSelection.outcomeNo.visibility
                            bothTeamsSelectionOutcomeNoVisible = bothTeamsSelectionOutcomeNo.isDisplayed();
                        }
                    if((dirtyFlags & 0x4406L) != 0) {
                        if(bothTeamsSelectionOutcomeNoVisible) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                        // read bothTeamsSelection.outcomeNo.visibility ? View.VISIBLE : View.GONE
                        bothTeamsSelectionOutcomeNoVisibility = (bothTeamsSelectionOutcomeNoVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                }
            }
            if ((dirtyFlags & 0x4002L) != 0) {
                if (bothTeamsSelection != null) {
                    // read bothTeamsSelection.name
                    bothTeamsSelectionName = bothTeamsSelection.getName();
                }
            }
        }
        // Listeners are attached only on a full refresh; they read the selection and item fields
        // at tap time, so setter calls need not re-attach them.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.yesButton.setOnClickListener(mCallback2);
            this.noButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x4013L) != 0) {

            this.yesButton.setVisibility(bothTeamsSelectionOutcomeYesVisibility);
        }
        if ((dirtyFlags & 0x4003L) != 0) {

            StreamBetButton.bindName(this.yesButton, bothTeamsSelectionOutcomeYesName);
        }
        if ((dirtyFlags & 0x4023L) != 0) {

            StreamBetButton.bindPrice(this.yesButton, bothTeamsSelectionOutcomeYesPrice);
        }
        if ((dirtyFlags & 0x4043L) != 0) {

            StreamBetButton.bindState(this.yesButton, bothTeamsSelectionOutcomeYesState);
        }
        if ((dirtyFlags & 0x4083L) != 0) {

            // bindPriceState gets the trend read above, or 0 when the yes outcome is null.
            SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.yesButton, bothTeamsSelectionOutcomeYesTrend);
        }
        if ((dirtyFlags & 0x4406L) != 0) {

            this.noButton.setVisibility(bothTeamsSelectionOutcomeNoVisibility);
        }
        if ((dirtyFlags & 0x4006L) != 0) {

            StreamBetButton.bindName(this.noButton, bothTeamsSelectionOutcomeNoName);
        }
        if ((dirtyFlags & 0x4806L) != 0) {

            StreamBetButton.bindPrice(this.noButton, bothTeamsSelectionOutcomeNoPrice);
        }
        if ((dirtyFlags & 0x5006L) != 0) {

            StreamBetButton.bindState(this.noButton, bothTeamsSelectionOutcomeNoState);
        }
        if ((dirtyFlags & 0x6006L) != 0) {

            SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.noButton, bothTeamsSelectionOutcomeNoTrend);
        }
        if ((dirtyFlags & 0x4002L) != 0) {

            // The market view's name, suspended and enabled values come straight from the
            // selection and respond to no outcome bit.
            StreamBetMarketItemView.bindName(this.marketView, bothTeamsSelectionName);
        }
        if ((dirtyFlags & 0x4102L) != 0) {

            StreamBetMarketItemView.bindSuspended(this.marketView, bothTeamsSelectionIsSuspended);
        }
        if ((dirtyFlags & 0x4202L) != 0) {

            StreamBetMarketItemView.bindEnabled(this.marketView, bothTeamsSelectionIsEnabled);
        }
    }

    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // Fires the callback only when both an item and a selection are bound; the chosen outcome
        // field is passed as it is, even if null.
        if(sourceId  == 1) {
            // localize variables for thread safety
            BetMarketItemState bothTeamsSelection = mBothTeamsSelection;
            MarketCallback bothTeamsItem = mBothTeamsItem;
            if (bothTeamsItem != null && bothTeamsSelection != null) {
                bothTeamsItem.onOutcomeSelected(bothTeamsSelection, bothTeamsSelection.outcomeNo);
            }
        }
        else if(sourceId  == 2) {
            // localize variables for thread safety
            BetMarketItemState bothTeamsSelection = mBothTeamsSelection;
            MarketCallback bothTeamsItem = mBothTeamsItem;
            if (bothTeamsItem != null && bothTeamsSelection != null) {
                bothTeamsItem.onOutcomeSelected(bothTeamsSelection, bothTeamsSelection.outcomeYes);
            }
        }
    }
    /**
     * Initialised after the superclass constructor returns but before the constructor body, where
     * invalidateAll overwrites this value.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
