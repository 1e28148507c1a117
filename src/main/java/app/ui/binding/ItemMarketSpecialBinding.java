/*
 * Abstract binding for a list item layout with a bet button, a market view and a title, plus two
 * bindable variables: a SpecialMarketViewHolder handler and a SpecialMarketItem market. Subclasses
 * implement the two setters. inflate builds an instance from a fixed layout resource through
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.market.special.SpecialMarketItem;
import app.market.special.SpecialMarketViewHolder;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;

public abstract class ItemMarketSpecialBinding extends ViewDataBinding {
  @NonNull
  public final StreamBetButton button;

  @NonNull
  public final StreamBetMarketItemView marketView;

  @NonNull
  public final TextView title;

  protected ItemMarketSpecialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton button, StreamBetMarketItemView marketView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.marketView = marketView;
    this.title = title;
  }

  /**
   * Starts null; the implementing subclass reads it when a click arrives.
   */
  @Bindable
  protected SpecialMarketViewHolder mHandler = null;

  /**
   * Starts null; setMarket replaces it, and executeBindings reads it once per pass.
   */
  @Bindable
  protected SpecialMarketItem mMarket = null;

  public abstract void setHandler(@Nullable SpecialMarketViewHolder handler);

  public abstract void setMarket(@Nullable SpecialMarketItem market);

  @NonNull
  public static ItemMarketSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component that DataBindingUtil currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMarketSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; root may be null when the view is
    // not attached.
    return ViewDataBinding.<ItemMarketSpecialBinding>inflateInternal(inflater, com.teltalix.jalrarex.R.layout.item_market_special, root, attachToRoot, component);
  }
}
