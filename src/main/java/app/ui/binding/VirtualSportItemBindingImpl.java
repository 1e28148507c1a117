/*
 * Binds a virtual-sport item to its row. The hidden state swaps the icon for a progress bar, the
 * visible state dims the whole row to 0.7 alpha, and the item's name resource and sport name fill
 * the texts. Setters and observer callbacks OR bits into dirtyFlags, and executeBindings takes and
 * clears them and updates only the views whose masks match. The item, its hidden state and its
 * visible state are observed in local slots 0, 1 and 2. A tap on the root goes to the presenter's
 * item click listener.
 */
package app.ui.binding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import view.click.BindingClickListener;

import com.teltalix.jalrarex.R;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport;
import com.weltadex.android.screen.stream.bet.virtual.view.CountDownTextView;

import virtual.sportlist.VirtualSportBindings;
import virtual.sportlist.VirtualSportItem;
import virtual.sportlist.VirtualSportViewHolder;

public class VirtualSportItemBindingImpl extends VirtualSportItemBinding implements
    BindingClickListener.ClickHandler {

  // Views
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No views are found by id, so mapBindings relies only on the layout's binding tags.
    sViewsWithIds = null;
  }

  /**
   * Bits: 0x1 item, 0x2 hidden state, 0x4 visible state, 0x8 presenter, 0x10 full rebind. Starting
   * at -1 keeps everything dirty until the constructor's invalidateAll sets 0x10.
   */
  private long dirtyFlags = -1;
  @NonNull
  private final ConstraintLayout rootLayout;
  @Nullable
  private final View.OnClickListener callback;

  public VirtualSportItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven tagged views are collected, while super receives 3, the number of observed local
    // fields.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent,
            root, 7, null, sViewsWithIds));
  }

  private VirtualSportItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 3
        , (ImageView) bindings[3]
        , (ProgressBar) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (CountDownTextView) bindings[6]
    );
    this.icon.setTag(null);
    // Slot 0 is the root ConstraintLayout. It is kept here rather than in the parent because it is
    // needed for alpha and the click listener.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progress.setTag(null);
    this.countText.setTag(null);
    this.nameText.setTag(null);
    this.statusText.setTag(null);
    this.countDown.setTag(null);
    setRootTag(root);
    // listeners
    callback = new BindingClickListener(this, 1);
    // Runs after the listener exists so the first pass can attach it to the root.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each slot's handler returns true only for a whole-object change (fieldId 0), which is what
    // schedules a rebind.
    switch (localFieldId) {
      case 0: {
        return onChangeItem((VirtualSportItem) object, fieldId);
      }
      case 1: {
        return onChangeHiddenState((ObservableBoolean) object, fieldId);
      }
      case 2: {
        return onChangeVisibleState((ObservableBoolean) object, fieldId);
      }
    }
    return false;
  }

  private boolean onChangeItem(VirtualSportItem item, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHiddenState(ObservableBoolean hiddenState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVisibleState(ObservableBoolean visibleState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setPresenter(@Nullable VirtualSportViewHolder presenter) {
    // The presenter is read only when a click arrives. Bit 0x8 lies outside the 0x17 gate, so a
    // presenter change alone updates no view.
    this.presenter = presenter;
    synchronized (this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable VirtualSportItem item) {
    // Registering before storing moves the observer from the previous item to this one, and null
    // removes it.
    updateRegistration(0, item);
    this.item = item;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing under the lock means a change arriving during the pass sets new bits
      // for another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    VirtualSportItem item = this.item;
    boolean visible = false;
    float alpha;
    int itemNameInt;
    int progressVisibility;
    String sportName;
    int iconVisibility;

    if ((dirtyFlags & 0x17L) != 0) {

      if ((dirtyFlags & 0x11L) != 0) {
        VirtualSport itemGetSport;
        if (item != null) {
          itemGetSport = item.getSport();
          itemNameInt = item.getNameResId();
        } else {
          itemGetSport = null;
          itemNameInt = R.string.global_empty_string;
        }

        // Each step of the sport to datum to name chain tolerates null, so a missing sport or
        // datum leaves nameText with null text.
        Datum itemGetSportGetDatum = (itemGetSport != null) ? itemGetSport.getDatum() : null;

        sportName = (itemGetSportGetDatum != null) ? itemGetSportGetDatum.getName() : null;
      } else {
        sportName = null;
        // This 0 is never passed to setText, since the text update below uses the same mask 0x11.
        itemNameInt = 0;
      }
      long hiddenStateFlags = dirtyFlags & 0x13L;
      if (hiddenStateFlags != 0) {
        ObservableBoolean hiddenState = (item != null) ? item.getHiddenState() : null;
        // Hidden state is re-read and re-registered in slot 1 on its own change (0x2) or a new
        // item (0x1), so a replaced observable is followed.
        updateRegistration(1, hiddenState);

        boolean hidden = (hiddenState != null) ? hiddenState.get() : false;
        if (hiddenStateFlags != 0) {
          if (hidden) {
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x100L;
          } else {
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
          }
        }

        // The icon and progress bar are always opposite: hidden true gives icon GONE and progress
        // VISIBLE, and hidden false gives the reverse.
        iconVisibility = hidden ? View.GONE : View.VISIBLE;
        progressVisibility = hidden ? View.VISIBLE : View.GONE;
      } else {
        progressVisibility = 0;
        iconVisibility = 0;
      }
      long visibleStateFlags = dirtyFlags & 0x15L;
      if (visibleStateFlags != 0) {
        ObservableBoolean visibleState = (item != null) ? item.getVisibleState() : null;
        updateRegistration(2, visibleState);

        if (visibleState != null) {
          visible = visibleState.get();
        }
        if (visibleStateFlags != 0) {
          if (visible) {
            dirtyFlags |= 0x400L;
          } else {
            dirtyFlags |= 0x200L;
          }
        }

        // A null visible state leaves visible false, so the row is drawn at 0.7 alpha rather than
        // 1.0.
        alpha = visible ? 1.0f : 0.7f;
      } else {
        // This 0.0 is never applied, because the alpha block below checks the same mask 0x15.
        alpha = 0.0f;
      }
    } else {
      alpha = 0.0f;
      iconVisibility = 0;
      progressVisibility = 0;
      itemNameInt = 0;
      sportName = null;
    }
    // batch finished
    if ((dirtyFlags & 0x13L) != 0) {
      this.icon.setVisibility(iconVisibility);
      this.progress.setVisibility(progressVisibility);
    }
    // The alpha change goes to the root and to every child view, and it is guarded by the SDK
    // check because View.setAlpha needs API level 11.
    if ((dirtyFlags & 0x15L) != 0 && getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
      this.icon.setAlpha(alpha);
      this.rootLayout.setAlpha(alpha);
      this.countText.setAlpha(alpha);
      this.nameText.setAlpha(alpha);
      this.statusText.setAlpha(alpha);
      this.countDown.setAlpha(alpha);
    }
    if ((dirtyFlags & 0x10L) != 0) {
      // The listener never changes, so it is attached only on a full rebind.
      this.rootLayout.setOnClickListener(callback);
    }
    if ((dirtyFlags & 0x11L) != 0) {
      // itemNameInt is a string resource id; a null item gives the empty string.
      this.countText.setText(itemNameInt);
      // Runs right after setText so the icon binding sees the same item, including a null one.
      VirtualSportBindings.bindVirtualIcon(this.countText, item);
      TextViewBindingAdapter.setText(this.nameText, sportName);
    }
  }

  // callback impls
  @Override
  public final void onItemClick(int sourceId, View callbackArg) {
    // localize variables for thread safety
    // item
    VirtualSportItem item = this.item;
    // presenter
    VirtualSportViewHolder presenter = this.presenter;

    // There is a single click source, so sourceId is not checked. The tap is dropped if the
    // presenter or its listener is null, and the item is passed even when it is null.
    if (presenter != null) {

      VirtualSportViewHolder.OnItemClickListener presenterGetItemClickListener =
          presenter.getOnItemClickListener();

      if (presenterGetItemClickListener != null) {
        presenterGetItemClickListener.onItemClick(item);
      }
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting only 0x10 is enough, since every mask tested in executeBindings includes it.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }
}
