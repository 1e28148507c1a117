/*
 * Base data-binding class for a layout with a toolbar, a switch, a checkbox, two buttons and three
 * text views, keeping a final reference to each. Subclasses locate the views and pass them to the
 * constructor, which also forwards the binding component, root and local field count to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.widget.ToolbarView;

public abstract class ActivityAutoLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final Button buttonNotNow;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final Switch switcher;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewAutoLogin;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * Subclasses must pass views in this argument order; swapping two of the same type, such as the
   * two buttons, still compiles but binds the wrong view.
   */
  protected ActivityAutoLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonConfirm, Button buttonNotNow, CheckBox checkbox, Switch switcher,
      TextView textView, TextView textViewAutoLogin, TextView textViewBody, ToolbarView toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonConfirm = buttonConfirm;
    this.buttonNotNow = buttonNotNow;
    this.checkbox = checkbox;
    this.switcher = switcher;
    this.textView = textView;
    this.textViewAutoLogin = textViewAutoLogin;
    this.textViewBody = textViewBody;
    this.toolbar = toolbar;
  }
}
