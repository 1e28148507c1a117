/*
 * Binds a SportMarketItemModel with up to three SportOutcomeItem objects to a
 * StreamBetMarketItemView and three StreamBetButton views. A tap on a button is reported to the
 * matchResult callback together with that button's outcome. Four sources are observed: slots 0 to
 * 2 hold the outcomes and slot 3 holds the model. Their property changes and the two setters OR
 * bits into mDirtyFlags and request a rebind. executeBindings reads those bits once, re-registers
 * the outcome observers and pushes only the values whose bits are set. The model's secondOutcome
 * is shown on outcomeOneButton and its firstOutcome on outcomeTwoButton, and clicks follow the
 * same pairing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;

import view.click.BindingClickListener;
import market.MarketCallback;
import app.market.sport.MarketHandler;
import app.market.sport.SportMarketItemModel;

public class SportMarketItemBinding extends MarketMatchResultBinding implements BindingClickListener.ClickHandler {

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @Nullable
  private final android.view.View.OnClickListener mOutcomeOneListener;
  @Nullable
  private final android.view.View.OnClickListener mOutcomeThreeListener;
  @Nullable
  private final android.view.View.OnClickListener mOutcomeTwoListener;
  /**
   * Bit layout: 0x1, 0x2 and 0x4 mark the whole first, second and third outcome, 0x8 the model and
   * 0x10 matchResult. 0x20–0x100, 0x200–0x1000 and 0x2000–0x10000 mark per-outcome properties,
   * 0x20000 and 0x40000 mark model properties, and 0x80000 is full refresh.
   */
  private long mDirtyFlags = -1L;

  public SportMarketItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
        null, sViewsWithIds));
  }

  private SportMarketItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four observable slots. Index 0 of the mapped views is cast to the market item view and
    // indexes 1 to 3 to buttons.
    super(bindingComponent, root, 4
        , (StreamBetButton) bindings[1]
        , (StreamBetButton) bindings[2]
        , (StreamBetButton) bindings[3]
        , (StreamBetMarketItemView) bindings[0]
    );
    this.outcomeOneButton.setTag(null);
    this.outcomeTwoButton.setTag(null);
    this.outcomeThreeButton.setTag(null);
    this.itemView.setTag(null);
    setRootTag(root);
    // listeners
    mOutcomeOneListener = new BindingClickListener(this, 1);
    mOutcomeThreeListener = new BindingClickListener(this, 3);
    mOutcomeTwoListener = new BindingClickListener(this, 2);
    // Starts at the full-refresh bit so the first pass attaches the three click listeners and
    // reads every value.
    invalidateAll();
  }

  /**
   * Field id 0 marks the whole model (0x8). Id 17 sets 0x20000, which gates only isSuspended, and
   * id 2 sets 0x40000, which gates only isEnabled.
   */
  private boolean onChangeViewModel(SportMarketItemModel viewModel, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
      case 17: {
        synchronized (this) {
          mDirtyFlags |= 0x20000L;
        }
        return true;
      }
      case 2: {
        synchronized (this) {
          mDirtyFlags |= 0x40000L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Uses the same field ids as the other outcome handlers, shifted to bits 0x200 to 0x1000. Id 1
   * gates visibility, 12 the price text, 16 the price state and 13 the price direction.
   */
  private boolean onChangeSecondOutcome(SportBaseMarketItem.SportOutcomeItem secondOutcome, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case 1: {
        synchronized (this) {
          mDirtyFlags |= 0x200L;
        }
        return true;
      }
      case 12: {
        synchronized (this) {
          mDirtyFlags |= 0x400L;
        }
        return true;
      }
      case 16: {
        synchronized (this) {
          mDirtyFlags |= 0x800L;
        }
        return true;
      }
      case 13: {
        synchronized (this) {
          mDirtyFlags |= 0x1000L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Field id 0 sets 0x1, which forces every first-outcome value to be re-read. Ids 1, 12, 16 and
   * 13 set 0x20, 0x40, 0x80 and 0x100 for visibility, price text, price state and price direction.
   */
  private boolean onChangeFirstOutcome(SportBaseMarketItem.SportOutcomeItem firstOutcome, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 1: {
        synchronized (this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
      case 12: {
        synchronized (this) {
          mDirtyFlags |= 0x40L;
        }
        return true;
      }
      case 16: {
        synchronized (this) {
          mDirtyFlags |= 0x80L;
        }
        return true;
      }
      case 13: {
        synchronized (this) {
          mDirtyFlags |= 0x100L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Third-outcome bits 0x4 and 0x2000 to 0x10000 follow the same field-id pattern as the first
   * outcome.
   */
  private boolean onChangeThirdOutcome(SportBaseMarketItem.SportOutcomeItem thirdOutcome, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      case 1: {
        synchronized (this) {
          mDirtyFlags |= 0x2000L;
        }
        return true;
      }
      case 12: {
        synchronized (this) {
          mDirtyFlags |= 0x4000L;
        }
        return true;
      }
      case 16: {
        synchronized (this) {
          mDirtyFlags |= 0x8000L;
        }
        return true;
      }
      case 13: {
        synchronized (this) {
          mDirtyFlags |= 0x10000L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the bits under the lock lets changes made during this pass schedule
    // another pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The model lives in the inherited handler field. If it is null, every outcome resolves to
    // null and each button gets null text, state 0, direction 0 and INVISIBLE.
    SportMarketItemModel viewModel = handler;
    java.lang.String handlerName = null;
    int secondOutcomePriceDirection = 0;
    int secondOutcomeVisibility = 0;
    java.lang.String secondOutcomeName = null;
    java.lang.String secondOutcomePriceFormatted = null;
    int firstOutcomePriceDirection = 0;
    int firstOutcomeVisibility = 0;
    java.lang.String firstOutcomePriceFormatted = null;
    java.lang.String firstOutcomeName = null;
    boolean viewModelEnabled = false;
    boolean viewModelSuspended = false;
    int thirdOutcomePriceDirection = 0;
    java.lang.String thirdOutcomeName = null;
    int thirdOutcomeVisibility = 0;
    java.lang.String thirdOutcomePriceFormatted = null;
    int secondOutcomePriceState = 0;
    int firstOutcomePriceState = 0;
    int thirdOutcomePriceState = 0;

    // 0xfffef is every bit up to full refresh except 0x10, so a change of matchResult alone
    // computes nothing; it is used only at tap time.
    if ((dirtyFlags & 0xfffefL) != 0) {

      // Each outcome block runs on its whole-object bit, the model bit, full refresh or any of its
      // property bits: 0x801e9 is 0x1|0x8|0x20|0x40|0x80|0x100|0x80000.
      if ((dirtyFlags & 0x801e9L) != 0) {
        SportBaseMarketItem.SportOutcomeItem firstOutcome = viewModel != null ? viewModel.firstOutcome : null;
        // Registering on every pass moves slot 0 to whatever firstOutcome the model now holds, so
        // a replaced outcome object is observed from then on.
        updateRegistration(0, firstOutcome);
        if ((dirtyFlags & 0x80049L) != 0 && firstOutcome != null) {
          firstOutcomePriceFormatted = firstOutcome.getCurrentPriceText();
        }
        if ((dirtyFlags & 0x80009L) != 0 && firstOutcome != null) {
          firstOutcomeName = firstOutcome.getName();
        }
        if ((dirtyFlags & 0x80089L) != 0 && firstOutcome != null) {
          firstOutcomePriceState = firstOutcome.getPriceState();
        }
        // Hidden outcomes use INVISIBLE rather than GONE, so the button keeps its space in the
        // row.
        if ((dirtyFlags & 0x80029L) != 0) {
          boolean firstOutcomeVisible = firstOutcome != null ? firstOutcome.isDisplayed() : false;
          dirtyFlags |= firstOutcomeVisible ? 0x200000L : 0x100000L;
          firstOutcomeVisibility = firstOutcomeVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // consumePriceDirection is called only when 0x100, 0x1, 0x8 or full refresh is set, so a
        // change that only affects the price text or state does not call it.
        if ((dirtyFlags & 0x80109L) != 0 && firstOutcome != null) {
          firstOutcomePriceDirection = firstOutcome.consumePriceDirection();
        }
      }
      if ((dirtyFlags & 0x81e0aL) != 0) {
        SportBaseMarketItem.SportOutcomeItem secondOutcome = viewModel != null ? viewModel.secondOutcome : null;
        updateRegistration(1, secondOutcome);
        if ((dirtyFlags & 0x8000aL) != 0 && secondOutcome != null) {
          secondOutcomeName = secondOutcome.getName();
        }
        if ((dirtyFlags & 0x8100aL) != 0 && secondOutcome != null) {
          secondOutcomePriceDirection = secondOutcome.consumePriceDirection();
        }
        if ((dirtyFlags & 0x8080aL) != 0 && secondOutcome != null) {
          secondOutcomePriceState = secondOutcome.getPriceState();
        }
        if ((dirtyFlags & 0x8040aL) != 0 && secondOutcome != null) {
          secondOutcomePriceFormatted = secondOutcome.getCurrentPriceText();
        }
        if ((dirtyFlags & 0x8020aL) != 0) {
          boolean secondOutcomeVisible = secondOutcome != null ? secondOutcome.isDisplayed() : false;
          dirtyFlags |= secondOutcomeVisible ? 0x800000L : 0x400000L;
          secondOutcomeVisibility = secondOutcomeVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
      }
      // 0xc0008 is the model bit, full refresh or the field-2 bit 0x40000.
      if ((dirtyFlags & 0xc0008L) != 0 && viewModel != null) {
        viewModelEnabled = viewModel.isEnabled();
      }
      if ((dirtyFlags & 0x9e00cL) != 0) {
        SportBaseMarketItem.SportOutcomeItem thirdOutcome = viewModel != null ? viewModel.thirdOutcome : null;
        updateRegistration(2, thirdOutcome);
        if ((dirtyFlags & 0x8800cL) != 0 && thirdOutcome != null) {
          thirdOutcomePriceState = thirdOutcome.getPriceState();
        }
        if ((dirtyFlags & 0x8000cL) != 0 && thirdOutcome != null) {
          thirdOutcomeName = thirdOutcome.getName();
        }
        if ((dirtyFlags & 0x8200cL) != 0) {
          boolean thirdOutcomeVisible = thirdOutcome != null ? thirdOutcome.isDisplayed() : false;
          dirtyFlags |= thirdOutcomeVisible ? 0x2000000L : 0x1000000L;
          thirdOutcomeVisibility = thirdOutcomeVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x9000cL) != 0 && thirdOutcome != null) {
          thirdOutcomePriceDirection = thirdOutcome.consumePriceDirection();
        }
        if ((dirtyFlags & 0x8400cL) != 0 && thirdOutcome != null) {
          thirdOutcomePriceFormatted = thirdOutcome.getCurrentPriceText();
        }
      }
      if ((dirtyFlags & 0xa0008L) != 0 && viewModel != null) {
        viewModelSuspended = viewModel.isSuspended();
      }
      if ((dirtyFlags & 0x80008L) != 0 && viewModel != null) {
        handlerName = viewModel.getName();
      }
    }
    // The listeners are fixed after construction, so only full refresh attaches them.
    if ((dirtyFlags & 0x80000L) != 0) {
      this.outcomeOneButton.setOnClickListener(mOutcomeOneListener);
      this.outcomeTwoButton.setOnClickListener(mOutcomeTwoListener);
      this.outcomeThreeButton.setOnClickListener(mOutcomeThreeListener);
    }
    // outcomeOneButton takes every value from the second outcome, using the same masks as the
    // second-outcome block; outcomeTwoButton below takes the first outcome.
    if ((dirtyFlags & 0x8020aL) != 0) {
      this.outcomeOneButton.setVisibility(secondOutcomeVisibility);
    }
    if ((dirtyFlags & 0x8000aL) != 0) {
      StreamBetButton.bindName(this.outcomeOneButton, secondOutcomeName);
    }
    if ((dirtyFlags & 0x8040aL) != 0) {
      StreamBetButton.bindPrice(this.outcomeOneButton, secondOutcomePriceFormatted);
    }
    if ((dirtyFlags & 0x8080aL) != 0) {
      StreamBetButton.bindState(this.outcomeOneButton, secondOutcomePriceState);
    }
    if ((dirtyFlags & 0x8100aL) != 0) {
      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.outcomeOneButton, secondOutcomePriceDirection);
    }
    if ((dirtyFlags & 0x80029L) != 0) {
      this.outcomeTwoButton.setVisibility(firstOutcomeVisibility);
    }
    if ((dirtyFlags & 0x80009L) != 0) {
      StreamBetButton.bindName(this.outcomeTwoButton, firstOutcomeName);
    }
    if ((dirtyFlags & 0x80049L) != 0) {
      StreamBetButton.bindPrice(this.outcomeTwoButton, firstOutcomePriceFormatted);
    }
    if ((dirtyFlags & 0x80089L) != 0) {
      StreamBetButton.bindState(this.outcomeTwoButton, firstOutcomePriceState);
    }
    if ((dirtyFlags & 0x80109L) != 0) {
      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.outcomeTwoButton, firstOutcomePriceDirection);
    }
    if ((dirtyFlags & 0x8200cL) != 0) {
      this.outcomeThreeButton.setVisibility(thirdOutcomeVisibility);
    }
    if ((dirtyFlags & 0x8000cL) != 0) {
      StreamBetButton.bindName(this.outcomeThreeButton, thirdOutcomeName);
    }
    if ((dirtyFlags & 0x8400cL) != 0) {
      StreamBetButton.bindPrice(this.outcomeThreeButton, thirdOutcomePriceFormatted);
    }
    if ((dirtyFlags & 0x8800cL) != 0) {
      StreamBetButton.bindState(this.outcomeThreeButton, thirdOutcomePriceState);
    }
    if ((dirtyFlags & 0x9000cL) != 0) {
      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.outcomeThreeButton, thirdOutcomePriceDirection);
    }
    if ((dirtyFlags & 0x80008L) != 0) {
      StreamBetMarketItemView.bindName(this.itemView, handlerName);
    }
    if ((dirtyFlags & 0xa0008L) != 0) {
      StreamBetMarketItemView.bindSuspended(this.itemView, viewModelSuspended);
    }
    if ((dirtyFlags & 0xc0008L) != 0) {
      StreamBetMarketItemView.bindEnabled(this.itemView, viewModelEnabled);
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
        return onChangeFirstOutcome((SportBaseMarketItem.SportOutcomeItem) object, fieldId);
      case 1 :
        return onChangeSecondOutcome((SportBaseMarketItem.SportOutcomeItem) object, fieldId);
      case 2 :
        return onChangeThirdOutcome((SportBaseMarketItem.SportOutcomeItem) object, fieldId);
      case 3 :
        return onChangeViewModel((SportMarketItemModel) object, fieldId);
    }
    return false;
  }

  @Override
  public void setMatchResult(@Nullable MarketHandler matchResult) {
    // Not observed. It is only stored and flagged 0x10, which executeBindings skips, because
    // onItemClick reads it at tap time.
    this.matchResult = matchResult;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setHandler(@Nullable SportMarketItemModel item) {
    // Moves the slot-3 observer to the new model before storing it, so model property changes
    // reach onChangeViewModel.
    updateRegistration(3, item);
    this.handler = item;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: full refresh appears in every mask, so other pending bits add
      // nothing.
      mDirtyFlags = 0x80000L;
    }
    requestRebind();
  }

  @Override
  public final void onItemClick(int sourceId, View view) {
    // Source id 1 comes from outcomeOneButton and selects secondOutcome, id 2 from
    // outcomeTwoButton selects firstOutcome, and id 3 selects thirdOutcome. A tap is ignored
    // unless both matchResult and the model are non-null; the outcome passed may itself be null.
    switch (sourceId) {
      case 1: {
        SportMarketItemModel item = handler;
        MarketCallback matchResult = this.matchResult;

        boolean matchResultNotNull = false;
        boolean itemNotNull = false;

        matchResultNotNull = (matchResult) != (null);
        itemNotNull = (item) != (null);
        if (matchResultNotNull) {
          if (itemNotNull) {
            matchResult.onOutcomeSelected(item, item.secondOutcome);
          }
        }
        break;
      }
      case 3: {
        SportMarketItemModel item = handler;
        MarketCallback matchResult = this.matchResult;

        boolean matchResultNotNull = false;
        boolean itemNotNull = false;

        matchResultNotNull = (matchResult) != (null);
        itemNotNull = (item) != (null);
        if (matchResultNotNull) {
          if (itemNotNull) {
            matchResult.onOutcomeSelected(item, item.thirdOutcome);
          }
        }
        break;
      }
      case 2: {
        SportMarketItemModel item = handler;
        MarketCallback matchResult = this.matchResult;

        boolean matchResultNotNull = false;
        boolean itemNotNull = false;

        matchResultNotNull = (matchResult) != (null);
        itemNotNull = (item) != (null);
        if (matchResultNotNull) {
          if (itemNotNull) {
            matchResult.onOutcomeSelected(item, item.firstOutcome);
          }
        }
        break;
      }
    }
  }
}
