/*
 * Keeps the virtual total-number row in step with a TotalNumberViewModel and routes its two
 * buttons' taps to a click handler. The view model is observed as local field 1, its enabled
 * ObservableBoolean as local field 0 and its outcome item as local field 2. Their change callbacks
 * and the setters OR bits into mDirtyFlags. executeBindings takes those bits, re-reads only the
 * groups they mark, and writes the price, outcome name, enabled state and market name. The handler
 * is never displayed and is read only when a button is tapped.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.market2.ListenedViewHolder;
import app.market2.MarketItemBase;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;
import view.click.BindingClickListener;
import totalnumber.TotalNumberViewModel;
import virtualhandler.ViewModelClickHandler;

public class VirtualTotalNumberBindingImpl extends VirtualTotalNumberBinding implements BindingClickListener.ClickHandler {

    /**
     * Null, so mapBindings collects only the three views that carry binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Source ids are crossed over: mCallback1 carries id 2 and goes on the bet button, while
     * mCallback2 carries id 1 and goes on the drop button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // one bit per observed field or property; 0x20 requests a full rebind
    private long mDirtyFlags = -1L;

    public VirtualTotalNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeObservableField((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModel((TotalNumberViewModel) object, fieldId);
            case 2:
                return onChangeOutcome((MarketItemBase.OutcomeItem) object, fieldId);
        }
        return false;
    }

    /**
     * A whole change of the enabled flag marks 0x1, which re-reads it and sets the market view's
     * enabled state.
     */
    private boolean onChangeObservableField(androidx.databinding.ObservableBoolean observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0 marks 0x2, which refreshes everything taken from the view model. Field 9 marks 0x4,
     * the outcome item bit, so the outcome item is fetched again and the registration follows the
     * new one.
     */
    private boolean onChangeViewModel(TotalNumberViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Whole changes mark 0x4, which refreshes name and price; field 12 marks 0x10, which refreshes
     * only the price.
     */
    private boolean onChangeOutcome(MarketItemBase.OutcomeItem outcomeItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared under the lock, so bits set during the pass wait for the
        // next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean observableEnabled = false;
        java.lang.String outcomeName = null;
        java.lang.String outcomePrice = null;
        androidx.databinding.ObservableBoolean observableField = null;
        java.lang.String name = null;
        TotalNumberViewModel viewModel = this.viewModel;
        MarketItemBase.OutcomeItem outcomeItem = null;


        // 0x37 is every bit except the handler bit 0x8.
        if ((dirtyFlags & 0x37L) != 0) {


            // Runs for the enabled flag, the view model or a full rebind. The ObservableBoolean is
            // registered as local field 0 so that flipping it calls onFieldChange; with no view
            // model the flag stays false.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        observableField = viewModel.enabled;
                    }
                    updateRegistration(0, observableField);
                if ((dirtyFlags & 0x23L) != 0) {

                        if (observableField != null) {
                            // read viewModel.enabled.get()
                            observableEnabled = observableField.get();
                        }
                }
            }
            // Runs for the outcome item, its price, the view model or a full rebind. Registering
            // local field 2 even with null drops tracking of a former outcome item.
            if ((dirtyFlags & 0x36L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.outcomeItem
                        outcomeItem = viewModel.getOutcomeItem();
                    }
                    updateRegistration(2, outcomeItem);
                if ((dirtyFlags & 0x26L) != 0) {

                        if (outcomeItem != null) {
                            // read viewModel.outcomeItem.name
                            outcomeName = outcomeItem.getName();
                        }
                }
                // Example: a price change on the outcome sets 0x10. 0x10 & 0x36 is nonzero but
                // 0x10 & 0x26 is zero, so only the price text is read again.
                if ((dirtyFlags & 0x36L) != 0) {

                        if (outcomeItem != null) {
                            // read viewModel.outcomeItem.priceText
                            outcomePrice = outcomeItem.getPriceText();
                        }
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        name = viewModel.getName();
                    }
            }
        }
        // The listeners are fixed, so only a full rebind attaches them.
        if ((dirtyFlags & 0x20L) != 0) {

            this.betButton.setOnClickListener(mCallback1);
            this.dropButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindPrice(this.betButton, outcomePrice);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            // The drop button shows the outcome name as its text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dropButton, outcomeName);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // A null view model leaves observableEnabled false, so the market view is disabled.
            this.marketView.setEnabled(observableEnabled);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.marketView.setName(name);
        }
    }

    @Override
    public void setHandler(@Nullable ViewModelClickHandler handler) {
        // Not displayed. The handler is read directly when a button is tapped, so 0x8 alone
        // changes no view.
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable TotalNumberViewModel viewModel) {
        // Registered as local field 1 before being stored, moving change tracking off any previous
        // view model.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask used by executeBindings, so this bit alone refreshes all views
            // and attaches both listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both fields are copied to locals once, and the null checks are computed before the switch.
     */
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        TotalNumberViewModel viewModel = this.viewModel;
        ViewModelClickHandler handler = this.handler;
        // viewModel != null
        boolean viewModelNotNull = false;
        // viewModel != null && handler != null
        boolean bothNotNull = false;
        // handler != null
        boolean handlerNotNull = false;



        viewModelNotNull = (viewModel) != (null);
        handlerNotNull = (handler) != (null);
        bothNotNull = (viewModelNotNull) && (handlerNotNull);

        switch (sourceId) {
            // Bet button: both the view model and the handler must be set. The handler is used as
            // a ListenedViewHolder to dispatch the view model with its outcome item.
            case 2: {

                if (bothNotNull) {
                    ListenedViewHolder listener = handler;
                    listener.dispatchClick(viewModel, viewModel.getOutcomeItem());
                }
                break;
            }
            // Drop button: only the handler is checked, so a null view model is passed through to
            // onDropButtonClick along with the tapped view.
            case 1: {

                if (handlerNotNull) {
                    handler.onDropButtonClick(callbackArg_0, viewModel);
                }
                break;
            }
        }
    }

    private VirtualTotalNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable local fields. mapBindings index 2 is the bet button, 1 the drop button
        // and 0 the market view.
        super(bindingComponent, root, 3
                , (StreamBetButton) bindings[2]
                , (StreamBetDropButton) bindings[1]
                , (DalroTecItemView) bindings[0]
        );
        this.betButton.setTag(null);
        this.dropButton.setTag(null);
        this.marketView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 2);
        mCallback2 = new BindingClickListener(this, 1);
        // Runs last, so the first pass sees the full-rebind bit.
        invalidateAll();
    }
}
