/*
 * Declares the abstract binding for the two-way virtual market row: a DalroTecItemView with two
 * StreamBetButton outcomes, plus bindable handler and MarketOutcomeData variables. Its inflate
 * methods build the binding from item_market_virtual_two_way, and the short form uses the default
 * binding component. The concrete subclass implements both setters and decides which mapped view
 * fills each field.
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

import betting.market.virtual.MarketOutcomeData;
import dalrotec.DalroTecHandler;

public abstract class VirtualTwoWayItemBinding extends ViewDataBinding {
  @NonNull
  public final DalroTecItemView marketItemView;

  @NonNull
  public final StreamBetButton outcomeOneButton;

  @NonNull
  public final StreamBetButton outcomeTwoButton;

  /**
   * Read by the subclass only when a button is tapped, never while views are bound.
   */
  @Bindable
  protected DalroTecHandler mHandler;

  @Bindable
  protected MarketOutcomeData mItem;

  /**
   * The subclass passes in the views it mapped from the layout. The fields are final, so the set
   * of views is fixed for the life of the binding.
   */
  protected VirtualTwoWayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton outcomeOneButton, StreamBetButton outcomeTwoButton,
      DalroTecItemView marketItemView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.outcomeOneButton = outcomeOneButton;
    this.outcomeTwoButton = outcomeTwoButton;
    this.marketItemView = marketItemView;
  }

  @NonNull
  public static VirtualTwoWayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VirtualTwoWayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VirtualTwoWayItemBinding>inflateInternal(inflater, R.layout.item_market_virtual_two_way, root, attachToRoot, component)
    ;
  }

  public abstract void setHandler(@Nullable DalroTecHandler handler);

  public abstract void setItem(@Nullable MarketOutcomeData item);
}
