/*
 * Concrete binding for a layout with no bound variables. The constructor finds the eight views
 * through a static id-to-slot table and hands them to the superclass. Dirty flags only record that
 * a first pass is pending, and executeBindings clears them without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.widget.ToolbarView;

public class DialogAutoLoginBinding extends ActivityAutoLoginBinding  {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array; slot 0 is left for the root layout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.teltalix.jalrarex.R.id.toolbar_auto_login, 1);
    sViewsWithIds.put(com.teltalix.jalrarex.R.id.text_view_auto_login, 2);
    sViewsWithIds.put(com.teltalix.jalrarex.R.id.switcher, 3);
    sViewsWithIds.put(com.teltalix.jalrarex.R.id.text_view_body, 4);
    sViewsWithIds.put(com.teltalix.jalrarex.R.id.textView, 5);
    sViewsWithIds.put(com.appsflyer.R.id.checkbox, 6);
    sViewsWithIds.put(com.teltalix.jalrarex.R.id.button_not_now, 7);
    sViewsWithIds.put(com.teltalix.jalrarex.R.id.button_confirm, 8);
  }

  @NonNull
  private final ConstraintLayout rootLayout;
  /**
   * Starts with every bit set; invalidateAll in the constructor then lowers it to bit 0x1.
   */
  private long dirtyFlags = -1L;

  public DialogAutoLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: the root at 0 plus the eight ids numbered 1 to 8 above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private DialogAutoLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing is observed; slots are cast in the superclass
    // argument order, so slot 8 becomes buttonConfirm and slot 1 the toolbar.
    super(bindingComponent, root, 0

        , (Button) bindings[8]
        , (Button) bindings[7]
        , (CheckBox) bindings[6]
        , (Switch) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (ToolbarView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true from construction until the first executeBindings run.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
