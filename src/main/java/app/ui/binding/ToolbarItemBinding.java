/*
 * Abstract binding holding final references to a button, title and subtitle text views and a
 * toolbar for one layout; subclasses find the views and pass them in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.widget.ToolbarView;

public abstract class ToolbarItemBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final TextView title;
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * Arguments are stored in order, so views of the same type must not be swapped.
   */
  protected ToolbarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, TextView title, TextView subtitle, ToolbarView toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.title = title;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
  }
}
