/*
 * Abstract binding for the item_market_virtual_correct_score layout, exposing the stake button,
 * the home and away score pickers and the market item view as final fields. inflate supplies the
 * default binding component to inflateWithComponent, which inflates the layout through
 * ViewDataBinding and casts the result. The two bindable fields are the correct score view model
 * and the presenter that receives clicks. They are written only through the abstract setters a
 * subclass implements.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.betting.scorepicker.CorrectScoreViewModel;
import app.stream.sport.SportMarketPresenter;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;

public abstract class VirtualCorrectScoreBinding extends ViewDataBinding {

    @NonNull
    public final StreamBetButton stakeButton;
    @NonNull
    public final StreamBetScorePickerView homePicker;
    @NonNull
    public final StreamBetScorePickerView awayPicker;
    @NonNull
    public final DalroTecItemView marketView;

    @Bindable
    protected CorrectScoreViewModel correctScoreItem;
    @Bindable
    protected SportMarketPresenter marketItem;

    protected VirtualCorrectScoreBinding(
            Object bindings, View root, int depth, StreamBetButton stakeButton,
            StreamBetScorePickerView homePicker, StreamBetScorePickerView awayPicker,
            DalroTecItemView marketView) {
        // depth reaches ViewDataBinding as its count of observable slots, so a subclass that
        // registers three observables passes 3.
        super(bindings, root, depth);
        this.stakeButton = stakeButton;
        this.homePicker = homePicker;
        this.awayPicker = awayPicker;
        this.marketView = marketView;
    }

    @NonNull
    public static VirtualCorrectScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        return inflateWithComponent(inflater, parent, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VirtualCorrectScoreBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot, @Nullable Object bindings) {
        // The cast succeeds only if the inflated layout produces a binding of this type. parent
        // and attachToRoot behave as they do for LayoutInflater.inflate.
        return (VirtualCorrectScoreBinding) ViewDataBinding.inflateInternal(inflater,
                com.teltalix.jalrarex.R.layout.item_market_virtual_correct_score, parent, attachToRoot, bindings);
    }

    public abstract void setCorrectScoreItem(@Nullable CorrectScoreViewModel correctScoreItem);
    public abstract void setMarketItem(@Nullable SportMarketPresenter marketItem);
}
