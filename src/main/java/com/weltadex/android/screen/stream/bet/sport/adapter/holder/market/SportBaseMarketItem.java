package com.weltadex.android.screen.stream.bet.sport.adapter.holder.market;

import androidx.annotation.CallSuper;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.live.LiveMarket;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.model.module.Price;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;

import app.outcome.OutcomeItemModel;

import selection.GroupMarketSelection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Base item definition for every Market.<br>
 * Defines already the control to modify the behavior when Live information is received.
 */
public abstract class SportBaseMarketItem extends BaseObservable implements GroupMarketSelection {

    /**
     * Shared by all items; the comparator holds no state, so one instance serves every sort.
     */
    private static final OutcomeComparator outcomeComparator = new OutcomeComparator();
    protected Live.Event event;
    protected Market market;
    /**
     * Flag to determine whether the whole price group is suspended or not
     */
    protected boolean suspended;
    protected List<SportOutcomeItem> outcomeItems;
    private boolean enabled = true;
    protected boolean selected;
    protected boolean expanded;

    /**
     * Method to check in the market event if the market has been
     * suspended and then notify the change to the view
     *
     * @param market     the updated market
     * @param liveMarket the live market data
     */
    private void handleMarketEvent(@NonNull Market market, @NonNull LiveMarket liveMarket) {
        // Updates for markets that are not displayed are dropped entirely, so neither the market
        // status nor the suspended flag changes.
        if (!liveMarket.isDisplayed()) return;
        market.setStatus(liveMarket.getStatus());

        // A suspended event overrides the market's own status, so every outcome stays suspended
        // even if the market update says it is open.
        if (this.event != null && this.event.isSuspended()) {
            // If Event suspended, set suspended items
            this.setSuspended(this.event.isSuspended());
        } else if (market.getId().equals(this.market.getId())) {
            this.setSuspended(market.isSuspended());
        }
    }

    /**
     * To update a set of SportOutcome
     *
     * @param type        the type of update: SELCN, PRICE...
     * @param liveOutcome the live outcome to analyze
     * @param items       where to update
     */
    private void updateOutcomes(String type,
                                @NonNull LiveMarket.LiveOutcome liveOutcome,
                                @NonNull SportOutcomeItem... items) {
        for (SportOutcomeItem item : items) {
            if (item.applyLiveOutcome(type, liveOutcome)) {
                break;
            }
        }
    }

    protected void setEvent(Live.Event event) {
        this.event = event;

        // Event updates that are not displayed leave the suspended flag untouched, although the
        // event reference is replaced.
        if (this.event.isDisplayed()) {
            // If Event suspended, set suspended items
            this.setSuspended(this.isEffectivelySuspended());
        }
    }

    /**
     * Method to set the market as suspended and set
     * all outcomes as suspended.
     *
     * @param suspended the new suspended status
     */
    public void setSuspended(boolean suspended) {
        // Returning early on no change avoids pushing the same state to every outcome and firing a
        // redundant binding notification.
        if (this.suspended == suspended) return;
        this.suspended = suspended;

        // Outcome items must already be set; calling this before setMarket would fail on a null
        // list.
        for (SportOutcomeItem item : this.outcomeItems) {
            item.setSuspended(this.suspended);
        }
        notifyPropertyChanged(17);
    }

    protected void bindMarket(Market market, List<SportOutcomeItem> outcomeItems) {
        this.market = market;
        this.outcomeItems = outcomeItems;

        // Runs after both fields are assigned because isEffectivelySuspended reads this.market.
        this.setSuspended(this.isEffectivelySuspended());
        // The bound outcome items may not hold the market's state yet (setSuspended returns early
        // when it is unchanged), so they receive it here.
        for (SportOutcomeItem item : this.outcomeItems) {
            item.setSuspended(this.suspended);
        }
    }

