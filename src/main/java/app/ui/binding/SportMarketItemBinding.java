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
  private long mDirtyFlags = -1L;

  public SportMarketItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
        null, sViewsWithIds));
  }

  private SportMarketItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 4
        , (StreamBetButton) bindings[1]
        , (StreamBetButton) bindings[2]
        , (StreamBetButton) bindings[3]
        , (StreamBetMarketItemView) bindings[0]
    );
    this.outcomeOneButton.setTag((Object) null);
    this.outcomeTwoButton.setTag((Object) null);
    this.outcomeThreeButton.setTag((Object) null);
    this.itemView.setTag((Object) null);
    setRootTag(root);
    // listeners
    mOutcomeOneListener = new BindingClickListener(this, 1);
    mOutcomeThreeListener = new BindingClickListener(this, 3);
    mOutcomeTwoListener = new BindingClickListener(this, 2);
    invalidateAll();
  }

  private boolean onChangeViewModel(SportMarketItemModel ViewModel, int fieldId) {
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

  private boolean onChangeSecondOutcome(SportBaseMarketItem.SportOutcomeItem SecondOutcome, int fieldId) {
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

  private boolean onChangeFirstOutcome(SportBaseMarketItem.SportOutcomeItem FirstOutcome, int fieldId) {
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

  private boolean onChangeThirdOutcome(SportBaseMarketItem.SportOutcomeItem ThirdOutcome, int fieldId) {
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
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SportMarketItemModel viewModel = handler;
    java.lang.String handlerName = null;
    int int_secondOutcomeStyleResId = 0;
    int SecondOutcomeIsVisibleViewVISIBLEViewINVISIBLE = 0;
    java.lang.String secondOutcomeVar$StringSecondOutcomeName = null;
    java.lang.String secondOutcomePriceFormatted = null;
    int int_firstOutcomeStyleResId = 0;
    int FirstOutcomeIsVisibleViewVISIBLEViewINVISIBLE = 0;
    java.lang.String firstOutcomePriceFormatted = null;
    java.lang.String firstOutcomeVar$StringFirstOutcomeName = null;
    boolean viewModelVar$BooleanViewModel = false;
    boolean viewModelVar$BooleanViewModel1 = false;
    int int_thirdOutcomeStyleResId = 0;
    java.lang.String thirdOutcomeVar$StringThirdOutcomeName = null;
    int ThirdOutcomeIsVisibleViewVISIBLEViewINVISIBLE = 0;
    java.lang.String thirdOutcomePriceFormatted = null;
    int int_secondOutcomePriceType = 0;
    int int_firstOutcomePriceType = 0;
    int int_thirdOutcomePriceType = 0;

    if ((dirtyFlags & 0xfffefL) != 0) {

      if ((dirtyFlags & 0x801e9L) != 0) {
        SportBaseMarketItem.SportOutcomeItem FirstOutcome = viewModel != null ? viewModel.firstOutcome : null;
        updateRegistration(0, FirstOutcome);
        if ((dirtyFlags & 0x80049L) != 0 && FirstOutcome != null) {
          firstOutcomePriceFormatted = FirstOutcome.getCurrentPriceText();
        }
        if ((dirtyFlags & 0x80009L) != 0 && FirstOutcome != null) {
          firstOutcomeVar$StringFirstOutcomeName = FirstOutcome.getName();
        }
        if ((dirtyFlags & 0x80089L) != 0 && FirstOutcome != null) {
          int_firstOutcomePriceType = FirstOutcome.getPriceState();
        }
        if ((dirtyFlags & 0x80029L) != 0) {
          boolean firstOutcomeVisible = FirstOutcome != null ? FirstOutcome.isDisplayed() : false;
          dirtyFlags |= firstOutcomeVisible ? 0x200000L : 0x100000L;
          FirstOutcomeIsVisibleViewVISIBLEViewINVISIBLE = firstOutcomeVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x80109L) != 0 && FirstOutcome != null) {
          int_firstOutcomeStyleResId = FirstOutcome.consumePriceDirection();
        }
      }
      if ((dirtyFlags & 0x81e0aL) != 0) {
        SportBaseMarketItem.SportOutcomeItem SecondOutcome = viewModel != null ? viewModel.secondOutcome : null;
        updateRegistration(1, SecondOutcome);
        if ((dirtyFlags & 0x8000aL) != 0 && SecondOutcome != null) {
          secondOutcomeVar$StringSecondOutcomeName = SecondOutcome.getName();
        }
        if ((dirtyFlags & 0x8100aL) != 0 && SecondOutcome != null) {
          int_secondOutcomeStyleResId = SecondOutcome.consumePriceDirection();
        }
        if ((dirtyFlags & 0x8080aL) != 0 && SecondOutcome != null) {
          int_secondOutcomePriceType = SecondOutcome.getPriceState();
        }
        if ((dirtyFlags & 0x8040aL) != 0 && SecondOutcome != null) {
          secondOutcomePriceFormatted = SecondOutcome.getCurrentPriceText();
        }
        if ((dirtyFlags & 0x8020aL) != 0) {
          boolean secondOutcomeVisible = SecondOutcome != null ? SecondOutcome.isDisplayed() : false;
          dirtyFlags |= secondOutcomeVisible ? 0x800000L : 0x400000L;
          SecondOutcomeIsVisibleViewVISIBLEViewINVISIBLE = secondOutcomeVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
      }
      if ((dirtyFlags & 0xc0008L) != 0 && viewModel != null) {
        viewModelVar$BooleanViewModel = viewModel.isEnabled();
      }
      if ((dirtyFlags & 0x9e00cL) != 0) {
        SportBaseMarketItem.SportOutcomeItem ThirdOutcome = viewModel != null ? viewModel.thirdOutcome : null;
        updateRegistration(2, ThirdOutcome);
        if ((dirtyFlags & 0x8800cL) != 0 && ThirdOutcome != null) {
          int_thirdOutcomePriceType = ThirdOutcome.getPriceState();
        }
        if ((dirtyFlags & 0x8000cL) != 0 && ThirdOutcome != null) {
          thirdOutcomeVar$StringThirdOutcomeName = ThirdOutcome.getName();
        }
        if ((dirtyFlags & 0x8200cL) != 0) {
          boolean thirdOutcomeVisible = ThirdOutcome != null ? ThirdOutcome.isDisplayed() : false;
          dirtyFlags |= thirdOutcomeVisible ? 0x2000000L : 0x1000000L;
          ThirdOutcomeIsVisibleViewVISIBLEViewINVISIBLE = thirdOutcomeVisible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x9000cL) != 0 && ThirdOutcome != null) {
          int_thirdOutcomeStyleResId = ThirdOutcome.consumePriceDirection();
        }
        if ((dirtyFlags & 0x8400cL) != 0 && ThirdOutcome != null) {
          thirdOutcomePriceFormatted = ThirdOutcome.getCurrentPriceText();
        }
      }
      if ((dirtyFlags & 0xa0008L) != 0 && viewModel != null) {
        viewModelVar$BooleanViewModel1 = viewModel.isSuspended();
      }
      if ((dirtyFlags & 0x80008L) != 0 && viewModel != null) {
        handlerName = viewModel.getName();
      }
    }
    if ((dirtyFlags & 0x80000L) != 0) {
      this.outcomeOneButton.setOnClickListener(mOutcomeOneListener);
      this.outcomeTwoButton.setOnClickListener(mOutcomeTwoListener);
      this.outcomeThreeButton.setOnClickListener(mOutcomeThreeListener);
    }
    if ((dirtyFlags & 0x8020aL) != 0) {
      this.outcomeOneButton.setVisibility(SecondOutcomeIsVisibleViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0x8000aL) != 0) {
      StreamBetButton.bindName(this.outcomeOneButton, secondOutcomeVar$StringSecondOutcomeName);
    }
    if ((dirtyFlags & 0x8040aL) != 0) {
      StreamBetButton.bindPrice(this.outcomeOneButton, secondOutcomePriceFormatted);
    }
    if ((dirtyFlags & 0x8080aL) != 0) {
      StreamBetButton.bindState(this.outcomeOneButton, int_secondOutcomePriceType);
    }
    if ((dirtyFlags & 0x8100aL) != 0) {
      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.outcomeOneButton, int_secondOutcomeStyleResId);
    }
    if ((dirtyFlags & 0x80029L) != 0) {
      this.outcomeTwoButton.setVisibility(FirstOutcomeIsVisibleViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0x80009L) != 0) {
      StreamBetButton.bindName(this.outcomeTwoButton, firstOutcomeVar$StringFirstOutcomeName);
    }
    if ((dirtyFlags & 0x80049L) != 0) {
      StreamBetButton.bindPrice(this.outcomeTwoButton, firstOutcomePriceFormatted);
    }
    if ((dirtyFlags & 0x80089L) != 0) {
      StreamBetButton.bindState(this.outcomeTwoButton, int_firstOutcomePriceType);
    }
    if ((dirtyFlags & 0x80109L) != 0) {
      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.outcomeTwoButton, int_firstOutcomeStyleResId);
    }
    if ((dirtyFlags & 0x8200cL) != 0) {
      this.outcomeThreeButton.setVisibility(ThirdOutcomeIsVisibleViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0x8000cL) != 0) {
      StreamBetButton.bindName(this.outcomeThreeButton, thirdOutcomeVar$StringThirdOutcomeName);
    }
    if ((dirtyFlags & 0x8400cL) != 0) {
      StreamBetButton.bindPrice(this.outcomeThreeButton, thirdOutcomePriceFormatted);
    }
    if ((dirtyFlags & 0x8800cL) != 0) {
      StreamBetButton.bindState(this.outcomeThreeButton, int_thirdOutcomePriceType);
    }
    if ((dirtyFlags & 0x9000cL) != 0) {
      SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.outcomeThreeButton, int_thirdOutcomeStyleResId);
    }
    if ((dirtyFlags & 0x80008L) != 0) {
      StreamBetMarketItemView.bindName(this.itemView, handlerName);
    }
    if ((dirtyFlags & 0xa0008L) != 0) {
      StreamBetMarketItemView.bindSuspended(this.itemView, viewModelVar$BooleanViewModel1);
    }
    if ((dirtyFlags & 0xc0008L) != 0) {
      StreamBetMarketItemView.bindEnabled(this.itemView, viewModelVar$BooleanViewModel);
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
    this.matchResult = matchResult;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setHandler(@Nullable SportMarketItemModel item) {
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
      mDirtyFlags = 0x80000L;
    }
    requestRebind();
  }

  @Override
  public final void onItemClick(int sourceId, View view) {
    switch (sourceId) {
      case 1: {
        SportMarketItemModel item = handler;
        MarketCallback matchResult = this.matchResult;

        boolean matchResultJavaLangObjectNull = false;
        boolean viewModelJavaLangObjectNull = false;

        matchResultJavaLangObjectNull = (matchResult) != (null);
        viewModelJavaLangObjectNull = (item) != (null);
        if (matchResultJavaLangObjectNull) {
          if (viewModelJavaLangObjectNull) {
            matchResult.onOutcomeSelected(item, item.secondOutcome);
          }
        }
        break;
      }
      case 3: {
        SportMarketItemModel item = handler;
        MarketCallback matchResult = this.matchResult;

        boolean matchResultJavaLangObjectNull = false;
        boolean viewModelJavaLangObjectNull = false;

        matchResultJavaLangObjectNull = (matchResult) != (null);
        viewModelJavaLangObjectNull = (item) != (null);
        if (matchResultJavaLangObjectNull) {
          if (viewModelJavaLangObjectNull) {
            matchResult.onOutcomeSelected(item, item.thirdOutcome);
          }
        }
        break;
      }
      case 2: {
        SportMarketItemModel item = handler;
        MarketCallback matchResult = this.matchResult;

        boolean matchResultJavaLangObjectNull = false;
        boolean viewModelJavaLangObjectNull = false;

        matchResultJavaLangObjectNull = (matchResult) != (null);
        viewModelJavaLangObjectNull = (item) != (null);
        if (matchResultJavaLangObjectNull) {
          if (viewModelJavaLangObjectNull) {
            matchResult.onOutcomeSelected(item, item.firstOutcome);
          }
        }
        break;
      }
    }
  }
}
