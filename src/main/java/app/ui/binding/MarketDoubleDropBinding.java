/*
 * Binds one market row with two outcomes. The first button shows the over outcome and the second
 * the under outcome, each with price text, price state, price direction and visibility. The drop
 * button shows the selected name and suspended state, and the market view shows the name and the
 * suspended and enabled flags. Three observable slots are watched: 0 the over outcome, 1 the drop
 * model and 2 the under outcome. Their field changes map to bits in mDirtyFlags, and
 * executeBindings tests each view update against a mask of the bits that feed it; taps on the
 * three buttons go through onItemClick to the holder.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetMarketItemView;

import view.click.BindingClickListener;
import app.market.drop.DoubleOddDropItem;
import app.market.drop.DropMarketViewHolder;
import market.MarketCallback;
import stream.drop.MarketClickListener;
import stream.drop.OddsBindingAdapter;

public class MarketDoubleDropBinding extends MarketSingleDropDoubleOddItemBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // bit 32768 marks a full rebind
    private long mDirtyFlags;
    @NonNull
    private final StreamBetMarketItemView marketItemView;
    @Nullable
    private final View.OnClickListener firstButtonClickListener;
    @Nullable
    private final View.OnClickListener secondButtonClickListener;
    @Nullable
    private final View.OnClickListener dropButtonClickListener;

    public MarketDoubleDropBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private MarketDoubleDropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots. In the mapBindings array, index 0 is the market
        // view, 1 the drop button, 2 the first button and 3 the second button.
        super(bindingComponent, root, 3, (StreamBetButton) bindings[2], (StreamBetButton) bindings[3], (StreamBetDropButton) bindings[1]);
        this.mDirtyFlags = -1L;
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.dropButton.setTag(null);
        this.marketItemView = (StreamBetMarketItemView) bindings[0];
        this.marketItemView.setTag(null);
        setRootTag(root);
        firstButtonClickListener = new BindingClickListener(this,  2);
        secondButtonClickListener = new BindingClickListener(this,  3);
        // Source ids 2 and 3 belong to the first and second buttons and id 1 to the drop button;
        // onItemClick switches on these ids.
        dropButtonClickListener = new BindingClickListener(this,  1);
        // Replaces the -1 with bit 32768 alone. Every mask in executeBindings includes that bit,
        // so the first pass binds every view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 in the over-outcome block, 1 in
        // setDropModel and 2 in the under-outcome block.
        switch (localFieldId) {
            case 0 :
                return onChangeOddOutcome((SportOutcomeItem) object, fieldId);
            case 1 :
                return onChangeMarketItem((DoubleOddDropItem) object, fieldId);
            case 2 :
                return onChangeSecondOutcome((SportOutcomeItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeOddOutcome(SportOutcomeItem observable, int fieldId) {
        // Field id 0 reports a change of the whole outcome, so bit 1 makes executeBindings re-read
        // every over-outcome value. The other ids set one bit each, for displayed (16), price text
        // (32), direction (64) and state (128).
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMarketItem(DoubleOddDropItem observable, int fieldId) {
        // Bit 2 is for the whole item, 256 for enabled, 512 for suspended and 1024 for the
        // selected name. Fields 10 and 18 reuse bits 1 and 4, the whole-outcome bits, so the over
        // or under outcome is fetched and registered again.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondOutcome(SportOutcomeItem observable, int fieldId) {
        // Mirrors onChangeOddOutcome for the under outcome. Bit 4 marks the whole outcome, and
        // bits 2048, 4096, 8192 and 16384 mark its single fields.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int over_priceTextColor = 0;
        String over_priceText = null;
        int over_priceState = 0;
        int over_visibility = 0;
        String under_priceText = null;
        int under_priceState = 0;
        int under_priceTextColor = 0;
        int under_visibility = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean suspended = false;
        boolean enabled = false;
        DoubleOddDropItem item = this.dropModel;
        String name = null;
        boolean clickable = false;
        String selected = null;
        // 65527 is every bit up to 32768 except 8. A new holder is read only when a tap arrives,
        // so a holder change alone computes nothing.
        if ((dirtyFlags & 65527) != 0) {
            // 33794 is bits 32768, 1024 and 2: a full rebind, a selected-name change, or a new or
            // wholly changed drop model.
            if ((dirtyFlags & 33794) != 0) {
                if (item != null) {
                    selected = item.getSelectedName();
                }
            }
            if ((dirtyFlags & 33026) != 0) {
                if (item != null) {
                    enabled = item.isEnabled();
                }
            }
            // 33011 joins bits 32768, 2 and 1 with the four over-outcome field bits 16 to 128, so
            // any of them makes the over outcome fetched again.
            if ((dirtyFlags & 33011) != 0) {
                SportOutcomeItem overOutcome = item != null ? item.getOverOutcome() : null;
                // Moves slot 0 to whichever outcome the item now returns, so field changes on a
                // swapped-in outcome reach onChangeOddOutcome. A null item or outcome leaves slot
                // 0 watching nothing.
                updateRegistration(0, overOutcome);
                if ((dirtyFlags & 32803) != 0) {
                    if (overOutcome != null) {
                        over_priceText = overOutcome.getCurrentPriceText();
                    }
                }
                if ((dirtyFlags & 32899) != 0) {
                    if (overOutcome != null) {
                        over_priceState = overOutcome.getPriceState();
                    }
                }
                // Runs only when bits 64, 2, 1 or 32768 are set, so a price-text or state change
                // alone does not call consumePriceDirection again.
                if ((dirtyFlags & 32835) != 0) {
                    if (overOutcome != null) {
                        over_priceTextColor = overOutcome.consumePriceDirection();
                    }
                }
                if ((dirtyFlags & 32787) != 0) {
                    boolean over_visible = overOutcome != null ? overOutcome.isDisplayed() : false;
                    if ((dirtyFlags & 32787) != 0) {
                        if (over_visible) {
                            dirtyFlags |= 131072;
                        } else {
                            dirtyFlags |= 65536;
                        }
                    }
                    // A missing outcome is treated as not visible, so its button is removed from
                    // layout.
                    over_visibility = over_visible ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 32770) != 0) {
                if (item != null) {
                    clickable = item.canSwitchPair();
                    name = item.getName();
                }
            }
            // Example: the under outcome reports field 13, which sets bit 8192. 8192 lies within
            // 63494, so the under outcome is fetched and re-registered. Of the inner masks only
            // 40966 contains 8192, so only consumePriceDirection runs and only bindPriceState is
            // applied to the second button.
            if ((dirtyFlags & 63494) != 0) {
                SportOutcomeItem underOutcome = item != null ? item.getUnderOutcome() : null;
                updateRegistration(2, underOutcome);
                if ((dirtyFlags & 40966) != 0) {
                    under_priceTextColor = underOutcome != null ? underOutcome.consumePriceDirection() : 0;
                }
                if ((dirtyFlags & 34822) != 0) {
                    boolean under_visible = underOutcome != null ? underOutcome.isDisplayed() : false;
                    if ((dirtyFlags & 34822) != 0) {
                        if (under_visible) {
                            dirtyFlags |= 524288;
                        } else {
                            dirtyFlags |= 262144;
                        }
                    }
                    under_visibility = under_visible ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 36870) != 0) {
                    if (underOutcome != null) {
                        under_priceText = underOutcome.getCurrentPriceText();
                    }
                }
                if ((dirtyFlags & 49158) != 0) {
                    if (underOutcome != null) {
                        under_priceState = underOutcome.getPriceState();
                    }
                }
            }
            if ((dirtyFlags & 33282) != 0) {
                if (item != null) {
                    suspended = item.isSuspended();
                }
            }
        }
        // Bit 32768 comes only from invalidateAll, so the two outcome listeners are attached on
        // full rebinds only. The drop button's listener is set further down together with its
        // clickable flag.
        if ((dirtyFlags & 32768) != 0) {
            this.firstButton.setOnClickListener(firstButtonClickListener);
            this.secondButton.setOnClickListener(secondButtonClickListener);
        }
        // Each view update below uses the same mask as its read above, so a value left at its
        // default because its mask missed is never written.
        if ((dirtyFlags & 32787) != 0) {
            this.firstButton.setVisibility(over_visibility);
        }
        if ((dirtyFlags & 32803) != 0) {
            StreamBetButton.bindPrice(this.firstButton, over_priceText);
        }
        if ((dirtyFlags & 32835) != 0) {
            SportOutcomeItem.bindPriceState(this.firstButton, over_priceTextColor);
        }
        if ((dirtyFlags & 32899) != 0) {
            StreamBetButton.bindState(this.firstButton, over_priceState);
        }
        if ((dirtyFlags & 34822) != 0) {
            this.secondButton.setVisibility(under_visibility);
        }
        if ((dirtyFlags & 36870) != 0) {
            StreamBetButton.bindPrice(this.secondButton, under_priceText);
        }
        if ((dirtyFlags & 40966) != 0) {
            SportOutcomeItem.bindPriceState(this.secondButton, under_priceTextColor);
        }
        if ((dirtyFlags & 49158) != 0) {
            StreamBetButton.bindState(this.secondButton, under_priceState);
        }
        // With no item, selected stays null and the drop button's text is set to null.
        if ((dirtyFlags & 33794) != 0) {
            TextViewBindingAdapter.setText( this.dropButton, selected);
        }
        if ((dirtyFlags & 33282) != 0) {
            // One suspended value, false when there is no item, is applied to both the drop button
            // and the market view.
            OddsBindingAdapter.applyDropSuspended(this.dropButton, suspended);
            StreamBetMarketItemView.bindSuspended(this.marketItemView, suspended);
        }
        if ((dirtyFlags & 32770) != 0) {
            // The drop button's click is wired with clickable as the enable flag, so it only takes
            // clicks when the item allows switching the pair. dropButtonClickListener routes those
            // clicks to the holder.
            ViewBindingAdapter.setOnClick(this.dropButton, dropButtonClickListener, clickable);
            StreamBetMarketItemView.bindName(this.marketItemView, name);
        }
        if ((dirtyFlags & 33026) != 0) {
            StreamBetMarketItemView.bindEnabled(this.marketItemView, enabled);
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
    public void setOddsModel(@Nullable DropMarketViewHolder holder) {
        // The holder serves as both MarketClickListener and MarketCallback in onItemClick. It is
        // not registered as an observable, so only taps read it.
        this.holder = holder;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(4);
        
        super.requestRebind();
    }

    @Override
    public void setDropModel(@Nullable DoubleOddDropItem dropModel) {
        // Registers slot 1 on the new model before storing it, so its field changes reach
        // onChangeMarketItem. Bit 2 then makes every value taken from the model re-read.
        updateRegistration(1, dropModel);
        this.dropModel = dropModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(7);
        
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32768;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        boolean hasListener = true;
        MarketCallback marketCallback;
        boolean hasItem = true;
        DoubleOddDropItem doubleOddDropItem;
        // The holder and drop model are read at tap time, not taken from the last binding pass.
        switch (sourceId) {
            case 1:
                doubleOddDropItem = this.dropModel;
                MarketClickListener marketClickListener = this.holder;
                // Case 1 checks only the holder; the drop model is passed on even when null.
                if (marketClickListener == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    marketClickListener.onDropButtonClick(view, doubleOddDropItem);
                    return;
                }
                return;
            case 2:
                doubleOddDropItem = this.dropModel;
                marketCallback = this.holder;
                if (marketCallback == null) {
                    hasListener = false;
                }
                // Cases 2 and 3 need both the holder and the drop model. They ask the model for
                // its over or under outcome at tap time, rather than using the outcome registered
                // during binding.
                if (doubleOddDropItem == null) {
                    hasItem = false;
                }
                if (hasItem && hasListener) {
                    marketCallback.onOutcomeSelected(doubleOddDropItem, doubleOddDropItem.getOverOutcome());
                    return;
                }
                return;
            case 3:
                doubleOddDropItem = this.dropModel;
                marketCallback = this.holder;
                if (marketCallback == null) {
                    hasListener = false;
                }
                if (doubleOddDropItem == null) {
                    hasItem = false;
                }
                if (hasItem && hasListener) {
                    marketCallback.onOutcomeSelected(doubleOddDropItem, doubleOddDropItem.getUnderOutcome());
                    return;
                }
                return;
            default:
                return;
        }
    }
}
