/*
 * Declares the abstract binding class for the more-markets list item, holding two bindable
 * variables, a click handler and the item. It inflates the item_market_more_markets layout through
 * ViewDataBinding. The three-argument inflate passes the default binding component to the
 * four-argument form. The concrete subclass implements the setters, which store each value and
 * schedule a rebind.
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

import com.teltalix.jalrarex.R;

import app.market.more.MoreMarketsHandler;
import app.market.more.MoreMarketsItem;

public abstract class MoreMarketsItemBinding extends ViewDataBinding {
  @Bindable
  protected MoreMarketsHandler mHandler;

  @Bindable
  protected MoreMarketsItem mItem;

  protected MoreMarketsItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MoreMarketsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MoreMarketsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding
        .<MoreMarketsItemBinding>inflateInternal(inflater, R.layout.item_market_more_markets, root, attachToRoot, component);
  }

  /**
   * Implementations store the handler without touching any view, because the handler is only read
   * when a tap arrives.
   */
  public abstract void setHandler(@Nullable MoreMarketsHandler handler);

  public abstract void setItem(@Nullable MoreMarketsItem item);
}
