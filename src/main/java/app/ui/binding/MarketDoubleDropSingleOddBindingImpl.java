/*
 * Keeps one double-drop market row in step with its view model. Property changes on the view model
 * and on its selected outcome item set bits in dirtyFlags, requestRebind schedules
 * executeBindings, and that pass reads current values and pushes only the parts whose bits are set
 * to the odd button, the two drop buttons and the row view. The view model is observed as local
 * field 1 and its selected item as local field 0. Field 0 is re-registered on each pass over the
 * item values, so observation follows the current selection. Taps come back through
 * BindingClickListener into onItemClick, which forwards them to the listener read at tap time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;

import view.click.BindingClickListener;
import market.MarketCallback;
import sytavio.DoubleDropMarketPresenter;
import sytavio.DoubleDropMarketViewModel;
import stream.drop.MarketClickListener;
import stream.drop.OddsBindingAdapter;

public class MarketDoubleDropSingleOddBindingImpl extends MarketDoubleDropSingleOddBinding implements BindingClickListener.ClickHandler {
    @Nullable
    private static final SparseIntArray sIncludes = null;

    /**
     * Root of the row (views[0]); receives the market name and the suspended and enabled state.
     */
    @NonNull
    private final StreamBetMarketItemView itemView;
    @Nullable
    private final android.view.View.OnClickListener rightDropClickListener;
    @Nullable
    private final android.view.View.OnClickListener priceClickListener;
    @Nullable
    private final android.view.View.OnClickListener leftDropClickListener;

    /**
     * Pending-work bits, guarded by synchronized(this): 0x1 item field 0 or view model field 9,
     * 0x2 view model replaced or its field 0, 0x4 listener, 0x8/0x10/0x20/0x40 item fields
     * 1/12/13/16, 0x80/0x100/0x200/0x400 view model fields 2/17/3/14, 0x800 full refresh.
     */
    private long dirtyFlags;

    public MarketDoubleDropSingleOddBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // mapBindings collects the layout's 4 tagged views into an array indexed as the private
        // constructor reads it: 0 row, 1 left drop, 2 right drop, 3 odd button.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, sIncludes));
    }

    private MarketDoubleDropSingleOddBindingImpl(DataBindingComponent component, View root, Object[] views) {
        // The 2 here is the number of observable slots: slot 0 for the selected item, slot 1 for
        // the view model.
        super(component, root, 2, (StreamBetButton) views[3], (StreamBetDropButton) views[1], (StreamBetDropButton) views[2]);
        dirtyFlags = -1L;

        // Clears the layout tags that mapBindings used to locate these views.
        oddButton.setTag(null);
        leftDropButton.setTag(null);
        rightDropButton.setTag(null);

        itemView = (StreamBetMarketItemView) views[0];
        itemView.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // executeBindings gives the price listener (id 3) to the price button and the left and
        // right drop listeners to the left and right drop buttons.
        rightDropClickListener = new BindingClickListener(this, 2);
        priceClickListener = new BindingClickListener(this, 3);
        leftDropClickListener = new BindingClickListener(this, 1);
        // Replaces the -1 set above with 0x800, which lies in every mask executeBindings tests, so
        // the first pass binds every view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the item registered in executeBindings and slot 1 the model registered in
        // setViewModel; any other slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0: {
                return onItemChanged((SportBaseMarketItem.SportOutcomeItem) object, fieldId);
            }
            case 1: {
                return onViewModelChanged((DoubleDropMarketViewModel) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Returning true makes the base class request a rebind. Field 9 sets 0x1, the same bit as an
     * item change, so the selected item is fetched and re-registered again.
     */
    private boolean onViewModelChanged(DoubleDropMarketViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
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

    /**
     * Field 1 drives the odd button's visibility, 12 its price text, 13 its price color and 16 its
     * price state. An unlisted id returns false and changes nothing.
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
        } else if (fieldId == 13) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        DoubleDropMarketViewModel viewModel;
        boolean suspended, hasMultipleItems, enabled;
        String marketName, leftCaption, rightCaption, price;
        int state, color, visibility;

        // Copies and clears the bits under the lock, so a change arriving mid-pass sets fresh bits
        // and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        viewModel = this.viewModel;
        rightCaption = null;
        visibility = 0;

        // 0xffb is every bit except 0x4, so a listener change alone recomputes nothing; taps read
        // the listener when they happen.
        if ((dirtyFlags & 0xffbL) != 0) {
            if ((dirtyFlags & 0x87bL) != 0) {
                SportBaseMarketItem.SportOutcomeItem item = viewModel != null ? viewModel.getSelectedItem() : null;
                // Moves slot 0's observation from the previously selected item to this one, or
                // drops it when the item is null.
                updateRegistration(0, item);
                // Example: item field 13 changes, giving 0x20. That bit passes 0x87b and 0x823 but
                // not 0x813 or 0x843, so only the color is recomputed and only bindPriceState runs
                // below. consumePriceDirection is called only on such a pass.
                color = (dirtyFlags & 0x823L) != 0 && item != null ? item.consumePriceDirection() : 0;
                price = (dirtyFlags & 0x813L) != 0 && item != null ? item.getCurrentPriceText() : null;
                if ((dirtyFlags & 0x80bL) != 0) {
                    boolean displayed;
                    if (item != null) {
                        displayed = item.isDisplayed();
                    } else {
                        displayed = false;
                    }
                    if ((dirtyFlags & 0x80bL) != 0) {
                        dirtyFlags |= displayed ? 8192 : 4096;
                    }
                    // A null item counts as not displayed, so the odd button is GONE.
                    visibility = displayed ? android.view.View.VISIBLE : android.view.View.GONE;
                } else {
                    visibility = 0;
                }
                state = (dirtyFlags & 0x843L) != 0 && item != null ? item.getPriceState() : 0;
            } else {
                price = null;
                state = 0;
                color = 0;
                visibility = 0;
            }

            // Enabled follows view model field 2 (0x80), left caption field 3 (0x200), right
            // caption field 14 (0x400) and suspended field 17 (0x100).
            enabled = (dirtyFlags & 0x882L) != 0 && viewModel != null ? viewModel.isEnabled() : false;

            leftCaption = (dirtyFlags & 0xa02L) != 0 && viewModel != null ? viewModel.getSelectedFirst() : null;

            // Name and hasMultipleItems have no field bit of their own; they refresh only on 0x2
            // or 0x800.
            if ((dirtyFlags & 0x802L) != 0 && viewModel != null) {
                hasMultipleItems = viewModel.hasMultipleItems();
                marketName = viewModel.getName();
            } else {
                marketName = null;
                hasMultipleItems = false;
            }

            if ((dirtyFlags & 0xc02L) != 0 && viewModel != null) {
                rightCaption = viewModel.getSelectedSecond();
            }

            suspended = (dirtyFlags & 0x902L) != 0 && viewModel != null ? viewModel.isSuspended() : false;
        } else {
            price = null;
            leftCaption = null;
            marketName = null;
            rightCaption = null;
            suspended = false;
            state = 0;
            color = 0;
            hasMultipleItems = false;
            enabled = false;
        }

        if ((dirtyFlags & 0x800L) != 0) {
            // The click listener object never changes, so it is attached only on a full refresh.
            oddButton.setOnClickListener(priceClickListener);
        }
        if ((dirtyFlags & 0x80bL) != 0) {
            oddButton.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x813L) != 0) {
            StreamBetButton.bindPrice(oddButton, price);
        }
        if ((dirtyFlags & 0x823L) != 0) {
            SportBaseMarketItem.SportOutcomeItem.bindPriceState(oddButton, color);
        }
        if ((dirtyFlags & 0x843L) != 0) {
            StreamBetButton.bindState(oddButton, state);
        }
        if ((dirtyFlags & 0xa02L) != 0) {
            TextViewBindingAdapter.setText(leftDropButton, leftCaption);
        }
        if ((dirtyFlags & 0x902L) != 0) {
            // One suspended value is applied to both drop buttons and the row together.
            OddsBindingAdapter.applyDropSuspended(leftDropButton, suspended);
            OddsBindingAdapter.applyDropSuspended(rightDropButton, suspended);
            StreamBetMarketItemView.bindSuspended(itemView, suspended);
        }
        if ((dirtyFlags & 0x802L) != 0) {
            // The drop buttons' clickability follows hasMultipleItems, so a market with a single
            // item does not take drop taps.
            ViewBindingAdapter.setOnClick(leftDropButton, leftDropClickListener, hasMultipleItems);
            ViewBindingAdapter.setOnClick(rightDropButton, rightDropClickListener, hasMultipleItems);
            StreamBetMarketItemView.bindName(itemView, marketName);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            TextViewBindingAdapter.setText(rightDropButton, rightCaption);
        }
        if ((dirtyFlags & 0x882L) != 0) {
            StreamBetMarketItemView.bindEnabled(itemView, enabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including 0x4, which by itself changes no view.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setListener(@Nullable DoubleDropMarketPresenter listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable DoubleDropMarketViewModel viewModel) {
        // Registering before storing routes the new model's property changes to onViewModelChanged
        // and stops observing the old one. Bit 0x2 lies in every view mask, so all views are
        // rebound from the new model.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void invalidateAll() {
        // Assigns instead of ORing, so other pending bits are dropped; 0x800 alone still covers
        // every view.
        synchronized (this) {
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // localize variables
                DoubleDropMarketViewModel viewModel = this.viewModel;
                MarketClickListener listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onDropButtonClick(view, viewModel);
                }
                break;
            }
            case 2: {
                // localize variables
                DoubleDropMarketViewModel viewModel = this.viewModel;
                MarketClickListener listener = this.listener;
                boolean hasListener = listener != null;
                if (hasListener) {
                    listener.onDropButtonClick(view, viewModel);
                }
                break;
            }
            case 3: {
                // localize variables
                DoubleDropMarketViewModel viewModel = this.viewModel;
                MarketCallback listener = this.listener;
                boolean hasListener = listener != null;
                boolean hasViewModel = viewModel != null;
                if (hasListener && hasViewModel) {
                    listener.onOutcomeSelected(viewModel, viewModel.getSelectedItem());
                }
                break;
            }
        }
    }
}
