/*
 * Binds a SpecialMarketItem and its current outcome item to a market view, a bet button and a
 * title, and forwards button clicks to a SpecialMarketViewHolder. Setters and change callbacks
 * from the observed market (local field 0) and outcome (local field 1) only OR bits into
 * dirtyFlags and request a rebind. executeBindings then takes and clears the bits under the lock,
 * reads only the values whose bits are set and writes only the views those bits cover. Bit 0x400
 * marks a full refresh and is part of every mask, so the first pass binds everything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import view.click.BindingClickListener;
import app.market.special.SpecialMarketItem;
import app.market.special.SpecialMarketViewHolder;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;

public class ItemMarketSpecialBindingImpl extends ItemMarketSpecialBinding implements BindingClickListener.ClickHandler {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // With no id table, mapBindings finds the three views on its own.
    sViewsWithIds = null;
  }

  @Nullable
  private final View.OnClickListener clickCallback;

  /**
   * Bits: 0x1 market set, 0x2 market field 9 or outcome field 0, 0x4 handler, 0x8 enabled, 0x10
   * name, 0x20 suspended, 0x40 displayed, 0x80 price, 0x100 price direction, 0x200 price state,
   * 0x400 full refresh.
   */
  private long dirtyFlags = -1L;

  public ItemMarketSpecialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ItemMarketSpecialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 2, one each for the market and the outcome; slot 0 is the root and
    // also serves as marketView.
    super(bindingComponent, root, 2

        , (StreamBetButton) bindings[2]
        , (StreamBetMarketItemView) bindings[0]
        , (TextView) bindings[1]
        );
    this.button.setTag(null);
    this.marketView.setTag(null);
    this.title.setTag(null);
    setRootTag(root);
    // listeners
    this.clickCallback = new BindingClickListener(this, 1);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x400 alone forces every value and view to be rebound, and it is the only bit that sets
        // the click listener.
        dirtyFlags = 0x400L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setHandler(@Nullable SpecialMarketViewHolder handler) {
    this.mHandler = handler;
    synchronized(this) {
        // Bit 0x4 is in no executeBindings mask, so a new handler rebinds no view; onItemClick
        // reads mHandler directly when a click arrives.
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setMarket(@Nullable SpecialMarketItem market) {
    // Moves the local field 0 listener to the new market, so its property changes reach
    // onChangeMarket.
    updateRegistration(0, market);
    this.mMarket = market;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // Local id 0 is the market, and 1 is the outcome item registered during executeBindings; any
    // other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeMarket((SpecialMarketItem) variable, fieldId);
      case 1 :
        return onChangeOutcome((SportBaseMarketItem.SportOutcomeItem) variable, fieldId);
    }
    return false;
  }
  private boolean onChangeMarket(SpecialMarketItem market, int fieldId) {
    // Each known field id sets one bit and returns true to request a rebind; for example, field 17
    // sets 0x20, which refreshes only the suspended state and the title's enabled flag.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 2) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 8) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 17) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 9) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeOutcome(SportBaseMarketItem.SportOutcomeItem outcomeItem, int fieldId) {
    // Field 0 sets 0x2, which appears in every outcome mask, so all five outcome-driven values are
    // read again; ids 1, 12, 13 and 16 each refresh one value.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 1) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 12) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 13) {
      synchronized(this) {
          dirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 16) {
      synchronized(this) {
          dirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means bits set by callbacks during this pass are kept
      // for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int buttonVisibility = 0;
    java.lang.String outcomeItemPrice = null;
    boolean marketEnabled = false;
    int outcomeItemState = 0;
    java.lang.String marketName = null;
    java.lang.String outcomeItemText = null;
    // Reading the market once means the whole pass uses one instance even if mMarket changes in
    // the meantime.
    SpecialMarketItem market = this.mMarket;
    SportBaseMarketItem.SportOutcomeItem outcomeItem = null;
    boolean notSuspended = false;
    boolean outcomeItemEnable = false;
    int outcomeItemPriceDirection = 0;
    boolean marketSuspended = false;

    // 0x7fb covers every data bit except the handler bit 0x4, so a change to the handler alone
    // computes nothing.
    if ((dirtyFlags & 0x7fbL) != 0) {



        if ((dirtyFlags & 0x421L) != 0) {

              // read Market.isSuspended()
              if (market != null) {
                marketSuspended = market.isSuspended();
              } else {
                marketSuspended = false;
              }
              // read !Market.isSuspended()
              notSuspended = !marketSuspended;
        } else {
          // These defaults never reach a view, because each view update below checks the same
          // mask.
          marketSuspended = false;
          notSuspended = false;
        }
        if ((dirtyFlags & 0x7c3L) != 0) {

              // read Market.outcomeItem
              outcomeItem = (market != null) ? market.getOutcomeItem() : null;
              // Re-registers local field 1 on the outcome read now, so a replaced outcome is
              // observed from this point on; null drops the listener.
              updateRegistration(1, outcomeItem);


              // For example, flags of 0x40 match 0x443, so visibility is recomputed: a displayed
              // outcome gives VISIBLE, anything else gives GONE, and a null outcome also gives
              // GONE.
              if ((dirtyFlags & 0x443L) != 0) {

                    if (outcomeItem != null) {
                      outcomeItemEnable = outcomeItem.isDisplayed();
                    } else {
                      outcomeItemEnable = false;
                    }
                    if ((dirtyFlags & 0x443L) != 0) {
                      dirtyFlags |= outcomeItemEnable ? 0x1000L : 0x800L;
                    }
                          // read if (OutcomeItem.enabled) { View.VISIBLE } else { View.GONE }
                    buttonVisibility = outcomeItemEnable ? View.VISIBLE : View.GONE;
              }
              if ((dirtyFlags & 0x403L) != 0) {

                    // read OutcomeItem != null ? OutcomeItem.name : null
                    outcomeItemText = (outcomeItem != null) ? outcomeItem.getName() : null;
              }
              if ((dirtyFlags & 0x503L) != 0) {

                    // read OutcomeItem != null ? OutcomeItem.iconRes : 0
                    outcomeItemPriceDirection = (outcomeItem != null) ? outcomeItem.consumePriceDirection() : 0;
              }
              if ((dirtyFlags & 0x603L) != 0) {

                    // read OutcomeItem != null ? OutcomeItem.state : 0
                    outcomeItemState = (outcomeItem != null) ? outcomeItem.getPriceState() : 0;
              }
              if ((dirtyFlags & 0x483L) != 0) {

                    // read OutcomeItem != null ? OutcomeItem.price : null
                    outcomeItemPrice = (outcomeItem != null) ? outcomeItem.getCurrentPriceText() : null;
              }
        }
        if ((dirtyFlags & 0x409L) != 0) {

              // read Market != null ? Market.enabled : false
              marketEnabled = (market != null) ? market.isEnabled() : false;
        }
        if ((dirtyFlags & 0x411L) != 0) {

              // read Market != null ? Market.name : null
              marketName = (market != null) ? market.getName() : null;
        }
    }
    // Only the full-refresh bit attaches the click listener, so it is set on the first pass and
    // again after any later invalidateAll.
    if ((dirtyFlags & 0x400L) != 0) {

      this.button.setOnClickListener(this.clickCallback);
    }
    if ((dirtyFlags & 0x443L) != 0) {

      this.button.setVisibility(buttonVisibility);
    }
    if ((dirtyFlags & 0x483L) != 0) {

      StreamBetButton.bindPrice(this.button, outcomeItemPrice);
    }
    if ((dirtyFlags & 0x503L) != 0) {

      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.button, outcomeItemPriceDirection);
    }
    if ((dirtyFlags & 0x603L) != 0) {

      StreamBetButton.bindState(this.button, outcomeItemState);
    }
    if ((dirtyFlags & 0x409L) != 0) {

      StreamBetMarketItemView.bindEnabled(this.marketView, marketEnabled);
    }
    if ((dirtyFlags & 0x411L) != 0) {

      StreamBetMarketItemView.bindName(this.marketView, marketName);
    }
    // The suspended state drives two views: the market view's flag, and the title, which is
    // enabled only when the market is not suspended (a null market counts as not suspended).
    if ((dirtyFlags & 0x421L) != 0) {

      StreamBetMarketItemView.bindSuspended(this.marketView, marketSuspended);
      this.title.setEnabled(notSuspended);
    }
    // The title shows the outcome's name, not the market's; the market name goes to marketView
    // above.
    if ((dirtyFlags & 0x403L) != 0) {

      TextViewBindingAdapter.setText(this.title, outcomeItemText);
    }
  }
  // callback impls
  @Override
  public final void onItemClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
            // handler != null
            boolean handlerNotNull = false;
            // market != null
            boolean marketNotNull = false;
            // market
            SpecialMarketItem market = this.mMarket;
            // handler
            SpecialMarketViewHolder handler = this.mHandler;

        handlerNotNull = (handler) != (null);
        marketNotNull = (market) != (null);
        // A click does nothing unless both the handler and the market are set at that moment.
        if (handlerNotNull) {
            if (marketNotNull) {



                // The outcome item is read at click time and passed on as it is, possibly null.
                handler.onOutcomeSelected(market, market.getOutcomeItem());
            }
        }

  }
}
