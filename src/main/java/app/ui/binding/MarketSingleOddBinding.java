/*
 * Binds a market row that shows one selected outcome. The primary button shows that outcome's
 * price text, state, direction and visibility. The drop button shows the outcome's name and takes
 * taps only when the model reports several outcomes, and the market view shows the model's name
 * and its suspended and enabled flags. Slot 0 watches the item model and slot 1 its selected
 * outcome; field changes map to bits in mDirtyFlags, and executeBindings updates each view only
 * when its mask meets those bits. Taps go through onItemClick to the state model, which acts as
 * both click listener and market callback.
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
import market.MarketCallback;
import stream.drop.MarketClickListener;
import stream.drop.OddsBindingAdapter;
import app.market4.MarketStateModel;
import app.market4.OutcomeModel;

public class MarketSingleOddBinding extends SytaVioSingleOddBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // bit 512 marks a full rebind
    private long mDirtyFlags;
    @Nullable
    private final View.OnClickListener firstClickListener;
    @Nullable
    private final View.OnClickListener secondClickListener;

    public MarketSingleOddBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private MarketSingleOddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots. In the mapBindings array, index 0 is the market
        // view, 1 the drop button and 2 the primary button.
        super(bindingComponent, root, 2, (StreamBetButton) bindings[2], (StreamBetDropButton) bindings[1], (StreamBetMarketItemView) bindings[0]);
        this.mDirtyFlags = -1L;
        this.primaryButton.setTag(null);
        this.dropButton.setTag(null);
        this.marketItemView.setTag(null);
        setRootTag(root);
        firstClickListener = new BindingClickListener(this,  1);
        // executeBindings binds source id 1 to the drop button and source id 2 to the primary
        // button.
        secondClickListener = new BindingClickListener(this,  2);
        // Leaves only bit 512, which every mask in executeBindings includes, so the first pass
        // binds every view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOutcomeModel((OutcomeModel) object, fieldId);
            case 1 :
                return onChangeOddOutcome((SportOutcomeItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeOutcomeModel(OutcomeModel observable, int fieldId) {
        // Bit 1 marks the whole model, 8 suspended (field 17) and 16 enabled (field 2). Field 9
        // sets bit 2, the selected-outcome bit, so a model that changes its selection has the new
        // outcome fetched and re-registered.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOddOutcome(SportOutcomeItem observable, int fieldId) {
        // Bit 2 marks a whole-outcome change; the single fields map to 32 displayed, 64 price
        // text, 128 state and 256 direction.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int priceDirection = 0;
        int priceState = 0;
        String marketItemName = null;
        boolean hasMultipleOutcomes = false;
        String dropOutcomeName = null;
        String priceText = null;
        int primaryButtonVisibility = 0;
        boolean enabled = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean suspended = false;
        OutcomeModel model = this.itemModel;
        // 1019 is every bit up to 512 except 4, so a new state model alone recomputes nothing; it
        // is read only on taps.
        if ((dirtyFlags & 1019) != 0) {
            // Example: the model reports field 9, setting bit 2. 2 & 995 is nonzero, so the
            // selected outcome is fetched and slot 1 re-registered. Bit 2 is in 515, 579, 771, 547
            // and 643, so name, price, direction, visibility and state are all re-read. Masks 513,
            // 521 and 529 miss it, so the market view is left as is.
            if ((dirtyFlags & 995) != 0) {
                SportOutcomeItem selectedOutcome = model != null ? model.getSelectedOutcome() : null;
                updateRegistration(1, selectedOutcome);
                // 515 holds no single-field bit, so the name is re-read only when the outcome is
                // replaced or wholly changed, when the model changes, or on a full rebind.
                if ((dirtyFlags & 515) != 0) {
                    if (selectedOutcome != null) {
                        dropOutcomeName = selectedOutcome.getName();
                    }
                }
                if ((dirtyFlags & 579) != 0) {
                    if (selectedOutcome != null) {
                        priceText = selectedOutcome.getCurrentPriceText();
                    }
                }
                if ((dirtyFlags & 771) != 0) {
                    if (selectedOutcome != null) {
                        priceDirection = selectedOutcome.consumePriceDirection();
                    }
                }
                if ((dirtyFlags & 547) != 0) {
                    boolean selectedOutcomeVisible = selectedOutcome != null ? selectedOutcome.isDisplayed() : false;
                    if ((dirtyFlags & 547) != 0) {
                        if (selectedOutcomeVisible) {
                            dirtyFlags |= 2048;
                        } else {
                            dirtyFlags |= 1024;
                        }
                    }
                    primaryButtonVisibility = selectedOutcomeVisible ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 643) != 0) {
                    if (selectedOutcome != null) {
                        priceState = selectedOutcome.getPriceState();
                    }
                }
            }
            // A null model leaves hasMultipleOutcomes false and the name null.
            if ((dirtyFlags & 513) != 0) {
                if (model != null) {
                    hasMultipleOutcomes = model.hasMultipleOutcomes();
                    marketItemName = model.getName();
                }
            }
            if ((dirtyFlags & 521) != 0) {
                if (model != null) {
                    suspended = model.isSuspended();
                }
            }
            if ((dirtyFlags & 529) != 0) {
                if (model != null) {
                    enabled = model.isEnabled();
                }
            }
        }
        if ((dirtyFlags & 512) != 0) {
            // The primary button takes the listener with source id 2, which onItemClick sends to
            // onOutcomeSelected.
            this.primaryButton.setOnClickListener(secondClickListener);
        }
        if ((dirtyFlags & 547) != 0) {
            this.primaryButton.setVisibility(primaryButtonVisibility);
        }
        if ((dirtyFlags & 579) != 0) {
            StreamBetButton.bindPrice(this.primaryButton, priceText);
        }
        if ((dirtyFlags & 643) != 0) {
            StreamBetButton.bindState(this.primaryButton, priceState);
        }
        if ((dirtyFlags & 771) != 0) {
            SportOutcomeItem.bindPriceState(this.primaryButton, priceDirection);
        }
        if ((dirtyFlags & 515) != 0) {
            TextViewBindingAdapter.setText(this.dropButton, dropOutcomeName);
        }
        if ((dirtyFlags & 521) != 0) {
            OddsBindingAdapter.applyDropSuspended(this.dropButton, suspended);
            StreamBetMarketItemView.bindSuspended(this.marketItemView, suspended);
        }
        if ((dirtyFlags & 513) != 0) {
            // hasMultipleOutcomes becomes the drop button's clickable flag and defaults to false
            // when there is no model.
            ViewBindingAdapter.setOnClick(this.dropButton, firstClickListener, hasMultipleOutcomes);
            StreamBetMarketItemView.bindName(this.marketItemView, marketItemName);
        }
        if ((dirtyFlags & 529) != 0) {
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
    public void setStateModel(@Nullable MarketStateModel stateModel) {
        // The state model is not observed, and its bit 4 lies outside mask 1019, so setting it
        // changes no view.
        this.stateModel = stateModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(4);
        
        super.requestRebind();
    }

    @Override
    public void setItemModel(@Nullable OutcomeModel itemModel) {
        // Registers slot 0 before storing the model, so its field changes reach
        // onChangeOutcomeModel.
        updateRegistration(0, itemModel);
        this.itemModel = itemModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        boolean hasListener = true;
        OutcomeModel model;
        MarketClickListener marketClickListener;
        boolean hasItem = true;
        switch (sourceId) {
            case 1:
                // Case 1 needs only the state model and forwards the item model even when null.
                model = this.itemModel;
                marketClickListener = this.stateModel;
                if (marketClickListener == null) {
                    hasListener = false;
                }
                if (hasListener) {
                    marketClickListener.onDropButtonClick(view, model);
                    return;
                }
                return;
            case 2:
                // Case 2 needs both the state model and the item model. The selected outcome is
                // read from the model at tap time and may be null.
                SportOutcomeItem selectedOutcome = null;
                model = this.itemModel;
                MarketCallback marketCallback = this.stateModel;
                if (marketCallback == null) {
                    hasListener = false;
                }
                if (model == null) {
                    hasItem = false;
                }
                if (hasItem && hasListener) {
                    if (model != null) {
                        selectedOutcome = model.getSelectedOutcome();
                    }
                    marketCallback.onOutcomeSelected(model, selectedOutcome);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
