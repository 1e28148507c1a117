/*
 * Declares the binding for an over/under market row: the static inflate methods load
 * item_market_virtual_over_under through the data binding library and cast the result to this
 * type, and a subclass constructor hands over the four views found in that layout. Callers reach
 * the two buttons, the score picker and the market view through the public final fields. They
 * supply the presenter and listener through the abstract setters, and the bindable fields hold
 * those values for the layout's expressions.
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
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;
import com.teltalix.jalrarex.R;

import overunder.MarketPresenter;
import overunder.VirtualOverUnderItem;

public abstract class DalroTecOverUnderBinding extends ViewDataBinding {
  @NonNull
  public static DalroTecOverUnderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default binding component, so both overloads end in the same
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DalroTecOverUnderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast only succeeds if the binding the library builds for this layout is a
    // DalroTecOverUnderBinding; any other class throws ClassCastException here.
    return (DalroTecOverUnderBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_market_virtual_over_under, root, attachToRoot, component);
  }

  @NonNull
  public final StreamBetButton overButton;

  @NonNull
  public final StreamBetButton underButton;

  @NonNull
  public final StreamBetScorePickerView scorePicker;

  @NonNull
  public final DalroTecItemView marketView;

  @Bindable
  protected MarketPresenter viewModel;

  @Bindable
  protected VirtualOverUnderItem listener;

  /**
   * _localFieldCount is handed to the base class, which sizes its table of observed objects from
   * it.
   */
  protected DalroTecOverUnderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StreamBetButton overButton, StreamBetButton underButton, StreamBetScorePickerView scorePicker,
      DalroTecItemView marketView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overButton = overButton;
    this.underButton = underButton;
    this.scorePicker = scorePicker;
    this.marketView = marketView;
  }

  /**
   * Abstract, so how the value is stored and whether a rebind follows depends on the concrete
   * subclass.
   */
  public abstract void setViewModel(@Nullable MarketPresenter viewModel);

  public abstract void setListener(@Nullable VirtualOverUnderItem listener);
}
