/*
 * Binds a MarketOutcomeData to the virtual two-way row, writing its name into the market view and
 * each outcome's name and label into one button. Button taps become dispatchClick calls on the
 * handler with the matching outcome. Setters and item changes OR bits into mDirtyFlags (0x1 item,
 * 0x2 handler, 0x4 full refresh) and request a rebind. executeBindings takes and clears the bits
 * under the lock and writes views only when the item bit or full refresh is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;

import app.market2.ListenedViewHolder;
import view.click.BindingClickListener;
import betting.market.virtual.MarketOutcomeData;
import dalrotec.DalroTecHandler;

public class VirtualTwoWayItemBindingImpl extends VirtualTwoWayItemBinding implements BindingClickListener.ClickHandler {

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @Nullable
  private final android.view.View.OnClickListener mCallbackTwo;
  @Nullable
  private final android.view.View.OnClickListener mCallbackOne;
  private long mDirtyFlags = -1L;

  public VirtualTwoWayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
        null, sViewsWithIds));
  }

  private VirtualTwoWayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed slot, the item. Following the base constructor's parameter order, bindings[2]
    // becomes outcomeOneButton, bindings[1] outcomeTwoButton and bindings[0] marketItemView.
    super(bindingComponent, root, 1
        , (StreamBetButton) bindings[2]
        , (StreamBetButton) bindings[1]
        , (DalroTecItemView) bindings[0]
    );
    this.outcomeOneButton.setTag(null);
    this.outcomeTwoButton.setTag(null);
    this.marketItemView.setTag(null);
    setRootTag(root);
    // listeners
    mCallbackTwo = new BindingClickListener(this, 2);
    mCallbackOne = new BindingClickListener(this, 1);
    // Sets the full-refresh bit so the first pass attaches both listeners and writes the item
    // values.
    invalidateAll();
  }

  /**
   * Only field id 0, a whole-object change, is mapped (to 0x1). Other property ids return false
   * and trigger no rebind.
   */
  private boolean onChangeItem(MarketOutcomeData item, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MarketOutcomeData item = mItem;
    // 0x5 is the item bit or full refresh. The handler bit 0x2 is left out because no view shows
    // the handler.
    long itemDirtyFlags = dirtyFlags & 0x5L;
    java.lang.String secondOutcomeName = null;
    java.lang.String secondOutcomePrice = null;
    java.lang.String itemName = null;
    java.lang.String firstOutcomeName = null;
    java.lang.String firstOutcomePrice = null;

    // A null item leaves all five strings null, and they are still written, so the views receive
    // null names and labels.
    if (itemDirtyFlags != 0 && item != null) {
      firstOutcomeName = item.getFirstName();
      secondOutcomeName = item.getSecondName();
      itemName = item.getName();
      firstOutcomePrice = item.getFirstLabel();
      secondOutcomePrice = item.getSecondLabel();
    }
    if ((dirtyFlags & 0x4L) != 0) {
      // outcomeOneButton gets source id 2 and outcomeTwoButton id 1. onItemClick maps id 2 to the
      // first outcome and id 1 to the second, matching the text each button shows.
      this.outcomeOneButton.setOnClickListener(mCallbackTwo);
      this.outcomeTwoButton.setOnClickListener(mCallbackOne);
    }
    if (itemDirtyFlags != 0) {
      StreamBetButton.bindName(this.outcomeOneButton, firstOutcomeName);
      StreamBetButton.bindPrice(this.outcomeOneButton, firstOutcomePrice);
      StreamBetButton.bindName(this.outcomeTwoButton, secondOutcomeName);
      StreamBetButton.bindPrice(this.outcomeTwoButton, secondOutcomePrice);
      this.marketItemView.setName(itemName);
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
        return onChangeItem((MarketOutcomeData) object, fieldId);
    }
    return false;
  }

  @Override
  public void setHandler(@Nullable DalroTecHandler handler) {
    this.mHandler = handler;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable MarketOutcomeData item) {
    // Moves the slot-0 observer to the new item first, so later whole-object changes to it set
    // 0x1.
    updateRegistration(0, item);
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: both masks include 0x4, so other pending bits add nothing to a
      // full refresh.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final void onItemClick(int sourceId, View view) {
    // The handler and item are read at tap time, and nothing is dispatched unless both are
    // non-null. mHandler is used through its ListenedViewHolder type for dispatchClick.
    switch (sourceId) {
      case 1: {
        MarketOutcomeData item = mItem;
        ListenedViewHolder handler = mHandler;

        boolean handlerNotNull = false;
        boolean itemNotNull = false;

        handlerNotNull = (handler) != (null);
        itemNotNull = (item) != (null);
        if (handlerNotNull) {
          if (itemNotNull) {
            handler.dispatchClick(item, item.getSecondOutcomeItem());
          }
        }
        break;
      }
      case 2: {
        MarketOutcomeData item = mItem;
        ListenedViewHolder handler = mHandler;

        boolean handlerNotNull = false;
        boolean itemNotNull = false;

        handlerNotNull = (handler) != (null);
        itemNotNull = (item) != (null);
        if (handlerNotNull) {
          if (itemNotNull) {
            handler.dispatchClick(item, item.getFirstOutcomeItem());
          }
        }
        break;
      }
    }
  }
}
