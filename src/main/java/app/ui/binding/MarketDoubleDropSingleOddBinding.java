/*
 * Declares the binding for a market row made of one odd button and two drop buttons. Inflate loads
 * item_market_double_drop_single_odd through the data binding library and casts the result to this
 * type. A subclass constructor supplies the three views, which are exposed as public final fields.
 * The presenter and view model reach the layout only through the abstract setters, which a
 * concrete subclass implements.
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
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;
import com.teltalix.jalrarex.R;

import sytavio.DoubleDropMarketPresenter;
import sytavio.DoubleDropMarketViewModel;

public abstract class MarketDoubleDropSingleOddBinding extends ViewDataBinding {
  @NonNull
  public static MarketDoubleDropSingleOddBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, so both overloads share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MarketDoubleDropSingleOddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the binding created for this layout is not a
    // MarketDoubleDropSingleOddBinding.
    return (MarketDoubleDropSingleOddBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_market_double_drop_single_odd, root, attachToRoot, component);
  }

  @NonNull
  public final StreamBetButton oddButton;

  @NonNull
  public final StreamBetDropButton leftDropButton;

  @NonNull
  public final StreamBetDropButton rightDropButton;

  /**
   * Declared as the presenter type; the concrete subclass forwards taps to it.
   */
  @Bindable
  protected DoubleDropMarketPresenter listener;

  @Bindable
  protected DoubleDropMarketViewModel viewModel;

  /**
   * The view arguments arrive already cast by the subclass; this constructor only stores them.
   */
  protected MarketDoubleDropSingleOddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton oddButton, StreamBetDropButton leftDropButton, StreamBetDropButton rightDropButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.oddButton = oddButton;
    this.leftDropButton = leftDropButton;
    this.rightDropButton = rightDropButton;
  }

  public abstract void setListener(@Nullable DoubleDropMarketPresenter listener);

  public abstract void setViewModel(@Nullable DoubleDropMarketViewModel viewModel);
}
