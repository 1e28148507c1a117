/*
 * Declares only a bindable MarketItem field, mViewModel, for subclasses, with no views, inflation
 * or setter.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import markets.MarketItem;

public abstract class ViewModelBinding extends ViewDataBinding {
  @Bindable
  protected MarketItem mViewModel;

  protected ViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
