/*
 * Declares the abstract binding for a double-chance market row. It keeps a price button and two
 * drop buttons as final fields, plus a bindable DoubleChanceViewModel and MarketItemPresenter,
 * which a subclass takes through setViewModel and setItem. The subclass decides how those values
 * reach the views; this base fixes the view references and inflates the layout.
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

import app.betting.doublechance.DoubleChanceViewModel;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;

import dalrotec.MarketItemPresenter;

public abstract class VirtualFootballSingleOddDoubleDropBinding extends ViewDataBinding {
  @NonNull
  public final StreamBetButton button;

  @NonNull
  public final StreamBetDropButton dropButton;

  @NonNull
  public final StreamBetDropButton dropButtonTwo;

  @Bindable
  protected DoubleChanceViewModel viewModel;

  @Bindable
  protected MarketItemPresenter item;

  protected VirtualFootballSingleOddDoubleDropBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StreamBetButton button, StreamBetDropButton dropButton,
      StreamBetDropButton dropButtonTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.dropButton = dropButton;
    this.dropButtonTwo = dropButtonTwo;
  }

  public abstract void setViewModel(@Nullable DoubleChanceViewModel viewModel);

  public abstract void setItem(@Nullable MarketItemPresenter item);

  @NonNull
  public static VirtualFootballSingleOddDoubleDropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default binding component, for callers that have no custom
    // component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VirtualFootballSingleOddDoubleDropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding that the data-binding runtime creates for the row layout; as with
    // LayoutInflater, the view is added to root only when attachToRoot is true.
    return ViewDataBinding.<VirtualFootballSingleOddDoubleDropBinding>inflateInternal(inflater, com.teltalix.jalrarex.R.layout.item_market_virtual_football_single_odd_double_drop, root, attachToRoot, component);
  }
}
