/*
 * Abstract data-binding holder for the item_market_both_teams layout. It keeps the yes and no bet
 * buttons and the market item view as public final references, plus two bindable slots: the item
 * view model and its selection state. Callers get an instance through inflate, which passes the
 * default binding component on to inflateWithComponent; that method inflates the layout and casts
 * the result. Values reach the views only through the two abstract setters, which a subclass
 * implements.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.market.bothteams.BetMarketItemState;
import app.market.bothteams.BothTeamsItemViewModel;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;

public abstract class BothTeamsMarketBinding extends ViewDataBinding {

    @NonNull
    public final StreamBetButton yesButton;
    @NonNull
    public final StreamBetButton noButton;
    @NonNull
    public final StreamBetMarketItemView marketView;

    @Bindable
    protected BothTeamsItemViewModel mBothTeamsItem;
    @Bindable
    protected BetMarketItemState mBothTeamsSelection;

    protected BothTeamsMarketBinding(
            Object bindings, View root, int depth, StreamBetButton yesButton, StreamBetButton noButton,
            StreamBetMarketItemView marketView) {
        // ViewDataBinding's three-argument constructor takes the binding component, the root view
        // and the count of observable slots, which arrives here under the name depth.
        super(bindings, root, depth);
        this.yesButton = yesButton;
        this.noButton = noButton;
        this.marketView = marketView;
    }

    @NonNull
    public static BothTeamsMarketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        return inflateWithComponent(inflater, parent, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BothTeamsMarketBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object bindings) {
        // The cast holds only if the layout resource produces a binding of this type. parent and
        // attachToRoot behave as they do for LayoutInflater.inflate.
        return (BothTeamsMarketBinding) ViewDataBinding.inflateInternal(inflater,
                com.teltalix.jalrarex.R.layout.item_market_both_teams, parent, attachToRoot, bindings);
    }

    public abstract void setBothTeamsItem(@Nullable BothTeamsItemViewModel bothTeamsItem);
    public abstract void setBothTeamsSelection(@Nullable BetMarketItemState bothTeamsSelection);
}
