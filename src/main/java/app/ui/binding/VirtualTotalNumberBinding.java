/*
 * Declares the binding for the virtual total-number market layout: a bet button, a drop button and
 * a market view, with a click handler and a view model as bindable variables. Static inflate
 * methods build it from the item_market_virtual_total_number layout, and a concrete subclass
 * implements the two setters.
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

import totalnumber.TotalNumberViewModel;
import virtualhandler.ViewModelClickHandler;

public abstract class VirtualTotalNumberBinding extends ViewDataBinding {

    @Bindable
    protected ViewModelClickHandler handler;
    @Bindable
    protected TotalNumberViewModel viewModel;

    @NonNull
    public final com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton betButton;
    @NonNull
    public final com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton dropButton;
    @NonNull
    public final com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView marketView;

    /**
     * Stores the three views found in the layout. _localFieldCount goes straight to
     * ViewDataBinding for change tracking.
     */
    protected VirtualTotalNumberBinding(Object _bindingComponent, View _root, int _localFieldCount, com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton betButton, com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton dropButton, com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView marketView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.betButton = betButton;
        this.dropButton = dropButton;
        this.marketView = marketView;
    }

    @NonNull
    public static VirtualTotalNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component set through DataBindingUtil, which is null
        // unless one was set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VirtualTotalNumberBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and returns its binding; attachToRoot follows the usual
        // LayoutInflater rule for adding the view to root.
        return (VirtualTotalNumberBinding) ViewDataBinding.inflateInternal(inflater, com.teltalix.jalrarex.R.layout.item_market_virtual_total_number, root, attachToRoot, component);
    }

    public abstract void setHandler(@Nullable ViewModelClickHandler handler);

    public abstract void setViewModel(@Nullable TotalNumberViewModel viewModel);

}
