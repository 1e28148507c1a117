/*
 * Abstract binding for a layout with one bet button and two drop buttons, exposing two bindable
 * variables, a VirtualBoxingDropViewModel and a SelectionStateViewModel, whose setters subclasses
 * implement. The static inflate methods build an instance from a fixed layout resource; the short
 * form passes the default component from DataBindingUtil.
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

import app.boxing.market.VirtualBoxingDropViewModel;
import selection.SelectionStateViewModel;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;

public abstract class ItemMarketVirtualBoxingBinding extends ViewDataBinding {
  @NonNull
  public final StreamBetButton betButton;

  @NonNull
  public final StreamBetDropButton firstDropButton;

  @NonNull
  public final StreamBetDropButton secondDropButton;

  /**
   * The subclass has already found the views; the constructor stores them in argument order after
   * passing the component, root and local field count to ViewDataBinding.
   */
  protected ItemMarketVirtualBoxingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StreamBetButton betButton, StreamBetDropButton firstDropButton,
      StreamBetDropButton secondDropButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.betButton = betButton;
    this.firstDropButton = firstDropButton;
    this.secondDropButton = secondDropButton;
  }

  @Bindable
  protected VirtualBoxingDropViewModel viewModel = null;

  @Bindable
  protected SelectionStateViewModel selectionModel = null;

  public abstract void setViewModel(@Nullable VirtualBoxingDropViewModel viewModel);

  public abstract void setSelectionModel(@Nullable SelectionStateViewModel selectionModel);

  @NonNull
  public static ItemMarketVirtualBoxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMarketVirtualBoxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component may be null; inflateInternal inflates the layout into root and attaches the
    // view only when attachToRoot is true.
    return ViewDataBinding.<ItemMarketVirtualBoxingBinding>inflateInternal(inflater, com.teltalix.jalrarex.R.layout.item_market_virtual_boxing_single_odd_double_drop, root, attachToRoot, component);
  }
}
