/*
 * Binds one horse racing runner row to a race item and turns a tap on its bet button into an
 * outcome selection. The race is observed as local field 1. The outcome item it returns is
 * observed twice: as local field 0 for the draw and runner number, and as local field 2 for the
 * odds name, price, price state and colour. Setters and change callbacks OR bits into mDirtyFlags;
 * executeBindings takes them, reads only the groups whose mask matches, then writes the views. The
 * runner is never displayed and is read only at click time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import view.click.BindingClickListener;
import app.stream.racing.HorseRacingMarketItem;
import app.stream.racing.HorseRacingMarketPresenter;
import market.MarketCallback;

public class SportOutcomeItemBindingImpl extends HorseRacingItemBinding implements BindingClickListener.ClickHandler {

    /**
     * Maps ll_draw_container to index 6, so mapBindings also places that view at bindings[6],
     * which the private constructor casts to LinearLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The single listener, source id 1, is attached to the bet button on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.teltalix.jalrarex.R.id.ll_draw_container, 6);
    }
    // one bit per observed field or property; 0x100 requests a full rebind
    private long mDirtyFlags = -1L;

    /**
     * Seven views are mapped: indices 0 to 5 carry binding tags, and 6 is the container named in
     * sViewsWithIds.
     */
    public SportOutcomeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    /**
     * Three observed objects: 0 and 2 are both the race's outcome item, and 1 is the race itself.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDrawOutcomeItem((com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem) object, fieldId);
            case 1:
                return onChangeViewModel((HorseRacingMarketItem) object, fieldId);
            case 2:
                return onChangeOutcomeItem((com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem) object, fieldId);
        }
        return false;
    }

    /**
     * Field 0 marks the race bit 0x2, and field 2 marks 0x10, which drives the enabled state.
     * Field 9 marks 0x5, the bits of both outcome item registrations, so executeBindings fetches
     * the outcome item again and moves both registrations to it.
     */
    private boolean onChangeViewModel(HorseRacingMarketItem viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x5L;
            }
            return true;
        }
        return false;
    }

    /**
     * Whole-object changes mark 0x4. Fields 12, 13 and 16 mark 0x20, 0x40 and 0x80, which in
     * executeBindings feed the price text, the price colour and the price state respectively.
     */
    private boolean onChangeOutcomeItem(SportBaseMarketItem.SportOutcomeItem outcomeItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a whole-object change counts here. It marks 0x1, which refreshes the draw text, its
     * visibility and the runner number.
     */
    private boolean onChangeDrawOutcomeItem(SportBaseMarketItem.SportOutcomeItem drawOutcomeItem, int fieldId) {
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
        // Copy and clear under the lock, so changes arriving during the pass set bits for the next
        // one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HorseRacingMarketItem viewModel = race;
        java.lang.String price = null;
        java.lang.String drawText = null;
        com.weltadex.android.data.microservice.model.module.Outcome.RacingForm racingForm = null;
        java.lang.String runnerNumber = null;
        boolean hasRacingForm = false;
        boolean showDraw = false;
        int visibility = 0;
        com.weltadex.android.data.microservice.model.module.Outcome outcome = null;
        java.lang.String imageUrl = null;
        boolean enabled = false;
        com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem oddsOutcomeItem = null;
        com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem drawOutcomeItem = null;
        java.lang.String oddText = null;
        int state = 0;
        java.lang.String drawNumber = null;
        int textColor = 0;

        // 0x1f7 is every bit except the runner bit 0x8, so a runner change alone reads nothing and
        // updates no view.
        if ((dirtyFlags & 0x1f7L) != 0) {


            // Draw group, run for the draw item, the race or a full rebind. The outcome item is
            // fetched from the race and registered as local field 0 even when null, which drops an
            // earlier registration.
            if ((dirtyFlags & 0x103L) != 0) {

                    // read race
                    if (viewModel != null) {
                        // read race.outcomeItem
                        drawOutcomeItem = viewModel.getOutcomeItem();
                    }
                    updateRegistration(0, drawOutcomeItem);
                    if (drawOutcomeItem != null) {
                        // read race.outcomeItem.outcome
                        outcome = drawOutcomeItem.getOutcome();
                    }
                    if (outcome != null) {
                        // read race.outcomeItem.outcome.hasRacingForm
                        hasRacingForm = outcome.hasRacingForm();
                        // read race.outcomeItem.outcome.runnerNumber
                        runnerNumber = outcome.getRunnerNumber();
                        // read race.outcomeItem.outcome.racingForm
                        racingForm = outcome.getRacingForm();
                    }
                // 0x400 and 0x200 are branch bits that exist only within this pass. 0x400 lets the
                // block below compute showDraw only when a racing form is present.
                if ((dirtyFlags & 0x103L) != 0) {

                    if(hasRacingForm) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if (racingForm != null) {
                    // read race.outcomeItem.outcome.racingForm.draw
                    drawNumber = racingForm.getDraw();
                }

                // Example: a draw of 7 gives the text (7).
                drawText = "(" + drawNumber;
                drawText = drawText + ")";
            }
            if ((dirtyFlags & 0x102L) != 0) {

                    if (viewModel != null) {
                        // read race.silkPath
                        imageUrl = viewModel.getSilkPath();
                    }
            }
            if ((dirtyFlags & 0x112L) != 0) {

                    if (viewModel != null) {
                        // read race.enabled
                        enabled = viewModel.isEnabled();
                    }
            }
            // Odds group, run for the race, the outcome item, any of the three price fields or a
            // full rebind. It fetches the same outcome item and registers it as local field 2, so
            // the price field changes reach onChangeOutcomeItem.
            if ((dirtyFlags & 0x1e6L) != 0) {

                    // read race
                    if (viewModel != null) {
                        // read race.outcomeItem
                        oddsOutcomeItem = viewModel.getOutcomeItem();
                    }
                    updateRegistration(2, oddsOutcomeItem);
                if ((dirtyFlags & 0x106L) != 0) {

                        if (oddsOutcomeItem != null) {
                            // read race.outcomeItem.name
                            oddText = oddsOutcomeItem.getName();
                        }
                }
                if ((dirtyFlags & 0x186L) != 0) {

                        if (oddsOutcomeItem != null) {
                            // read race.outcomeItem.state
                            state = oddsOutcomeItem.getPriceState();
                        }
                }
                if ((dirtyFlags & 0x126L) != 0) {

                        if (oddsOutcomeItem != null) {
                            // read race.outcomeItem.price
                            price = oddsOutcomeItem.getCurrentPriceText();
                        }
                }
                // consumePriceDirection is called only when the colour bit, the outcome item, the
                // race or a full rebind is dirty. A pass for a name or price change alone does not
                // call it.
                if ((dirtyFlags & 0x146L) != 0) {

                        if (oddsOutcomeItem != null) {
                            // read race.outcomeItem.textColor
                            textColor = oddsOutcomeItem.consumePriceDirection();
                        }
                }
            }
        }
        // Set above only when the draw group ran and the outcome has a racing form.
        if ((dirtyFlags & 0x400L) != 0) {

            // only an empty draw hides it; a missing draw does not
            showDraw = !(drawNumber != null ? drawNumber.isEmpty() : false);
        }
        // Without a racing form the draw is hidden whatever its value. Example: hasRacingForm true
        // with draw "" gives GONE; hasRacingForm true with draw "4" gives VISIBLE; hasRacingForm
        // false gives GONE.
        if ((dirtyFlags & 0x103L) != 0) {

            if(!hasRacingForm) {
                showDraw = false;
            }
            if ((dirtyFlags & 0x103L) != 0) {

                if(showDraw) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            visibility = (showDraw) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // The listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x100L) != 0) {

            this.betButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x126L) != 0) {

            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindPrice(this.betButton, price);
        }
        if ((dirtyFlags & 0x146L) != 0) {

            com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem.SportOutcomeItem.bindPriceState(this.betButton, textColor);
        }
        if ((dirtyFlags & 0x186L) != 0) {

            com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton.bindState(this.betButton, state);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            com.weltadex.android.screen.ImageBindingAdapters.loadImage(this.silkImage, imageUrl);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            this.oddsLayout.setEnabled(enabled);
        }
        // The draw text, its visibility and the runner number are written together because all
        // three come from the draw group.
        if ((dirtyFlags & 0x103L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, drawText);
            this.nameText.setVisibility(visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, runnerNumber);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oddsText, oddText);
        }
    }

    @Override
    public void setRunner(@Nullable HorseRacingMarketPresenter runner) {
        // The runner is displayed nowhere, so 0x8 triggers no view update. onItemClick reads this
        // field directly at tap time.
        this.runner = runner;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setRace(@Nullable HorseRacingMarketItem race) {
        // Registers the race as local field 1 before storing it, moving change tracking from any
        // previous race.
        this.updateRegistration(1, race);
        this.race = race;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every group mask, so this one bit makes the next pass read and
            // write everything, including the listener.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the runner bit that changes no view.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * sourceId is not checked because the bet button is the only listener. Race and runner are
     * copied to locals once, and the selection is sent only when both are non-null, with the
     * outcome item read at click time.
     */
    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        HorseRacingMarketItem race = this.race;
        MarketCallback callback = runner;
        // callback != null
        boolean callbackNotNull = false;
        // race != null
        boolean raceNotNull = false;



        callbackNotNull = (callback) != (null);
        raceNotNull = (race) != (null);


        raceNotNull = (callbackNotNull) && (raceNotNull);
        if (raceNotNull) {



            callback.onOutcomeSelected(race, race.getOutcomeItem());
        }
    }

    private SportOutcomeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable local fields. The views come from mapBindings indices 5, 3, 6, 0, 2, 4
        // and 1, in the order the superclass constructor expects.
        super(bindingComponent, root, 3
                , (com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        // Binding tags are cleared from the located views, and the root is linked to this binding.
        this.betButton.setTag(null);
        this.silkImage.setTag(null);
        this.oddsLayout.setTag(null);
        this.nameText.setTag(null);
        this.oddsText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 1);
        // Runs last, so the first executeBindings sees the full-rebind bit.
        invalidateAll();
    }
}
