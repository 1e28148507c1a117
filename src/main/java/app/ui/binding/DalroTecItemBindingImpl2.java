/*
 * Keeps a three-button market row in step with an observed market object and turns button taps
 * into selection callbacks. Setters and change notifications from the registered market set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * pushes names and prices only for the groups they mark. The selection holder is never displayed,
 * so its bit schedules a pass that changes nothing on screen. It is read only when a button is
 * clicked, and a click reaches it only while both the market and the selection are set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import view.click.BindingClickListener;
import app.market2.ListenedViewHolder;
import betting.market.virtual.MarketOutcomeData;
import app.dalrotec.OutcomeAdapterBase;
import app.dalrotec.MarketOverUnderAltViewHolder;

/**
 * Binds one market row with three outcome buttons. Each button's click is routed back through
 * onItemClick with its own source id, 1 to 3.
 */
public class DalroTecItemBindingImpl2 extends VirtualThreeWayItemBinding implements BindingClickListener.ClickHandler {

    /**
     * Null, so mapBindings collects only the four views that carry binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created once in the constructor with source ids 1, 2 and 3. Because they are final, they are
     * attached only during a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // dirty bits: 0x1 market, 0x2 selection, 0x4 full rebind
    private long mDirtyFlags = -1L;

    /**
     * Finds the four bound views under root and hands them to the private constructor, which
     * finishes setup.
     */
    public DalroTecItemBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    /**
     * Only local field 0, the market, is observed. Any other id is ignored and reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMarketItem((OutcomeAdapterBase) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 marks the market bit and returns true, so a rebind is scheduled. Any other
     * field id returns false and leaves the row as it is.
     */
    private boolean onChangeMarketItem(OutcomeAdapterBase market, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving while views are
        // updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String secondName = null;
        java.lang.String firstName = null;
        java.lang.String name = null;
        java.lang.String secondPrice = null;
        // Read once into a local, so every getter below reads the same market object.
        OutcomeAdapterBase marketItem = market;
        java.lang.String thirdPrice = null;
        java.lang.String firstPrice = null;
        java.lang.String thirdName = null;

        // 0x5 is the market bit or the full-rebind bit. With a null market all seven strings stay
        // null and are still pushed to the views below, blanking the row. Price text comes from
        // the label getters, and the third button uses the outcome getters.
        if ((dirtyFlags & 0x5L) != 0) {
            // read market
            if (marketItem != null) {
                // read market.secondName
                secondName = marketItem.getSecondName();
                // read market.firstName
                firstName = marketItem.getFirstName();
                // read market.name
                name = marketItem.getName();
                // read market.secondPrice
                secondPrice = marketItem.getSecondLabel();
                // read market.thirdPrice
                thirdPrice = marketItem.getOutcomeLabel();
                // read market.firstPrice
                firstPrice = marketItem.getFirstLabel();
                // read market.thirdName
                thirdName = marketItem.getOutcomeName();
            }
        }
        // The listeners never change, so they are attached only for the full-rebind bit 0x4 set by
        // invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            this.firstButton.setOnClickListener(mCallback1);
            this.secondButton.setOnClickListener(mCallback2);
            this.thirdButton.setOnClickListener(mCallback3);
        }
        // Example: after invalidateAll the flags are 0x4, and 0x4 & 0x5 is nonzero, so this block
        // runs on the first pass together with the listener block. After setMarket they are 0x1,
        // which runs this block only.
        if ((dirtyFlags & 0x5L) != 0) {

            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindName(this.firstButton, firstName);
            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindPrice(this.firstButton, firstPrice);
            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindName(this.secondButton, secondName);
            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindPrice(this.secondButton, secondPrice);
            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindName(this.thirdButton, thirdName);
            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindPrice(this.thirdButton, thirdPrice);
            this.marketView.setName(name);
        }
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // Source ids match the listener ids given in the constructor: 1 is the first button, 2 the
        // second and 3 the third. Each case copies market and selection into locals and dispatches
        // only when both are non-null; otherwise the tap is dropped.
        switch (sourceId) {
            case 3: {
                // localize variables for thread safety
                OutcomeAdapterBase marketItem = market;
                ListenedViewHolder selection = this.selection;
                // market != null
                boolean marketNotNull = false;
                // selection != null
                boolean selectionNotNull = false;

                selectionNotNull = (selection) != (null);
                marketNotNull = (marketItem) != (null);


                marketNotNull = (selectionNotNull) && (marketNotNull);
                if (marketNotNull) {


                    // The third button passes the outcome from getOutcomeSelectionOrNull rather
                    // than a numbered outcome getter.
                    selection.dispatchClick(marketItem, marketItem.getOutcomeSelectionOrNull());
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                MarketOutcomeData marketItem = market;
                ListenedViewHolder selection = this.selection;
                // selection != null
                boolean selectionNotNull = false;
                // market != null
                boolean marketNotNull = false;


                selectionNotNull = (selection) != (null);
                marketNotNull = (marketItem) != (null);


                marketNotNull = (selectionNotNull) && (marketNotNull);
                if (marketNotNull) {


                    selection.dispatchClick(marketItem, marketItem.getSecondOutcomeItem());
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                MarketOutcomeData marketItem = market;
                ListenedViewHolder selection = this.selection;
                // selection != null
                boolean selectionNotNull = false;
                // market != null
                boolean marketNotNull = false;


                selectionNotNull = (selection) != (null);
                marketNotNull = (marketItem) != (null);


                marketNotNull = (selectionNotNull) && (marketNotNull);
                if (marketNotNull) {


                    selection.dispatchClick(marketItem, marketItem.getFirstOutcomeItem());
                }
                break;
            }
        }
    }

    @Override
    public void setSelection(@Nullable MarketOverUnderAltViewHolder selection) {
        // Stored before the bit is set. onItemClick reads this field at click time, so a new
        // holder takes effect on the next tap without waiting for a rebind.
        this.selection = selection;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setMarket(@Nullable OutcomeAdapterBase market) {
        // Registering before storing moves the change listener from any previous market to this
        // one under local field 0, so onFieldChange hears this object. A null market drops the
        // registration.
        this.updateRegistration(0, market);
        this.market = market;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because 0x4 alone already satisfies both masks used in
            // executeBindings and so covers any pending bits.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any bit is set, including the selection bit that leads to no view change.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private DalroTecItemBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the market, is observable. Index 0 from mapBindings is the market view
        // and indices 1 to 3 are the three buttons.
        super(bindingComponent, root, 1
                , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton) bindings[1]
                , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton) bindings[2]
                , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton) bindings[3]
                , (com.weltadex.android.screen.stream.bet.virtual.view.DalroTecItemView) bindings[0]
        );
        // The tags mapBindings used to locate these views are cleared once the views are found,
        // and setRootTag then links the root view to this binding.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.marketView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 1);
        mCallback2 = new BindingClickListener(this, 2);
        mCallback3 = new BindingClickListener(this, 3);
        // Runs last, so the first executeBindings sees the full-rebind bit and fills every view
        // and listener.
        invalidateAll();
    }
}
