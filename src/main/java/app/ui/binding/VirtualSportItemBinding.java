/*
 * Declares the binding for a virtual-sport list row. It exposes the row's icon, progress bar,
 * three text views and countdown view as final fields, along with the presenter and item the
 * layout's expressions read. Static inflate methods create the concrete binding from the layout
 * resource, and subclasses implement the two setters that store a value and schedule a rebind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.virtual.view.CountDownTextView;

import virtual.sportlist.VirtualSportItem;
import virtual.sportlist.VirtualSportViewHolder;

public abstract class VirtualSportItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final TextView countText;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final CountDownTextView countDown;
  @Bindable
  protected VirtualSportViewHolder presenter;
  @Bindable
  protected VirtualSportItem item;

  /**
   * Passes the component, root and observed-field count to ViewDataBinding and keeps the six views
   * the subclass has already found and cast.
   */
  protected VirtualSportItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ProgressBar progress, TextView countText, TextView nameText, TextView statusText,
      CountDownTextView countDown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.progress = progress;
    this.countText = countText;
    this.nameText = nameText;
    this.statusText = statusText;
    this.countDown = countDown;
  }

  @NonNull
  public static VirtualSportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, so plain callers need no component
    // argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VirtualSportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout and returns its binding through an unchecked generic
    // cast, so the layout must map to this binding type.
    return ViewDataBinding.<VirtualSportItemBinding>inflateInternal(inflater,
        com.teltalix.jalrarex.R.layout.item_virtual_sport, root, attachToRoot, component);
  }

  public abstract void setPresenter(@Nullable VirtualSportViewHolder presenter);

  public abstract void setItem(@Nullable VirtualSportItem item);
}