    /**
     * Callback method from the controller when live information arrives.
     *
     * @param live live information data
     * @return true if live data has been consumed and dispatched to the proper methods. False otherwise.
     */
    @Override
    public boolean onLive(Live live) {
        // Event-level updates change suspension but are reported as not consumed, so the caller
        // can still pass them to other items.
        if (live.isEvent()) {
            this.setEvent(live.getEvent());
            return false;
        }

        LiveMarket liveMarket = live.getEvent().getMarket();

        if (liveMarket == null) return false;
        // Updates for other markets are ignored; only an id match leads to dispatch and a true
        // result.
        if (!this.market.getId().equals(liveMarket.getId())) return false;

        // If the market is correct, process type
        String type = live.getType();

        // The list is copied to an array to match the varargs signature of dispatch.
        SportOutcomeItem[] items = new SportOutcomeItem[this.outcomeItems.size()];
        items = this.outcomeItems.toArray(items);
        this.dispatch(type, this.market, liveMarket, items);
        return true;
    }

    @Override
    public SportBaseMarketItem addMarket(@NonNull Live.Event event, @NonNull Market market) {
        // Outcomes are sorted in place before items are built, so the market's own outcome list is
        // reordered too.
        List<SportOutcomeItem> outcomeItems = this.createOutcomeItems(market.getOutcomes());
        this.bindMarket(market, outcomeItems);
        return this;
    }

    protected SportOutcomeItem createOutcomeItem(Outcome outcome) {
        SportOutcomeItem item = new SportOutcomeItem(outcome);
        this.onOutcomeItemCreated(item);
        return item;
    }

    protected List<SportOutcomeItem> createOutcomeItems(List<Outcome> outcomes) {
        // Items follow display order first; ties are ordered by ascending current decimal price.
        Collections.sort(outcomes, outcomeComparator);

        List<SportOutcomeItem> outcomeItems = new ArrayList<>(outcomes.size());
        for (Outcome outcome : outcomes) {
            outcomeItems.add(this.createOutcomeItem(outcome));
        }
        return outcomeItems;
    }

    /**
     * Method to dispatch the live updates to the proper methods.
     *
     * @param type                   the type of the live update
     * @param market                 the current market
     * @param liveMarket             the supposed live data update
     * @param outcomeItemsToAnalyze  the list of sports outcome items to check with the live market
     */
    protected void dispatch(String type, Market market,
                            LiveMarket liveMarket,
                            SportOutcomeItem... outcomeItemsToAnalyze) {

        // Types other than EVMKT, PRICE and SELCN are silently ignored, yet onLive still returns
        // true for them.
        switch (type) {
            case "EVMKT":
                this.handleMarketEvent(market, liveMarket);
                break;
            case "PRICE":
            case "SELCN":
                LiveMarket.LiveOutcome liveOutcome = liveMarket.getOutcome();
                this.updateOutcomes(type, liveOutcome, outcomeItemsToAnalyze);
                break;
        }
    }

    /**
     * Hook for subclasses to adjust each outcome item as it is built; does nothing by default.
     */
    protected void onOutcomeItemCreated(@NonNull SportOutcomeItem item) {
    }

