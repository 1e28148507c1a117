/*
 * Declares the binding for the virtual upcoming-item row, which exposes the layout's progress bar
 * and keeps an item holder and a loading state model for the layout's expressions. Instances come
 * from the static inflate methods.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.market2.LoadingViewModel;
import app.market2.VirtualUpcomingHolder;

import com.teltalix.jalrarex.R;

public abstract class VirtualUpcomingItemBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar progress;
  @Bindable
  protected VirtualUpcomingHolder itemModel;
  @Bindable
  protected LoadingViewModel stateModel;

  protected VirtualUpcomingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progress) {
    // Passes the component, root and observed-field count to ViewDataBinding and stores the
    // progress bar the subclass has already found.
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
  }

  public abstract void setItemModel(@Nullable VirtualUpcomingHolder itemModel);

  public abstract void setStateModel(@Nullable LoadingViewModel stateModel);

  @NonNull
  public static VirtualUpcomingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component so callers that never set one can use the short
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VirtualUpcomingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the upcoming-item layout and returns its binding cast to this type,
    // so the layout must map to this class.
    return ViewDataBinding.<VirtualUpcomingItemBinding>inflateInternal(inflater,
        R.layout.item_virtual_upcoming, root, attachToRoot, component);
  }
}
