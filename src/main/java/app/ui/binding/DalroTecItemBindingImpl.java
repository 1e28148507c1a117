/*
 * Binds a virtual boxing drop view model to a market item view, one bet button and two drop
 * buttons, and routes their clicks back to a selection model. Setters and observable callbacks
 * only OR bits into dirtyFlags under the instance lock and then request a rebind. executeBindings
 * later takes and clears those bits in one step. It reads from the view model and its selected
 * outcome item only the values whose bits are set, and writes just those values to the views. The
 * three BindingClickListener instances forward to onItemClick with source ids 1 to 3.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.boxing.market.VirtualBoxingDropViewModel;
import view.click.BindingClickListener;
import app.market2.ListenedViewHolder;
import app.market2.MarketItemBase;
import selection.SelectionStateViewModel;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;

public class DalroTecItemBindingImpl extends ItemMarketVirtualBoxingBinding implements BindingClickListener.ClickHandler {

    /**
     * Each listener wraps this binding with the source id that onItemClick switches on: the first
     * drop button uses 1, the bet button 3 and the second drop button 2.
     */
    @Nullable
    private final View.OnClickListener pickerOneClickListener;
    @Nullable
    private final View.OnClickListener buttonClickListener;
    @Nullable
    private final View.OnClickListener pickerTwoClickListener;

    // Fields
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final DalroTecItemView marketItemView;
    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    /**
     * Asks mapBindings for four slots with no id table, so the views are found by their layout
     * tags: slot 0 is the market item view, 1 and 2 are the drop buttons, and 3 is the bet button.
     */
    public DalroTecItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DalroTecItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches the three observable slots, local ids 0 to 2, used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 3
                , (StreamBetButton) bindings[3]
                , (StreamBetDropButton) bindings[1]
                , (StreamBetDropButton) bindings[2]
        );
        this.betButton.setTag(null);
        this.firstDropButton.setTag(null);
        this.secondDropButton.setTag(null);
        this.marketItemView = (DalroTecItemView) bindings[0];
        this.marketItemView.setTag(null);
        this.setRootTag(root);
        this.buttonClickListener = new BindingClickListener(this, 3);
        this.pickerOneClickListener = new BindingClickListener(this, 1);
        this.pickerTwoClickListener = new BindingClickListener(this, 2);
        // Must run after the listeners are created, because the first pass attaches them through
        // bit 512.
        this.invalidateAll();
    }

    /**
     * Sets only bit 512. Every mask in executeBindings includes that bit, so the next pass rereads
     * every value and reattaches the click listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 512L;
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
     * Bits in dirtyFlags: 1 is the enabled flag; 2 is a new view model or all of its properties; 4
     * is an outcome change or view model field 9; 8 is the selection model; 16, 32 and 64 are view
     * model fields 3, 14 and 15; 128 and 256 are outcome fields 16 and 12; 512 is a full pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags= 0;
        ObservableBoolean enabledFlag;
        boolean enabled;
        String name;
        int state= 0;
        int secondDropVisibility= 0;
        String priceText= null;
        String firstDropName= null;
        String secondDropName= null;
        // The bits are copied and cleared together under the lock. A change that arrives during
        // the pass therefore sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        VirtualBoxingDropViewModel viewModel = this.viewModel;
        // 1015 is every bit except 8. A call that only changed the selection model reads nothing
        // from the view model, and clicks read that model when they happen.
        if ((1015L & dirtyFlags) != 0L) {

            if ((dirtyFlags & 530L) != 0L) {
                if (viewModel != null) {
                    firstDropName = viewModel.getFirstDropName();
                }
            }

            // Re-registering slot 0 on the current model's flag moves the listener off the flag of
            // a replaced model. A null model or a null flag leaves enabled false.
            if ((515L & dirtyFlags) != 0L) {
                enabledFlag=  null;
                if (viewModel != null)
                    enabledFlag = viewModel.enabled;
                this.updateRegistration(0, enabledFlag);
                enabled = false;
                if (enabledFlag != null) {
                    enabled = enabledFlag.get();
                }
            } else enabled= false;

            // The outcome item is fetched and watched in slot 2 whenever its price or state may
            // change. Example: outcome field 16 sets bit 128. 128 & 902 and 128 & 646 are nonzero
            // but 128 & 774 is zero, so only the button state is rebound and the price text is
            // left alone.
            if ((902L & dirtyFlags) != 0L) {
                MarketItemBase.OutcomeItem outcomeItem = null;
                if (viewModel != null)
                    outcomeItem = viewModel.getSelectedItem();
                this.updateRegistration(2, outcomeItem);

                if ((dirtyFlags & 774L) != 0L) {
                    if (outcomeItem != null) {
                        priceText = outcomeItem.getPriceText();
                    }
                }

                if ((dirtyFlags & 646L) != 0L) {
                    if (outcomeItem != null) {
                        state = outcomeItem.getDisplayState();
                    }
                }
            }

            if ((546L & dirtyFlags) != 0L)
                if (viewModel != null)
                    secondDropName = viewModel.getSecondDropName();

            if ((578L & dirtyFlags) != 0L)
                if (viewModel != null)
                    secondDropVisibility = viewModel.getSecondDropVisibility();

            if ((514L & dirtyFlags) != 0L) {
                name =  null;
                if (viewModel != null)
                    name = viewModel.getName();
            } else name= null;

        } else {
            // This branch is reached only when bit 8 alone, or no bit, is set. These defaults are
            // never written, because every view write below needs a bit contained in 1015.
            enabled= false;
            name= null;
        }
        if ((dirtyFlags & 512L) != 0L) {
            this.betButton.setOnClickListener(this.buttonClickListener);
            this.firstDropButton.setOnClickListener(this.pickerOneClickListener);
            this.secondDropButton.setOnClickListener(this.pickerTwoClickListener);
        }

        // Each write uses the same mask as the read that fills its value, so a value left at its
        // default by a skipped read is never pushed to a view.
        if ((dirtyFlags & 646L) != 0L)
            StreamBetButton.bindState(this.betButton, state);

        if ((dirtyFlags & 774L) != 0L)
            StreamBetButton.bindPrice(this.betButton, priceText);

        if ((530L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(this.firstDropButton, firstDropName);

        if ((546L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(this.secondDropButton, secondDropName);

        // The value goes straight to View.setVisibility, so the model has to return one of the
        // View visibility constants.
        if ((dirtyFlags & 578L) != 0L)
            this.secondDropButton.setVisibility(secondDropVisibility);

        if ((515L & dirtyFlags) != 0L)
            this.marketItemView.setEnabled(enabled);

        if ((dirtyFlags & 514L) != 0L)
            this.marketItemView.setName(name);
    }

    // Source ids are the ones given to the click listeners in the constructor
    @Override
    public final void onItemClick(int sourceId, View view) {
        VirtualBoxingDropViewModel viewModel;
        // Ids 1 and 2 both hand the view model, even when it is null, to onDropButtonClick, and
        // the clicked view tells the two drop buttons apart. Id 3 dispatches the model's current
        // selected outcome only when both the selection model and the view model are set. All
        // fields are read at click time.
        switch(sourceId) {
            case 1: {
                viewModel = this.viewModel;
                SelectionStateViewModel dropListener = this.selectionModel;
                if (dropListener != null)
                    dropListener.onDropButtonClick(view, viewModel);
                break;
            }
            case 2: {
                viewModel = this.viewModel;
                SelectionStateViewModel dropListener = this.selectionModel;
                if (dropListener != null)
                    dropListener.onDropButtonClick(view, viewModel);
                break;
            }
            case 3: {
                viewModel = this.viewModel;
                ListenedViewHolder selectionModel = this.selectionModel;
                if (selectionModel != null && viewModel != null)
                    selectionModel.dispatchClick(viewModel, viewModel.getSelectedItem());
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow updateRegistration: 0 is the enabled flag, 1 the view model and 2 the
        // selected outcome. Returning true makes the base class schedule a rebind.
        switch(localFieldId) {
            case 0:
                return this.onChangeBindingState((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeViewModel((VirtualBoxingDropViewModel) object, fieldId);
            case 2:
                return this.onChangeOddsModel((MarketItemBase.OutcomeItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeBindingState(ObservableBoolean enabledFlag, int fieldId) {
        if (fieldId == 0) synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(VirtualBoxingDropViewModel viewModel, int fieldId) {
        // fieldId 0 is the all-properties change, so it takes bit 2, the same bit as installing a
        // new model.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }

        if (fieldId == 3) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
                return true;
            }
        }

        if (fieldId == 14) {
            synchronized(this) {
                this.dirtyFlags |= 32L;
                return true;
            }
        }

        if (fieldId == 15) {
            synchronized(this) {
                this.dirtyFlags |= 64L;
                return true;
            }
        }

        // Field 9 shares bit 4 with an outcome change, so the selected outcome is fetched again
        // and its registration is moved.
        if (fieldId == 9) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeOddsModel(MarketItemBase.OutcomeItem outcomeItem, int fieldId) {
        if (fieldId == 0) synchronized(this) {
            this.dirtyFlags |= 4L;
            return true;
        }

        if (fieldId == 16) {
            synchronized(this) {
                this.dirtyFlags |= 128L;
                return true;
            }
        }

        if (fieldId == 12) {
            synchronized(this) {
                this.dirtyFlags |= 256L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelectionModel(@Nullable SelectionStateViewModel selection) {
        // No mask in executeBindings tests bit 8, so setting it only makes a pass pending.
        this.selectionModel = selection;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable VirtualBoxingDropViewModel model) {
        // Registering before storing moves the observer from the old model to the new one. Bit 2
        // then rereads every value taken from the model.
        this.updateRegistration(1, model);
        this.viewModel = model;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
}
