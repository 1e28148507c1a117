/*
 * Turns an over/under item and its two outcome objects into button, picker and market-view state.
 * Setters and observer callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings then takes and clears that mask under the lock, reads just the values whose bits
 * are set, and pushes the affected properties through the views' static binding helpers. It
 * observes the first outcome, the suspended state, the item and the second outcome in local slots
 * 0 to 3, re-registering them as they are re-read. Clicks on the two buttons come back through ids
 * 1 and 2 and go to the presenter.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import view.click.BindingClickListener;
import app.overunder.MarketOverUnderItem;
import app.overunder.MarketOverUnderViewHolder;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;

import java.util.SortedSet;

public class MarketOverUnderItemBindingImpl extends MarketOverUnderItemBinding implements
    BindingClickListener.ClickHandler {

  // Views
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No views are looked up by id, so mapBindings fills the bindings array only from the layout's
    // binding tags.
    sViewsWithIds = null;
  }

  /**
   * -1 marks every bit dirty until the constructor's invalidateAll replaces it with 0x8000. Bits
   * 0x1 to 0x4000 record which input changed, and 0x8000 forces a full rebind because every
   * view-update mask below includes it.
   */
  private long dirtyFlags = -1;
  @Nullable
  private final View.OnClickListener firstCallback;
  @Nullable
  private final View.OnClickListener secondCallback;

  public MarketOverUnderItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects the four tagged views of the layout into a four-slot array.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent,
            root, 4, null, sViewsWithIds));
  }

  private MarketOverUnderItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Array slots hold the market view at 0, the picker at 1 and the buttons at 2 and 3; the 4
    // passed to super is the count of observed local fields (slots 0 to 3), not of views.
    super(bindingComponent, root, 4
        , (StreamBetButton) bindings[2]
        , (StreamBetButton) bindings[3]
        , (StreamBetScorePickerView) bindings[1]
        , (StreamBetMarketItemView) bindings[0]
    );
    // The binding tags were needed only by mapBindings, so clearing them leaves the views' tags
    // free for other use.
    this.firstButton.setTag(null);
    this.secondButton.setTag(null);
    this.scorePicker.setTag(null);
    this.marketView.setTag(null);
    setRootTag(root);
    // listeners
    firstCallback = new BindingClickListener(this, 1);
    secondCallback = new BindingClickListener(this, 2);
    // Called last so the first binding pass, once requested, updates every view.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero bit means executeBindings still has work, and there are no nested bindings to
      // ask.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration. Returning true lets ViewDataBinding
    // schedule a rebind, while false ignores the notification.
    switch (localFieldId) {
      case 0: {
        return onChangeFirstOutcome((SportBaseMarketItem.SportOutcomeItem) object, fieldId);
      }
      case 1: {
        return onChangeSuspendedState((ObservableBoolean) object, fieldId);
      }
      case 2: {
        return onChangeItem((MarketOverUnderItem) object, fieldId);
      }
      case 3: {
        return onChangeSecondOutcome((SportBaseMarketItem.SportOutcomeItem) object, fieldId);
      }
    }
    return false;
  }

  private boolean onChangeFirstOutcome(SportBaseMarketItem.SportOutcomeItem firstOutcome,
      int fieldId) {
    // fieldId 0 is a change of the whole object and sets 0x1, which every first-outcome mask
    // includes. Field ids 1, 12, 16 and 13 each set one narrower bit: 0x20 reaches only visibility
    // (mask 0x8025), 0x40 only the price text (0x8045), 0x80 only the state (0x8085) and 0x100
    // only the text colour (0x8105).
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 1) {
      synchronized (this) {
        dirtyFlags |= 0x20L;
      }
      return true;
    } else if (fieldId == 12) {
      synchronized (this) {
        dirtyFlags |= 0x40L;
      }
      return true;
    } else if (fieldId == 16) {
      synchronized (this) {
        dirtyFlags |= 0x80L;
      }
      return true;
    } else if (fieldId == 13) {
      synchronized (this) {
        dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSuspendedState(ObservableBoolean suspendedState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * A whole-item change sets 0x4, which every item-derived mask includes. Field 17 sets 0x200,
   * which refreshes only the market view's suspended flag, and field 2 sets 0x400, which refreshes
   * only its enabled flag. Fields 10 and 18 reuse the outcome bits 0x1 and 0x8, so the outcome is
   * fetched again and its observer moves to the new object.
   */
  private boolean onChangeItem(MarketOverUnderItem item, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 17) {
      synchronized (this) {
        dirtyFlags |= 0x200L;
      }
      return true;
    } else if (fieldId == 2) {
      synchronized (this) {
        dirtyFlags |= 0x400L;
      }
      return true;
    } else if (fieldId == 10) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 18) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSecondOutcome(SportBaseMarketItem.SportOutcomeItem secondOutcome,
      int fieldId) {
    // This mirrors the first outcome with its own bits. Whole object is 0x8, visibility 0x800
    // (mask 0x880c), price 0x1000 (0x900c), state 0x2000 (0xa00c) and text colour 0x4000 (0xc00c).
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    } else if (fieldId == 1) {
      synchronized (this) {
        dirtyFlags |= 0x800L;
      }
      return true;
    } else if (fieldId == 12) {
      synchronized (this) {
        dirtyFlags |= 0x1000L;
      }
      return true;
    } else if (fieldId == 16) {
      synchronized (this) {
        dirtyFlags |= 0x2000L;
      }
      return true;
    } else if (fieldId == 13) {
      synchronized (this) {
        dirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setPresenter(@Nullable MarketOverUnderViewHolder presenter) {
    // The presenter is read only in onItemClick. Its bit 0x10 is the one bit left out of the
    // 0xffef gate, so a presenter-only change passes through executeBindings without touching any
    // view. notifyPropertyChanged then tells outside observers of this binding.
    this.presenter = presenter;
    synchronized (this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable MarketOverUnderItem item) {
    // Registering before storing moves the observer from the old item to the new one, and a null
    // item simply drops it. The 0x4 bit then refreshes everything derived from the item.
    updateRegistration(2, item);
    this.item = item;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The mask is copied and cleared under the same lock the setters use, so a change that
      // arrives mid-pass sets fresh bits and leads to another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MarketOverUnderItem item = this.item;
    SortedSet<String> itemHandicaps;
    StreamBetScorePickerView.ScoreSetListener itemHandicapPickerListener;
    int firstOutcomeState;
    boolean firstOutcomeInapplicable;
    int secondOutcomeTextColor;
    boolean itemSuspended;
    boolean itemSuspendedState;
    String itemName;
    boolean itemEnabled;
    int firstOutcomeTextColor;
    int firstOutcomeVisibility;
    boolean secondOutcomeInapplicable;
    SportBaseMarketItem.SportOutcomeItem firstOutcome;
    int secondOutcomeVisibility;
    SportBaseMarketItem.SportOutcomeItem secondOutcome;
    int secondOutcomeState;

    // If only the presenter bit 0x10 is set, nothing is read. The else branch's defaults are never
    // applied, because every setter mask below lies within 0xffef.
    if ((dirtyFlags & 0xffefL) != 0) {

      // Handicaps, the picker listener and the name depend only on the item bit or the full bit. A
      // null item yields nulls for all three.
      if ((dirtyFlags & 0x8004L) != 0 && item != null) {
        itemHandicaps = item.handicaps;
        itemHandicapPickerListener = item.handicapPickerListener;
        itemName = item.getName();
      } else {
        itemHandicaps = null;
        itemHandicapPickerListener = null;
        itemName = null;
      }
      if ((dirtyFlags & 0x8404L) != 0 && item != null) {
        itemEnabled = item.isEnabled();
      } else {
        itemEnabled = false;
      }
      // Preset to GONE because the second-outcome branch below only ever assigns VISIBLE. A second
      // outcome that is missing or not displayed therefore stays hidden.
      secondOutcomeVisibility = View.GONE;
      if ((dirtyFlags & 0x81e5L) != 0) {
        // The first outcome is fetched again and registered in slot 0 on any first-outcome bit. If
        // the item now returns a different object, the observer follows it, and null unregisters
        // it.
        firstOutcome = (item != null) ? item.getFirstOutcome() : null;
        updateRegistration(0, firstOutcome);

        firstOutcomeState = ((dirtyFlags & 0x8085L) != 0 && firstOutcome != null)
            ? firstOutcome.getPriceState() : 0;
        long firstInapplicableFlags = dirtyFlags & 0x8045L;
        if (firstInapplicableFlags != 0) {
          firstOutcomeInapplicable = (firstOutcome != null) ? firstOutcome.hasNoPrice() : false;
          // The extra bit records which way the inapplicable test went. 0x400000 later allows
          // getCurrentPriceText, so with hasNoPrice true only 0x800000 is set, the label stays
          // null and the button shows the inapplicable string.
          if (firstInapplicableFlags != 0) {
            if (firstOutcomeInapplicable) {
              dirtyFlags |= 0x800000L;
            } else {
              dirtyFlags |= 0x400000L;
            }
          }
        } else {
          firstOutcomeInapplicable = false;
        }
        // consumePriceDirection runs only when bit 0x1, 0x4, 0x100 or 0x8000 is set, so an
        // unrelated change such as visibility alone does not call it again.
        firstOutcomeTextColor = ((dirtyFlags & 0x8105L) != 0 && firstOutcome != null)
            ? firstOutcome.consumePriceDirection() : 0;
        long firstVisibleFlags = dirtyFlags & 0x8025L;
        if (firstVisibleFlags != 0) {
          boolean firstOutcomeVisible = (firstOutcome != null) ? firstOutcome.isDisplayed() : false;
          if (firstVisibleFlags != 0) {
            dirtyFlags |= firstOutcomeVisible ? 0x20000L : 0x10000L;
          }
          firstOutcomeVisibility = firstOutcomeVisible ? View.VISIBLE : View.GONE;
        } else {
          // This 0 never reaches the view, because the visibility setter below tests the same mask
          // 0x8025.
          firstOutcomeVisibility = 0;
        }
      } else {
        firstOutcome = null;
        firstOutcomeState = 0;
        firstOutcomeInapplicable = false;
        firstOutcomeTextColor = 0;
        firstOutcomeVisibility = 0;
      }
      // The suspended observable sits in slot 1 and is re-read on its own change (0x2) or a new
      // item (0x4). A null item or a null state yields false.
      if ((dirtyFlags & 0x8006L) != 0) {
        ObservableBoolean suspendedState = (item != null) ? item.suspendedState : null;
        updateRegistration(1, suspendedState);
        itemSuspendedState = (suspendedState != null) ? suspendedState.get() : false;
      } else {
        itemSuspendedState = false;
      }
      // 0xf80c covers all five second-outcome bits together with the item and full bits.
      if ((dirtyFlags & 0xf80cL) != 0) {
        secondOutcome = (item != null) ? item.getSecondOutcome() : null;
        updateRegistration(3, secondOutcome);

        secondOutcomeTextColor = ((dirtyFlags & 0xc00cL) != 0 && secondOutcome != null)
            ? secondOutcome.consumePriceDirection() : 0;
        long secondVisibleFlags = dirtyFlags & 0x880cL;
        if (secondVisibleFlags != 0) {
          boolean secondOutcomeVisible = (secondOutcome != null) ? secondOutcome.isDisplayed() : false;
          if (secondVisibleFlags != 0) {
            dirtyFlags |= secondOutcomeVisible ? 0x80000L : 0x40000L;
          }
          if (secondOutcomeVisible) {
            secondOutcomeVisibility = View.VISIBLE;
          }
        } else {
          // This 0 replaces the GONE preset but is never applied, since the second-button
          // visibility setter uses the same mask 0x880c.
          secondOutcomeVisibility = 0;
        }
        long secondInapplicableFlags = dirtyFlags & 0x900cL;
        if (secondInapplicableFlags != 0) {
          secondOutcomeInapplicable = (secondOutcome != null) ? secondOutcome.hasNoPrice() : false;
          if (secondInapplicableFlags != 0) {
            if (secondOutcomeInapplicable) {
              dirtyFlags |= 0x200000L;
            } else {
              dirtyFlags |= 0x100000L;
            }
          }
        } else {
          secondOutcomeInapplicable = false;
        }
        secondOutcomeState = ((dirtyFlags & 0xa00cL) != 0 && secondOutcome != null)
            ? secondOutcome.getPriceState() : 0;
      } else {
        secondOutcome = null;
        secondOutcomeTextColor = 0;
        secondOutcomeVisibility = 0;
        secondOutcomeInapplicable = false;
        secondOutcomeState = 0;
      }
      // The market view's suspended flag comes from isSuspended and refreshes on item field 17
      // (0x200), separately from the picker's observable suspendedState.
      if ((dirtyFlags & 0x8204L) != 0 && item != null) {
        itemSuspended = item.isSuspended();
      } else {
        itemSuspended = false;
      }
    } else {
      itemHandicaps = null;
      itemHandicapPickerListener = null;
      firstOutcome = null;
      secondOutcome = null;
      itemName = null;
      firstOutcomeVisibility = 0;
      secondOutcomeInapplicable = false;
      firstOutcomeTextColor = 0;
      secondOutcomeVisibility = 0;
      firstOutcomeState = 0;
      secondOutcomeState = 0;
      secondOutcomeTextColor = 0;
      firstOutcomeInapplicable = false;
      itemSuspendedState = false;
      itemSuspended = false;
      itemEnabled = false;
    }
    String firstOutcomeLabel = ((dirtyFlags & 0x400000L) != 0 && firstOutcome != null)
        ? firstOutcome.getCurrentPriceText() : null;
    String secondOutcomeLabel = ((dirtyFlags & 0x100000L) != 0 && secondOutcome != null)
        ? secondOutcome.getCurrentPriceText() : null;
    long secondPriceFlags = dirtyFlags & 0x900cL;
    // When a second-outcome price bit is set, an outcome with no price shows the inapplicable
    // string from the button's resources, and otherwise its current price text. The first button
    // below follows the same rule with mask 0x8045.
    String secondOutcomePrice = secondPriceFlags != 0
        ? secondOutcomeInapplicable
            ? secondButton.getResources().getString(com.teltalix.jalrarex.R.string.item_market_outcome_inapplicable)
            : secondOutcomeLabel
        : null;
    long firstPriceFlags = dirtyFlags & 0x8045L;
    String firstOutcomePrice = firstPriceFlags != 0
        ? firstOutcomeInapplicable
            ? firstButton.getResources().getString(com.teltalix.jalrarex.R.string.item_market_outcome_inapplicable)
            : firstOutcomeLabel
        : null;
    // batch finished
    if ((dirtyFlags & 0x8000L) != 0) {
      // The listeners never change, so they are attached only on a full rebind.
      this.firstButton.setOnClickListener(firstCallback);
      this.secondButton.setOnClickListener(secondCallback);
    }
    if ((dirtyFlags & 0x8025L) != 0) {
      this.firstButton.setVisibility(firstOutcomeVisibility);
    }
    if (firstPriceFlags != 0) {
      // bindPrice runs under the same mask that computed the price, so the text is never pushed
      // from a stale default.
      StreamBetButton.bindPrice(this.firstButton, firstOutcomePrice);
    }
    if ((dirtyFlags & 0x8085L) != 0) {
      StreamBetButton.bindState(this.firstButton, firstOutcomeState);
    }
    if ((dirtyFlags & 0x8105L) != 0) {
      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.firstButton, firstOutcomeTextColor);
    }
    if ((dirtyFlags & 0x880cL) != 0) {
      this.secondButton.setVisibility(secondOutcomeVisibility);
    }
    if (secondPriceFlags != 0) {
      StreamBetButton.bindPrice(this.secondButton, secondOutcomePrice);
    }
    if ((dirtyFlags & 0xa00cL) != 0) {
      StreamBetButton.bindState(this.secondButton, secondOutcomeState);
    }
    if ((dirtyFlags & 0xc00cL) != 0) {
      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.secondButton, secondOutcomeTextColor);
    }
    // Scores, the score listener and the market name share the item mask 0x8004, so a new item
    // refreshes all three together.
    if ((dirtyFlags & 0x8004L) != 0) {
      StreamBetScorePickerView.bindScores(this.scorePicker, itemHandicaps);
      StreamBetScorePickerView.bindScoreListener(this.scorePicker, itemHandicapPickerListener);
      StreamBetMarketItemView.bindName(this.marketView, itemName);
    }
    if ((dirtyFlags & 0x8006L) != 0) {
      StreamBetScorePickerView.bindSuspended(this.scorePicker, itemSuspendedState);
    }
    if ((dirtyFlags & 0x8204L) != 0) {
      StreamBetMarketItemView.bindSuspended(this.marketView, itemSuspended);
    }
    if ((dirtyFlags & 0x8404L) != 0) {
      StreamBetMarketItemView.bindEnabled(this.marketView, itemEnabled);
    }
  }

  // callback impls
  @Override
  public final void onItemClick(int sourceId, View callbackArg) {
    // The sourceId values match those given to BindingClickListener: 1 is the first button and 2
    // the second. A click is dropped when presenter or item is null, and the outcome passed is
    // whatever the item returns at click time.
    switch (sourceId) {
      case 1: {
        // localize variables for thread safety
        MarketOverUnderItem item = this.item;
        MarketOverUnderViewHolder presenter = this.presenter;
        if (presenter != null && item != null) {
          presenter.onOutcomeSelected(item, item.getFirstOutcome());
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        MarketOverUnderItem item = this.item;
        MarketOverUnderViewHolder presenter = this.presenter;
        if (presenter != null && item != null) {
          presenter.onOutcomeSelected(item, item.getSecondOutcome());
        }
        break;
      }
    }
  }

  /**
   * Assigning rather than OR-ing is enough, because 0x8000 alone satisfies every mask in
   * executeBindings.
   */
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x8000L;
    }
    requestRebind();
  }
}
