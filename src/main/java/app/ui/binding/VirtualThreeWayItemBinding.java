/*
 * Declares the binding type for a three-way virtual market row. Three bet buttons and a market
 * view are kept as final public references. A selection holder and an outcome adapter are bindable
 * variables, set through abstract setters that a concrete subclass implements. inflateItem
 * inflates item_market_virtual_three_way and returns the typed binding.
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
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;
import com.teltalix.jalrarex.R;

public abstract class VirtualThreeWayItemBinding extends ViewDataBinding {
  @NonNull
  public final StreamBetButton firstButton;

  @NonNull
  public final StreamBetButton secondButton;

  @NonNull
  public final StreamBetButton thirdButton;

  @NonNull
  public final DalroTecItemView marketView;

  @Bindable
  protected app.dalrotec.MarketOverUnderAltViewHolder selection;

  @Bindable
  protected app.dalrotec.OutcomeAdapterBase market;

  /**
   * The buttons and market view arrive in the order the subclass maps them and are stored once,
   * never reassigned.
   */
  protected VirtualThreeWayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton firstButton, StreamBetButton secondButton, StreamBetButton thirdButton,
      DalroTecItemView marketView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.marketView = marketView;
  }

  /**
   * Both setters accept null, which clears the corresponding variable.
   */
  public abstract void setSelection(@Nullable app.dalrotec.MarketOverUnderAltViewHolder selection);

  public abstract void setMarket(@Nullable app.dalrotec.OutcomeAdapterBase market);

  @NonNull
  public static VirtualThreeWayItemBinding inflateItem(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overload below accepts an explicit one and is
    // deprecated.
    return inflateItem(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VirtualThreeWayItemBinding inflateItem(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // view itself.
    return ViewDataBinding.<VirtualThreeWayItemBinding>inflateInternal(inflater, R.layout.item_market_virtual_three_way, root, attachToRoot, component);
  }
}
