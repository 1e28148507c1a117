/*
 * Binds a virtual over/under market to its row. The market's first outcome is shown on the under
 * button, its last outcome on the over button, and its sorted names and score listener feed the
 * score picker. setListener observes the market in slot 0, and executeBindings observes the
 * current under and over outcomes in slots 1 and 2. Property changes from any of them arrive in
 * onFieldChange, set dirty bits and trigger a rebind that recomputes only the values whose masks
 * overlap those bits. Taps on either button reach onItemClick, which passes the matching outcome
 * to the view model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.market2.ListenedViewHolder;
import app.market2.MarketItemBase;
import view.click.BindingClickListener;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;
import com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView;
import com.teltalix.jalrarex.R;
import overunder.MarketPresenter;
import overunder.VirtualOverUnderItem;

import java.util.SortedSet;

public class VirtualOverUnderItemBindingImpl extends DalroTecOverUnderBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit meanings: 0x1 market replaced, 0x2 under side stale, 0x4 over side stale, 0x8 view model
     * set, 0x10 and 0x20 field 12 of the under and over outcome, 0x40 full rebind. All bits are
     * set until invalidateAll in the constructor sets 0x40.
     */
    private long mDirtyFlags = -1;

    @Nullable
    private final View.OnClickListener mUnderClickListener;

    @Nullable
    private final View.OnClickListener mOverClickListener;

    public VirtualOverUnderItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Four views are mapped: slot 0 is the market view, 1 the score picker, 2 the over button
        // and 3 the under button.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private VirtualOverUnderItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Three observation slots: 0 the market, 1 the under outcome, 2 the over outcome, matching
        // the cases in onFieldChange.
        super(bindingComponent, view, 3
            , (StreamBetButton) bindings[2]
            , (StreamBetButton) bindings[3]
            , (StreamBetScorePickerView) bindings[1]
            , (DalroTecItemView) bindings[0]
            );
        this.overButton.setTag(null);
        this.underButton.setTag(null);
        this.scorePicker.setTag(null);
        this.marketView.setTag(null);
        setRootTag(view);
        // listeners
        mUnderClickListener = new BindingClickListener(this, 2);
        // Source 1 is the over button and source 2 the under button, so these ids must match the
        // cases in onItemClick.
        mOverClickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true marks the change as relevant, so the base class requests a rebind; false
        // ignores it.
        switch (localFieldId) {
            case 0 :
                return onChangeMarket((VirtualOverUnderItem) object, fieldId);
            case 1 :
                return onChangeUnderSelection((MarketItemBase.OutcomeItem) object, fieldId);
            case 2 :
                return onChangeOverSelection((MarketItemBase.OutcomeItem) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 means the whole market changed and sets 0x1; fields 10 and 18 set only the over bit
     * 0x4 or the under bit 0x2, so only that side's outcome and price are re-read.
     */
    private boolean onChangeMarket(VirtualOverUnderItem market, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUnderSelection(MarketItemBase.OutcomeItem underSelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Mirrors onChangeUnderSelection with the over-side bits 0x4 and 0x20.
     */
    private boolean onChangeOverSelection(MarketItemBase.OutcomeItem overSelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The market is read once into a local; a null market leaves every derived value null.
        VirtualOverUnderItem market = listener;
        String underSelectionPrice;
        SortedSet<String> sortedNames;
        StreamBetScorePickerView.ScoreSetListener scorePickerListener;
        String overSelectionPrice;

        // 0x77 is every bit except 0x8, so a view model change alone reads nothing and updates no
        // view; onItemClick reads the view model at tap time instead.
        if ((dirtyFlags & 0x77L) != 0) {
            // 0x53 covers full rebind, market replaced, under stale and under field 12. Example:
            // an under field 12 change leaves 0x10; 0x10 & 0x53 is nonzero, so the under price is
            // re-read and rebound, while 0x10 & 0x65 is zero, so the over button is left alone.
            if ((dirtyFlags & 0x53L) != 0) {
                // read market.underSelection
                MarketItemBase.OutcomeItem underSelection = market != null ? market.getFirstOutcome() : null;
                // Registering slot 1 again moves observation to the current first outcome and
                // stops observing the object previously held there.
                updateRegistration(1, underSelection);
                // read market.underSelection.price
                underSelectionPrice = underSelection != null ? underSelection.getPriceText() : null;
            } else {
                underSelectionPrice = null;
            }
            // Names and the score listener depend only on the market itself, so only a full rebind
            // or a replaced market (0x41) re-reads them.
            if ((dirtyFlags & 0x41L) != 0 && market != null) {
                sortedNames = market.getSortedNames();
                scorePickerListener = market.getScorePickerListener();
            } else {
                sortedNames = null;
                scorePickerListener = null;
            }
            // 0x65 is the over-side mask: full rebind, market replaced, over stale and over field
            // 12.
            if ((dirtyFlags & 0x65L) != 0) {
                // read market.overSelection
                MarketItemBase.OutcomeItem overSelection = market != null ? market.getLastOutcome() : null;
                updateRegistration(2, overSelection);
                // read market.overSelection.price
                overSelectionPrice = overSelection != null ? overSelection.getPriceText() : null;
            } else {
                overSelectionPrice = null;
            }
        } else {
            underSelectionPrice = null;
            sortedNames = null;
            overSelectionPrice = null;
            scorePickerListener = null;
        }

        // Click listeners and the fixed market name string do not depend on the market, so they
        // are set only on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.overButton.setOnClickListener(mOverClickListener);
            this.underButton.setOnClickListener(mUnderClickListener);
            this.marketView.setName(this.marketView.getResources().getString(R.string.item_market_virtual_over_under_name));
        }
        if ((dirtyFlags & 0x65L) != 0) {
            StreamBetButton.bindPrice(this.overButton, overSelectionPrice);
        }
        if ((dirtyFlags & 0x53L) != 0) {
            StreamBetButton.bindPrice(this.underButton, underSelectionPrice);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            StreamBetScorePickerView.bindScoreListener(this.scorePicker, scorePickerListener);
            StreamBetScorePickerView.bindScores(this.scorePicker, sortedNames);
        }
    }

    // source 1 is the over button, source 2 the under button
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Market and view model are read at tap time; a tap before both are set is ignored.
        switch(sourceId) {
            case 1: {
                VirtualOverUnderItem market = listener;
                ListenedViewHolder viewModel = this.viewModel;
                if (viewModel != null && market != null) {
                    // The over button dispatches the last outcome, the same one whose price
                    // executeBindings shows on it.
                    viewModel.dispatchClick(market, market.getLastOutcome());
                }
                break;
            }
            case 2: {
                VirtualOverUnderItem market = listener;
                ListenedViewHolder viewModel = this.viewModel;
                if (viewModel != null && market != null) {
                    // The under button dispatches the first outcome, matching the price bound to
                    // it.
                    viewModel.dispatchClick(market, market.getFirstOutcome());
                }
                break;
            }
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MarketPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 is in no mask that executeBindings checks, so this setter rebinds no view
            // directly.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable VirtualOverUnderItem listener) {
        // Registering before storing the field routes this market's changes to onChangeMarket
        // through slot 0; passing null stops observing the previous market.
        updateRegistration(0, listener);
        this.listener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    // flag 0x40 forces a full rebind
    public void invalidateAll() {
        synchronized(this) {
            // Overwriting drops pending bits, but 0x40 is inside every mask in executeBindings, so
            // every value is rebound anyway.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
}
