/*
 * Declares the binding for a virtual market group row: inflate loads item_market_virtual_group
 * through the data binding library and casts the result to this type. The group value is held in
 * the bindable viewModel field, read back through getViewModel, and set through the abstract
 * setViewModel.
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

import com.weltadex.android.screen.stream.bet.virtual.adapter.market.group.DalroTecGroup;
import com.teltalix.jalrarex.R;

public abstract class VirtualGroupMarketItemBinding extends ViewDataBinding {
  @NonNull
  public static VirtualGroupMarketItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VirtualGroupMarketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the layout's binding is not a VirtualGroupMarketItemBinding.
    return (VirtualGroupMarketItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_market_virtual_group, root, attachToRoot, component);
  }

  @Bindable
  protected DalroTecGroup viewModel;

  /**
   * No view fields are passed up; a subclass keeps its own reference to the root view.
   */
  protected VirtualGroupMarketItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public DalroTecGroup getViewModel() {
    // Returns the stored value, or null if none has been set.
    return viewModel;
  }

  public abstract void setViewModel(@Nullable DalroTecGroup viewModel);
}
