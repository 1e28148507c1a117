/*
 * Binds one MoreMarketsItem to a root layout holding a count text and a progress bar, and passes
 * taps on the count to the handler's click listener. Setters and field-change callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the views whose inputs changed. Bit 0x1 marks the item, 0x2 the
 * handler, 0x4 the item's loading property and 0x8 a full refresh.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.teltalix.jalrarex.R;

import view.click.BindingClickListener;
import app.market.more.MoreMarketsHandler;
import app.market.more.MoreMarketsItem;

public class MoreMarketsItemBindingImpl extends MoreMarketsItemBinding implements BindingClickListener.ClickHandler {

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  @NonNull
  private final FrameLayout rootLayout;
  @NonNull
  private final TextView countView;
  @Nullable
  private final android.view.View.OnClickListener mCallback;
  @NonNull
  private final ProgressBar loadingIndicator;
  /**
   * Pending-change bits, guarded by synchronized(this). The field starts as all ones, but the
   * constructor's invalidateAll replaces it with 0x8 before any binding runs.
   */
  private long mDirtyFlags = -1L;

  public MoreMarketsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
        null, sViewsWithIds));
  }

  private MoreMarketsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed local field: slot 0 is the item, registered in setItem so that its property
    // changes reach onFieldChange.
    super(bindingComponent, root, 1
    );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.countView = (android.widget.TextView) bindings[1];
    this.countView.setTag(null);
    this.loadingIndicator = (android.widget.ProgressBar) bindings[2];
    this.loadingIndicator.setTag(null);
    setRootTag(root);
    // listeners
    mCallback = new BindingClickListener(this, 1);
    // Sets the full-refresh bit so the first executeBindings attaches the click listener and fills
    // text and visibility even before an item is set.
    invalidateAll();
  }

  /**
   * Maps an item property change to a dirty bit: field id 0 (the whole object) to 0x1 and field id
   * 6 to 0x4. Any other id returns false and schedules nothing.
   */
  private boolean onChangeItem(MoreMarketsItem item, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 6: {
        synchronized (this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means changes that arrive during binding set fresh bits
    // for the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MoreMarketsItem item = mItem;
    int countViewVisibility = 0;
    int loadingIndicatorVisibility = 0;
    boolean itemIsLoading = false;
    java.lang.String countText = null;
    int itemTotalMarkets = 0;

    // 0xd covers the item (0x1), its loading property (0x4) and full refresh (0x8). A null item
    // counts as not loading, so the count shows and the progress bar is GONE.
    if ((dirtyFlags & 0xdL) != 0) {

        itemIsLoading = (item) != (null) ? item.isLoading() : false;
        if((dirtyFlags & 0xdL) != 0) {
          if(itemIsLoading) {
              dirtyFlags |= 0x20L;
              dirtyFlags |= 0x80L;
          }
          else {
              dirtyFlags |= 0x10L;
              dirtyFlags |= 0x40L;
          }
        }

        // the count is hidden while loading, the progress bar is shown only while loading
        countViewVisibility = ((itemIsLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        loadingIndicatorVisibility = ((itemIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // 0x9 leaves out 0x4, so a change that only touches loading does not reformat the count. A
    // null item formats as 0; totalMarkets 12 formats the resource string with 12.
    if ((dirtyFlags & 0x9L) != 0) {

        itemTotalMarkets = (item) != (null) ? item.totalMarkets : 0;

        countText = countView.getResources().getString(R.string.item_market_more_markets_tv_count, itemTotalMarkets);
    }
    // Only the full-refresh bit attaches the single click listener, since that listener never
    // changes after construction.
    if ((dirtyFlags & 0x8L) != 0) {
      this.countView.setOnClickListener(mCallback);
    }
    if ((dirtyFlags & 0x9L) != 0) {
          TextViewBindingAdapter.setText(this.countView, countText);
    }
    if ((dirtyFlags & 0xdL) != 0) {
          this.countView.setVisibility(countViewVisibility);
          this.loadingIndicator.setVisibility(loadingIndicatorVisibility);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((MoreMarketsItem) object, fieldId);
    }
    return false;
  }

  @Override
  public void setHandler(@Nullable MoreMarketsHandler handler) {
    this.mHandler = handler;
    synchronized (this) {
      // The handler feeds no view; onItemClick reads mHandler when a tap arrives, so 0x2 only
      // marks the binding as pending.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable MoreMarketsItem item) {
    // Moves the slot-0 observer to the new item before storing it, so later property changes come
    // from the new item rather than the old one.
    updateRegistration(0, item);
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: every mask in executeBindings includes 0x8, so other pending bits
      // add nothing to a full refresh.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public final void onItemClick(int sourceId, View view) {
    MoreMarketsItem item = mItem;
    MoreMarketsHandler handler = mHandler;

    boolean handlerNotNull = false;
    MoreMarketsHandler.MoreMarketsClickListener handlerClickListener = null;
    boolean handlerClickListenerNotNull = false;

    handlerNotNull = (handler) != (null);
    if (handlerNotNull) {

        handlerClickListener = handler.clickListener;

      handlerClickListenerNotNull = (handlerClickListener) != (null);
      if (handlerClickListenerNotNull) {

        handlerClickListener.onMoreMarketsClick(item);
      }
    }
  }
}
