/*
 * Declares the binding for the match result market layout: three outcome buttons and a market item
 * view, plus two bindable variables whose setters a concrete subclass implements. The static
 * inflate methods create the concrete binding from the item_market_match_result layout resource.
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

import app.market.sport.MarketHandler;
import app.market.sport.SportMarketItemModel;

public abstract class MarketMatchResultBinding extends ViewDataBinding {
    @Bindable
    protected MarketHandler matchResult;
    @Bindable
    protected SportMarketItemModel handler;

    @NonNull
    public final com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton outcomeTwoButton;
    @NonNull
    public final com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton outcomeThreeButton;
    @NonNull
    public final com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView itemView;
    @NonNull
    public final com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton outcomeOneButton;

    /**
     * Buttons arrive as left, center and right and are stored as outcome one, two and three in
     * that order. _localFieldCount is passed straight to ViewDataBinding for change tracking.
     */
    protected MarketMatchResultBinding(Object _bindingComponent, View _root, int _localFieldCount, com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton leftButton, com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton centerButton, com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton rightButton,
                                        com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView marketItemView){
        super(_bindingComponent, _root, _localFieldCount);
        this.outcomeOneButton = leftButton;
        this.outcomeTwoButton = centerButton;
        this.outcomeThreeButton = rightButton;
        this.itemView = marketItemView;
    }

    @NonNull
    public static MarketMatchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component from DataBindingUtil, which is null unless
        // one was set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MarketMatchResultBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for it; attachToRoot
        // follows the usual LayoutInflater rule for adding the view to root.
        return (MarketMatchResultBinding) ViewDataBinding.inflateInternal(inflater, com.teltalix.jalrarex.R.layout.item_market_match_result, root, attachToRoot, component);
    }

    /**
     * Takes the MarketHandler; setHandler takes the SportMarketItemModel, and both are needed to
     * fill the two bindable variables.
     */
    public abstract void setMatchResult(@Nullable MarketHandler matchResult);
    /**
     * This setter assigns the handler field.
     */
    public abstract void setHandler(@Nullable SportMarketItemModel handler);
}