    @Override
    public Market getMarket() {
        return this.market;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getId() {
        // The template id is used here, not the market id, so two markets sharing a template
        // report the same id.
        return this.market.getTemplateId();
    }

    @Bindable
    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Whether the row shows its outcomes opened out. */
    @Bindable
    public boolean isOpen() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    protected boolean isMarketExpanded() {
        return this.expanded;
    }

    protected boolean isEffectivelySuspended() {
        // && binds tighter than ||, so this reads as (event suspended) or (market suspended).
        return this.event != null && this.event.isSuspended() || this.market.isSuspended();
    }

    /**
     * Indicates the state of the component.
     *
     * @return the suspended state. False otherwise.
     */
    @Bindable
    public boolean isSuspended() {
        return this.suspended;
    }

    /**
     * Sorts outcomes by display order, then by current price.
     */
    final static class OutcomeComparator implements Comparator<Outcome> {

        @Override
        public int compare(Outcome outcome, Outcome another) {
            int result = Integer.compare(outcome.getDisplayOrder(), another.getDisplayOrder());
            // Equal display orders fall back to comparing decimal prices with Float.compare, which
            // also orders NaN consistently.
            return result == 0 ? Float.compare(outcome.getCurrentPriceAsFloat(), another.getCurrentPriceAsFloat()) : result;
        }
    }

    /**
     * Defines the interaction and the behavior of the Outcome of each option within a group.
     * Used to make independent the changes on the inner parts.
     */
    public static class SportOutcomeItem extends BaseObservable implements OutcomeItemModel {

        private final Outcome outcome;
        private int priceDirection;
        private boolean suspended;
        private boolean displayed;
        private boolean noPrice;
        private boolean open;
        private String silkBase;

        /**
         * Constructor to instance elements without an outcome.
         * @param displayed  whether the element is displayed
         */
        public SportOutcomeItem(boolean displayed) {
            // Placeholder items wrap Outcome.EMPTY and always start with noPrice set, so they show
            // the no-price state until a price arrives.
            this.outcome = Outcome.EMPTY;
            this.priceDirection = PriceState.NONE;

            this.displayed = displayed;
            this.noPrice = true;
        }

        public SportOutcomeItem(@NonNull Outcome outcome) {
            this.outcome = outcome;
            this.priceDirection = PriceState.NONE;

            this.displayed = true;
            this.noPrice = !outcome.hasPrice();
        }

        public static SportOutcomeItem create(boolean visible) {
            return new SportOutcomeItem(visible);
        }

        /**
         * @param type        the type of update: SELCN, PRICE...
         * @param liveOutcome the live outcome to evaluate
         * @return  true if the outcome has been modified. False otherwise.
         */
        @CallSuper
        public boolean applyLiveOutcome(String type, @NonNull LiveMarket.LiveOutcome liveOutcome) {
            // Returning false for a non-matching id lets updateOutcomes keep searching; the first
            // match ends the loop.
            if (isDifferentOutcome(liveOutcome)) return false;

            switch (type) {
                case "PRICE":
                    applyLivePrice(liveOutcome);
                    break;
                case "SELCN":
                    applyLiveSelection(liveOutcome);
                    break;
            }
            // Any matching outcome counts as modified, even when the type is neither PRICE nor
            // SELCN.
            return true;
        }

        private boolean isDifferentOutcome(LiveMarket.LiveOutcome liveOutcome) {
            return this.outcome == null || !this.outcome.getId().equals(liveOutcome.getId());
        }

        private void applyLivePrice(LiveMarket.LiveOutcome liveOutcome) {
            this.updatePrice(this.toPrice(liveOutcome.getLivePrice()));
        }

        private void applyLiveSelection(LiveMarket.LiveOutcome liveOutcome) {
            this.setDisplayed(liveOutcome.isDisplayed());
            this.outcome.setStatusCode(liveOutcome.getStatus());
            // Notified before the price is applied, so the status change is visible even if the
            // price update returns early.
            notifyPropertyChanged(16);

            this.applyLivePrice(liveOutcome);
        }

        private int directionOf(float prevDecimal, float newDecimal) {
            // A previous decimal of zero means there was no earlier price to compare against, so
            // no direction is shown; suspended items show none either.
            if (prevDecimal == 0 || this.suspended) return PriceState.NONE;
            else if (prevDecimal < newDecimal) return PriceState.UP;
            else return PriceState.DOWN;
        }

        /**
         * Based on current state, determines and updates the next state on updates.
         *
         * @param newPrice the new received Price object
         */
        private void updatePrice(Price newPrice) {
            Price oldPrice = this.outcome.getCurrentPrice();
            // No price when the update carries none
            this.noPrice = newPrice == null;
            // The no-price state is notified before the equality check, so it updates even when
            // the price itself is unchanged.
            notifyPropertyChanged(16);

            // An identical price leaves the stored price and the direction as they were, so no
            // animation runs.
            if (oldPrice.equals(newPrice)) return;

            this.outcome.setCurrentPrice(newPrice);
            notifyPropertyChanged(12);
            this.priceDirection = directionOf(oldPrice.getDecimal(), newPrice.getDecimal());

            // The direction is recorded regardless, but the animation binding fires only while the
            // item is not suspended.
            if (!this.isEffectivelySuspended()) {
                notifyPropertyChanged(13);
            }
        }

        /**
         * Converts the new live price data into a Price object for update purposes.
         *
         * @param livePrice the new live price received
         * @return the price prepared to be set
         */
        private Price toPrice(LiveMarket.LivePrice livePrice) {
            return new Price.Builder()
                    .setType(this.outcome.getPriceType())
                    .setNum(livePrice.getFractionalNum())
                    .setDen(livePrice.getFractionalDen())
                    .setDec(livePrice.getDecimal())
                    .create();
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                PriceState.NONE,
                PriceState.UP,
                PriceState.DOWN
        })
        public @interface PriceState {

            // Used as the direction of price movement; bindPriceState maps UP to 2, NONE to 0 and
            // DOWN to 1 for the button.
            int DOWN = -1;
            int NONE = 0;
            int UP = 1;
        }

        public void setDisplayed(boolean visible) {
            if (this.displayed == visible) return;
            this.displayed = visible;
            notifyPropertyChanged(1);
        }

        public void setSuspended(boolean suspended) {
            // Unlike setDisplayed, this always notifies, even when the value has not changed.
            this.suspended = suspended;
            notifyPropertyChanged(16);
        }

        @Override
        public boolean equals(Object o) {
            boolean result;
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SportOutcomeItem that = (SportOutcomeItem) o;
            result = this.priceDirection == that.priceDirection;
            result = result && this.suspended == that.suspended;
            result = result && this.displayed == that.displayed;
            result = result && this.noPrice == that.noPrice;
            // Equality includes transient UI state such as price direction, so the same outcome
            // can compare unequal after an update.
            result = result && Objects.equals(this.outcome, that.outcome);
            return result;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.outcome, this.priceDirection, this.suspended,
                    this.displayed, this.noPrice);
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setSilkBase(String silkBase) {
            this.silkBase = silkBase;
        }

        public void setPriceDirection(int priceDirection) {
            this.priceDirection = priceDirection;
        }

        /**
         * Returns the wrapped outcome.
         */
        @Override
        @NonNull
        public Outcome getOutcome() {
            return this.outcome;
        }

        public String getId() {
            return this.outcome.getId();
        }

        @NonNull
        @Override
        public String getName() {
            return this.outcome.getName();
        }

        @BindingAdapter("priceState")
        public static void bindPriceState(StreamBetButton button, int priceDirection) {
            // Values outside the PriceState set trigger no animation.
            switch (priceDirection) {
                case PriceState.UP:
                    button.animatePriceChange(StreamBetButton.PriceAnimation.UP);
                    break;
                case PriceState.NONE:
                    button.animatePriceChange(StreamBetButton.PriceAnimation.NONE);
                    break;
                case PriceState.DOWN:
                    button.animatePriceChange(StreamBetButton.PriceAnimation.DOWN);
                    break;
            }
        }

        /**
         * Returns the pending price direction and resets it.
         *
         * @return one of the different price state directions.
         */
        @Bindable
        public int consumePriceDirection() {
            int state = this.priceDirection;
            // Reading clears the direction, so a second binding pass does not replay the same
            // price animation.
            this.priceDirection = PriceState.NONE;
            return state;
        }

        @Bindable
        public String getCurrentPriceText() {
            return this.outcome.getCurrentPriceAsString();
        }

        @Bindable
        public boolean isDisplayed() {
            return this.displayed;
        }

        // -1 when suspended, -2 when no price is available, 0 otherwise
        @Bindable
        public int getPriceState() {
            // Suspension takes precedence over a missing price, so a suspended item without a
            // price still reports -1.
            if (this.isEffectivelySuspended()) {
                return StreamBetButton.State.SUSPENDED;
            } else if (this.noPrice) {
                return StreamBetButton.State.INAPPLICABLE;
            } else {
                return StreamBetButton.State.ACTIVE;
            }
        }

        public boolean hasNoPrice() {
            return this.noPrice;
        }

        public boolean isEffectivelySuspended() {
            // Either the item's own flag, which the market pushes down, or the outcome's own
            // status suspends it.
            return this.suspended || this.outcome.isSuspended();
        }
    }
}
