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

/**
 * Abstract binding with one price button and two drop buttons. A subclass must implement both
 * setters.
 */
public abstract class ItemMarketVirtualBoxingBinding extends ViewDataBinding {
  @NonNull
  public final StreamBetButton button;

  @NonNull
  public final StreamBetDropButton dropButtonOne;

  @NonNull
  public final StreamBetDropButton dropButtonTwo;

  protected ItemMarketVirtualBoxingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StreamBetButton button, StreamBetDropButton dropButtonOne,
      StreamBetDropButton dropButtonTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.dropButtonOne = dropButtonOne;
    this.dropButtonTwo = dropButtonTwo;
  }

  /**
   * Both models stay null until assigned through the abstract setters.
   */
  @Bindable
  protected VirtualBoxingDropViewModel mDropModel = null;

  @Bindable
  protected SelectionStateViewModel mOutcomeModel = null;

  public abstract void setDropModel(@Nullable VirtualBoxingDropViewModel dropModel);

  public abstract void setOutcomeModel(@Nullable SelectionStateViewModel outcomeModel);

  @NonNull
  public static ItemMarketVirtualBoxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, avoiding the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMarketVirtualBoxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the single-odd double-drop layout, so the constructor's view types must match that
    // layout.
    return ViewDataBinding.<ItemMarketVirtualBoxingBinding>inflateInternal(inflater, com.teltalix.jalrarex.R.layout.item_market_virtual_boxing_single_odd_double_drop, root, attachToRoot, component);
  }
}
