/*
 * Declares the binding for the single-drop double-odd market row. It exposes the row's two odds
 * buttons and its drop button as final fields, keeps the view holder and drop item that the layout
 * reads, and builds instances from the layout through the static inflate methods.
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

import app.market.drop.DoubleOddDropItem;
import app.market.drop.DropMarketViewHolder;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;

public abstract class MarketSingleDropDoubleOddItemBinding extends ViewDataBinding {

  @NonNull
  public final StreamBetButton firstButton;
  @NonNull
  public final StreamBetButton secondButton;
  @NonNull
  public final StreamBetDropButton dropButton;
  @Bindable
  protected DropMarketViewHolder holder;
  @Bindable
  protected DoubleOddDropItem dropModel;

  /**
   * Hands the component, root and observed-field count to ViewDataBinding and stores the three
   * views the subclass has already found and cast.
   */
  protected MarketSingleDropDoubleOddItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StreamBetButton firstButton, StreamBetButton secondButton,
      StreamBetDropButton dropButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.dropButton = dropButton;
  }

  public abstract void setOddsModel(@Nullable DropMarketViewHolder oddsModel);

  public abstract void setDropModel(@Nullable DoubleOddDropItem dropModel);

  @NonNull
  public static MarketSingleDropDoubleOddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's process-wide default component, so callers that never configured one
    // pass nothing extra.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MarketSingleDropDoubleOddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout and returns its binding cast to this type, so the
    // layout has to map to this binding class.
    return ViewDataBinding.<MarketSingleDropDoubleOddItemBinding>inflateInternal(inflater,
        com.teltalix.jalrarex.R.layout.item_market_single_drop_double_odd, root, attachToRoot,
        component);
  }
}
