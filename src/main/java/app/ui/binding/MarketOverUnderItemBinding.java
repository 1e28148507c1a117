/*
 * Declares the binding for the over/under market row: the two outcome buttons, the score picker
 * and the market container found in that layout are exposed as final fields. The presenter and
 * item fields hold the values the layout's expressions read. The static inflate methods build a
 * concrete binding from the layout resource. Subclasses implement the two setters, which store the
 * value and schedule a rebind.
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

import app.overunder.MarketOverUnderItem;
import app.overunder.MarketOverUnderViewHolder;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;

public abstract class MarketOverUnderItemBinding extends ViewDataBinding {

  @NonNull
  public final StreamBetButton firstButton;
  @NonNull
  public final StreamBetButton secondButton;
  @NonNull
  public final StreamBetScorePickerView scorePicker;
  @NonNull
  public final StreamBetMarketItemView marketView;
  @Bindable
  protected MarketOverUnderViewHolder presenter;
  @Bindable
  protected MarketOverUnderItem item;

  /**
   * Forwards the binding component, the root view and the number of observed local fields to
   * ViewDataBinding, then keeps the view references the subclass has already found and cast.
   */
  protected MarketOverUnderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton firstButton, StreamBetButton secondButton,
      StreamBetScorePickerView scorePicker, StreamBetMarketItemView marketView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.scorePicker = scorePicker;
    this.marketView = marketView;
  }

  @NonNull
  public static MarketOverUnderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil, so callers that never
    // set one need not pass anything.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MarketOverUnderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout and returns the binding attached to it; the generic
    // argument casts that result, so the layout must map to this binding type.
    return ViewDataBinding.<MarketOverUnderItemBinding>inflateInternal(inflater,
        com.teltalix.jalrarex.R.layout.item_market_over_under, root, attachToRoot, component);
  }

  public abstract void setPresenter(@Nullable MarketOverUnderViewHolder presenter);

  public abstract void setItem(@Nullable MarketOverUnderItem item);
}
