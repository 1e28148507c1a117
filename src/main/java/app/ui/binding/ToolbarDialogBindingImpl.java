/*
 * Binds a dialog layout made of a constraint layout, a toolbar, subtitle and body text views and
 * an OK button, and has no bindable variables. The static table maps the four child view ids to
 * slots 1 to 4 of the five-slot array that mapBindings fills. Those views are handed to the
 * superclass, and nothing is bound to them afterwards. executeBindings therefore only clears the
 * pending bit set by invalidateAll, and onFieldChange never reports a change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.widget.ToolbarView;

public class ToolbarDialogBindingImpl extends ToolbarItemBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.teltalix.jalrarex.R.id.toolbar, 1);
        sViewsWithIds.put(com.teltalix.jalrarex.R.id.text_view_sub_title, 2);
        sViewsWithIds.put(com.teltalix.jalrarex.R.id.text_view_body, 3);
        sViewsWithIds.put(com.teltalix.jalrarex.R.id.button_ok, 4);
    }

    // Fields
    @NonNull
    private final ConstraintLayout rootLayout;
    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    public ToolbarDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                    ViewDataBinding.mapBindings(bindingComponent, root, 5,
                            null, sViewsWithIds));
    }

    private ToolbarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (ToolbarView) bindings[1]
        );
        // Slot 0 is not in the id table, so the constraint layout is found through its tag, and
        // that tag is cleared once the layout is captured.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        // Clearing the bit is the whole pass. After the first pass, hasPendingBindings returns
        // false until invalidateAll is called again.
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
