/*
 * Declares the binding type for the market group row layout and exposes one bindable market item.
 * A concrete subclass turns that item into view state through setGroupItem, and inflateItem
 * inflates the layout and returns the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.teltalix.jalrarex.R;

public abstract class MarketGroupItemBinding extends ViewDataBinding {

    @Bindable
    protected markets.MarketItem groupItem;

    protected MarketGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount
         ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setGroupItem(@Nullable markets.MarketItem groupItem);

    /**
     * Returns the last value passed to setGroupItem, or null before any call.
     */
    @Nullable
    public markets.MarketItem getGroupItem() {
        return groupItem;
    }

    @NonNull
    public static MarketGroupItemBinding inflateItem(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component from DataBindingUtil.
        return MarketGroupItemBinding.inflateItem(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MarketGroupItemBinding inflateItem(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The deprecated overload lets a caller pass its own binding component instead of the
        // default one.
        return ViewDataBinding.<MarketGroupItemBinding>inflateInternal(inflater, R.layout.item_market_group, root, attachToRoot, bindingComponent);
    }
}
