/*
 * Implements the market group row binding. setGroupItem stores the item, marks bit 0x1 and
 * requests a rebind, and executeBindings then pushes the item's adapter and button visibility into
 * the single StreamBetGroupMarketItemView. After construction, every read and write of the dirty
 * flags happens under the object's lock, so a change made while a pass runs is kept for the next
 * pass. invalidateAll, called from the constructor, sets bit 0x2 so the first pass binds even
 * before any item is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetGroupMarketItemView;

public class MarketGroupItemBindingImpl extends MarketGroupItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * All bits are set at first; the constructor's call to invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final StreamBetGroupMarketItemView groupView;

    public MarketGroupItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // One view is mapped, and with no id map slot 0 is the root group view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, sViewsWithIds));
    }

    private MarketGroupItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            );
        this.groupView = (StreamBetGroupMarketItemView) bindings[0];
        this.groupView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so this always reports the change as irrelevant.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the adapter and visibility both come from the same item within
        // one pass.
        markets.MarketItem item = groupItem;
        StreamBetGroupMarketItemView.GroupMarketAdapter<selection.GroupMarketSelection> groupAdapter = null;
        boolean buttonsVisible = false;
        // Example: setGroupItem alone leaves 0x1, and 0x1 & 0x3 is 1, so the view is updated; a
        // null item then yields a null adapter and false visibility.
        long changedFlags = dirtyFlags & 0x3L;

        if (changedFlags != 0 && item != null) {
            // read groupItem.adapter
            groupAdapter = item.adapter;
            buttonsVisible = item.isButtonsVisible();
        }
        if (changedFlags != 0) {
            StreamBetGroupMarketItemView.setGroupAdapter(this.groupView, groupAdapter);
            StreamBetGroupMarketItemView.setButtonsVisibility(this.groupView, buttonsVisible);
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
    public void setGroupItem(@Nullable markets.MarketItem groupItem) {
        this.groupItem = groupItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    // flag 0x2 forces a full rebind
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR drops any pending 0x1, but 0x2 is inside the 0x3 mask, so
            // the pass still rebinds both values.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
