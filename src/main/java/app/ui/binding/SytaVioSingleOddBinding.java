/*
 * Abstract base for the single-selected-outcome market row binding. It holds the three views found
 * in the layout and the two bindable model fields, and its static helpers inflate the
 * item_market_single_drop_single_odd layout through the data binding library. Subclasses supply
 * the two setters, which store a model and schedule a rebind.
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

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;

import app.market4.MarketStateModel;
import app.market4.OutcomeModel;

public abstract class SytaVioSingleOddBinding extends ViewDataBinding {
    @NonNull
    public final StreamBetButton primaryButton;
    @NonNull
    public final StreamBetDropButton dropButton;
    @NonNull
    public final StreamBetMarketItemView marketItemView;
    /**
     * Protected so that subclasses read the models both while binding and when a tap arrives.
     */
    @Bindable
    protected MarketStateModel stateModel;
    @Bindable
    protected OutcomeModel itemModel;

    protected SytaVioSingleOddBinding(Object _bindingComponent, View _root, int _localFieldCount,
            StreamBetButton primaryButton, StreamBetDropButton dropButton,
            StreamBetMarketItemView marketItemView) {
        // _localFieldCount is the number of observable slots the subclass registers;
        // MarketSingleOddBinding passes 2.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.dropButton = dropButton;
        this.marketItemView = marketItemView;
    }

    @NonNull
    public static SytaVioSingleOddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which stays null unless one was set
        // with setDefaultComponent.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SytaVioSingleOddBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the binding the library creates for this layout extends this
        // class.
        return (SytaVioSingleOddBinding) ViewDataBinding.inflateInternal(inflater,
                com.teltalix.jalrarex.R.layout.item_market_single_drop_single_odd, root, attachToRoot, component);
    }

    public abstract void setStateModel(@Nullable MarketStateModel stateModel);

    public abstract void setItemModel(@Nullable OutcomeModel itemModel);
}
