/*
 * Binds a market item onto one StreamBetGroupMarketItemView by pushing the item's adapter and
 * button visibility into that view. The constructor maps the root view, clears its tag and calls
 * invalidateAll, which stores a dirty flag and requests a rebind. executeBindings later takes and
 * clears the flags under the object lock. If bit 0x1 or 0x2 is set, it reads mViewModel from the
 * base class and applies both values. No observable fields are registered, so the view changes
 * only after an explicit invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetGroupMarketItemView;

public class GroupMarketItemBindingImpl extends ViewModelBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 0x2
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final StreamBetGroupMarketItemView groupView;

    public GroupMarketItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings is asked for one view; with no id map, slot 0 holds the root, which the
        // private constructor casts to the group view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, null, sViewsWithIds));
    }

    private GroupMarketItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            );
        this.groupView = (StreamBetGroupMarketItemView) bindings[0];
        this.groupView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change ever marks this binding dirty.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        markets.MarketItem groupItem = mViewModel;
        StreamBetGroupMarketItemView.GroupMarketAdapter<selection.GroupMarketSelection> groupAdapter = null;
        boolean buttonsVisible = false;
        // Bit 0x1 or 0x2 selects a rebind; for example, after invalidateAll the flags are 0x2, 0x2
        // & 0x3 is 2, so both setters run.
        long changedFlags = dirtyFlags & 0x3L;

        // With a null item the adapter stays null and buttonsVisible stays false, so the view
        // receives a null adapter and false rather than keeping older values.
        if (changedFlags != 0 && groupItem != null) {
            // read groupItem.adapter
            groupAdapter = groupItem.adapter;
            buttonsVisible = groupItem.isButtonsVisible();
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

    // flag 0x2 forces a full rebind
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
