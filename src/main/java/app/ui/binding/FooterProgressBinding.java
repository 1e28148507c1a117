/*
 * Shows either a label or a progress bar in a footer item, depending on an observable boolean
 * taken from the state model, and forwards taps on the whole container to the item model's
 * listener. Setters and observable callbacks only OR bits into mDirtyFlags under a lock and
 * request a rebind. executeBindings later takes and clears those bits and touches only the views
 * whose bits are set. The item model is read only when a tap arrives, so setting it schedules a
 * rebind but changes no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import view.click.BindingClickListener;
import app.market2.LoadingViewModel;
import app.market2.VirtualUpcomingHolder;

public class FooterProgressBinding extends VirtualUpcomingItemBinding implements BindingClickListener.ClickHandler {
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // 1: loading flag changed, 2: state model set, 4: item model set, 8: full rebind
    private long mDirtyFlags;
    @NonNull
    private final FrameLayout container;
    @NonNull
    private final TextView loadingText;
    @Nullable
    private final View.OnClickListener clickCallback;
    
    public FooterProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings collects the layout's three views into an array: index 0 is the container, 1
        // the label and 2 the progress bar, which the private constructor unpacks.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, null, sViewsWithIds));
    }

    private FooterProgressBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is the one used for the loading flag.
        super(bindingComponent, view, 1, (ProgressBar) bindings[2]);
        this.mDirtyFlags = -1L;
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.loadingText = (TextView) bindings[1];
        this.loadingText.setTag(null);
        this.progress.setTag(null);
        setRootTag(view);
        // Source id 1 is passed back to onItemClick; with a single listener the id is not checked
        // there.
        this.clickCallback = new BindingClickListener(this,  1);
        // Sets only bit 8, replacing the -1 written above. Because 8 is inside mask 11, the first
        // executeBindings both attaches the click listener and sets both visibilities.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the loading flag, is ever registered, so any other slot reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeLoadingState((ObservableBoolean) object, fieldId);
    }

    private boolean onChangeLoadingState(ObservableBoolean observable, int fieldId) {
        // ObservableBoolean.set notifies with field id 0, so only that id marks the flag dirty;
        // any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int loadingTextVisible;
        int progressVisible;
        ObservableBoolean loadingModelVisible = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LoadingViewModel stateModel = this.stateModel;
        // Mask 11 covers bits 1, 2 and 8: a flag change, a new state model or a full rebind. An
        // item model change (bit 4) alone skips the visibility work.
        long changedFlags = dirtyFlags & 11;
        if (changedFlags != 0) {
            if (stateModel != null) {
                loadingModelVisible = stateModel.getExpanded();
            }
            // Points slot 0 at the current flag so its later set calls reach onChangeLoadingState;
            // with no state model it is given null and no flag is watched.
            updateRegistration(0, loadingModelVisible);
            // A missing state model or flag counts as not loading, so the label shows and the bar
            // is hidden.
            boolean loading = loadingModelVisible != null ? loadingModelVisible.get() : false;
            if (changedFlags != 0) {
                if (loading) {
                    dirtyFlags |= 32;
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 16;
                    dirtyFlags |= 64;
                }
            }
            // The label and the bar are always opposite. While loading the text is hidden and the
            // bar shown.
            loadingTextVisible = loading ? View.INVISIBLE : View.VISIBLE;
            progressVisible = loading ? View.VISIBLE : View.INVISIBLE;
        } else {
            progressVisible = 0;
            loadingTextVisible = 0;
        }
        // Bit 8 is set only by invalidateAll, so the container's listener is attached on full
        // rebinds only.
        if ((dirtyFlags & 8) != 0) {
            this.container.setOnClickListener(clickCallback);
        }
        // Same mask as the read above, so the zero defaults chosen when no bit matched are never
        // written to the views.
        if ((dirtyFlags & 11) != 0) {
            this.loadingText.setVisibility(loadingTextVisible);
            this.progress.setVisibility(progressVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setItemModel(@Nullable VirtualUpcomingHolder itemModel) {
        this.itemModel = itemModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(4);
        
        super.requestRebind();
    }

    @Override
    public void setStateModel(@Nullable LoadingViewModel stateModel) {
        this.stateModel = stateModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        boolean hasListener = false;
        // The item model is read at tap time; a tap does nothing if it or its listener is null.
        VirtualUpcomingHolder virtualUpcomingHolder = this.itemModel;
        if ((virtualUpcomingHolder != null) && (virtualUpcomingHolder.listener != null)) {
            hasListener = true;
        }
        if (hasListener) {
            virtualUpcomingHolder.listener.onAction();
        }
    }
}
