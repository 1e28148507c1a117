/*
 * Binds a double-chance market row: a price button and two drop buttons from the base binding,
 * plus a root item view, driven by a DoubleChanceViewModel and a MarketItemPresenter. Setters and
 * change callbacks record what changed as bits in mDirtyFlags under the object lock, then ask for
 * a rebind. executeBindings later takes and clears those bits in one step and writes only the
 * views whose masks they hit. The enabled-flag and selection slots are re-pointed on each pass to
 * the objects the model holds now. Taps on the three buttons come back through onItemClick and go
 * to the presenter.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import view.click.BindingClickListener;
import app.betting.doublechance.DoubleChanceViewModel;
import app.market2.MarketItemBase;
import dalrotec.MarketItemPresenter;

public class DalroTecItemDoubleDropBinding extends VirtualFootballSingleOddDoubleDropBinding implements BindingClickListener.ClickHandler {

    /**
     * Handed to mapBindings as its id table; it stays null, so no view is looked up by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView mboundView0;
    /**
     * One listener per button, each carrying the source id that onItemClick branches on:
     * mCallback1 is the price button with id 3, and mCallback2 and mCallback3 are the two drop
     * buttons with ids 1 and 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public DalroTecItemDoubleDropBinding(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The 4 is the view count; bindings[0] is the root DalroTecItemView and 1..3 are the
        // drop buttons and the price button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private DalroTecItemDoubleDropBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 3 observable slots are 0 for the enabled flag, 1 for the view model and 2 for the
        // current selection.
        super(bindingComponent, root, 3
            , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton) bindings[3]
            , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton) bindings[1]
            , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton) bindings[2]
            );
        this.button.setTag(null);
        this.dropButton.setTag(null);
        this.dropButtonTwo.setTag(null);
        this.mboundView0 = (com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // These ids must stay in step with the branches of onItemClick, where 3 dispatches the
        // current outcome and 1 and 2 call onDropClick.
        mCallback1 = new BindingClickListener(this, 3);
        mCallback2 = new BindingClickListener(this, 1);
        mCallback3 = new BindingClickListener(this, 2);
        // Replaces the all-ones start value of mDirtyFlags with the full-refresh bit and schedules
        // the first bind.
        invalidateAll();
    }

    /**
     * Bit 0x100 is in every mask of executeBindings, so a full invalidation re-reads every value;
     * it is also the only bit that re-attaches the click listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setItem(@Nullable MarketItemPresenter item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable DoubleChanceViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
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
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((DoubleChanceViewModel) object, fieldId);
            case 2 :
                return onChangeOutcome((MarketItemBase.OutcomeItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(ObservableBoolean enabled, int fieldId) {
        // Only property id 0 is handled; a change to the flag's value arrives with that id and
        // sets 0x1, which among the view masks only 0x103 contains.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(DoubleChanceViewModel viewModel, int fieldId) {
        // Id 0 means all properties and maps to the same 0x2 bit that a new model sets. Ids 3, 14
        // and 9 narrow the update to the first drop name (0x10), the second drop name (0x20) and
        // the current selection (0x4). Any other id returns false, so no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 14: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOutcome(MarketItemBase.OutcomeItem outcome, int fieldId) {
        // Id 0 reuses the selection bit 0x4, redrawing both price text and display state; 16
        // redraws only the display state (0x40) and 12 only the price text (0x80).
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 16: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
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
        ObservableBoolean viewModelEnabled = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelFirstDropName = null;
        boolean viewModelEnabledGet = false;
        java.lang.String viewModelCurrentSelectionPriceText = null;
        MarketItemBase.OutcomeItem viewModelCurrentSelection = null;
        java.lang.String viewModelSecondDropName = null;
        int viewModelCurrentSelectionDisplayState = 0;
        DoubleChanceViewModel viewModel = this.viewModel;

        // Example: the model reports id 14, setting 0x20. That passes 0x1f7 and then only 0x122,
        // so just the second drop name is read and only dropButtonTwo's text is set below.
        if ((dirtyFlags & 0x1f7L) != 0) {


            if ((dirtyFlags & 0x112L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.firstDropName
                        viewModelFirstDropName = viewModel.getFirstDropName();
                    }
            }
            if ((dirtyFlags & 0x103L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.enabled
                        viewModelEnabled = viewModel.enabled;
                    }
                    // Slot 0 is moved to whichever flag object the model holds now, so toggling
                    // that flag later raises 0x1.
                    updateRegistration(0, viewModelEnabled);


                    // A null enabled flag leaves the row disabled, because the default stays false.
                    if (viewModelEnabled != null) {
                        // read ViewModel.enabled.get()
                        viewModelEnabledGet = viewModelEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x1c6L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.currentSelection
                        viewModelCurrentSelection = viewModel.getOutcomeItem();
                    }
                    // Slot 2 likewise follows the selection the model returns now, so later
                    // changes to it reach onChangeOutcome.
                    updateRegistration(2, viewModelCurrentSelection);


                    // With a null selection the price text stays null and the display state stays
                    // 0, and both are still written to the button.
                    if ((dirtyFlags & 0x186L) != 0) {
                            if (viewModelCurrentSelection != null) {
                                // read ViewModel.currentSelection.priceText
                                viewModelCurrentSelectionPriceText = viewModelCurrentSelection.getPriceText();
                            }
                    }
                    if ((dirtyFlags & 0x146L) != 0) {
                            if (viewModelCurrentSelection != null) {
                                // read ViewModel.currentSelection.displayState
                                viewModelCurrentSelectionDisplayState = viewModelCurrentSelection.getDisplayState();
                            }
                    }
            }
            if ((dirtyFlags & 0x122L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.secondDropName
                        viewModelSecondDropName = viewModel.getSecondDropName();
                    }
            }
            if ((dirtyFlags & 0x102L) != 0) {
                    if (viewModel != null) {
                        // read ViewModel.name
                        viewModelName = viewModel.getName();
                    }
            }
        }
        // Listeners are attached only on a full refresh; they read the model and presenter fields
        // at tap time, so setter calls need not re-attach them.
        if ((dirtyFlags & 0x100L) != 0) {

            this.button.setOnClickListener(mCallback1);
            this.dropButton.setOnClickListener(mCallback2);
            this.dropButtonTwo.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x146L) != 0) {

            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindState(this.button, viewModelCurrentSelectionDisplayState);
        }
        if ((dirtyFlags & 0x186L) != 0) {

            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindPrice(this.button, viewModelCurrentSelectionPriceText);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dropButton, viewModelFirstDropName);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dropButtonTwo, viewModelSecondDropName);
        }
        // Bit 0x1 is in this mask, so only an enabled-flag change or a new view model switches the
        // enabled state.
        if ((dirtyFlags & 0x103L) != 0) {

            this.mboundView0.setEnabled(viewModelEnabledGet);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            this.mboundView0.setName(viewModelName);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        if(sourceId  == 1) {
            // localize variables for thread safety
            DoubleChanceViewModel viewModel = this.viewModel;
            MarketItemPresenter item = this.item;
            if(item != null) {
                item.onDropClick(callbackArg_0, viewModel);
            }
        }
        else if(sourceId  == 2) {
            // localize variables for thread safety
            DoubleChanceViewModel viewModel = this.viewModel;
            MarketItemPresenter item = this.item;
            if(item != null) {
                item.onDropClick(callbackArg_0, viewModel);
            }
        }
        else if(sourceId  == 3) {
            // localize variables for thread safety
            DoubleChanceViewModel viewModel = this.viewModel;
            MarketItemPresenter item = this.item;
            if(item != null && viewModel != null) {
                item.dispatchClick(viewModel, viewModel.getOutcomeItem());
            }
        }
    }
    /**
     * Initialised after the superclass constructor returns but before the constructor body, where
     * invalidateAll overwrites this value.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
