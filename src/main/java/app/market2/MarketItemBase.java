/*
 * A base observable item for one market. setMarket wraps each outcome of the market in an
 * OutcomeItem, then stores the market and wrappers through bindMarket. Subclasses hook in at
 * createOutcomeItem to replace wrappers, at onOutcomeAdded to set properties on each new one, and
 * at bindMarket to act once the whole list exists. Selection lives in the observable enabled flag,
 * which starts true.
 */
package app.market2;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.BaseObservable;

import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetButton;

import app.outcome.OutcomeItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class MarketItemBase extends BaseObservable implements MarketItem {
    public final ObservableBoolean enabled = new ObservableBoolean(true);
    protected Market market;
    protected List<OutcomeItem> outcomes;

    @Override
    public Market getMarket() {
        return market;
    }

    @CallSuper
    public MarketItem setMarket(@NonNull Market theMarket) {
        // The field is set before bindMarket runs, so an override that skips super still finds the
        // new list here. getOutcomes must not be null, because size is called on it.
        outcomes = createOutcomeItems(theMarket.getOutcomes());
        bindMarket(theMarket, outcomes);
        return this;
    }

    protected List<OutcomeItem> createOutcomeItems(List<Outcome> outcomes) {
        List<OutcomeItem> outcomeItems = new ArrayList<>(outcomes.size());
        for (Outcome outcome : outcomes) {
            outcomeItems.add(createOutcomeItem(outcome));
        }
        return outcomeItems;
    }

    /**
     * The default goes through extractOutcomeItem. An override that builds its own item skips
     * onOutcomeAdded unless it calls extractOutcomeItem.
     */
    protected OutcomeItem createOutcomeItem(Outcome outcome) {
        return extractOutcomeItem(outcome);
    }

    protected OutcomeItem extractOutcomeItem(Outcome outcome) {
        OutcomeItem outcomeItem = new OutcomeItem(outcome);
        onOutcomeAdded(outcomeItem);
        return outcomeItem;
    }

    protected void bindMarket(Market theMarket, List<OutcomeItem> outcomes) {
        this.market = theMarket;
        this.outcomes = outcomes;
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is stored as enabled, so a deselected item reads as disabled in bindings.
        enabled.set(selected);
    }

    /**
     * Called right after an outcome item gets created.
     *
     * @param outcome to set properties to
     */
    protected void onOutcomeAdded(@NonNull OutcomeItem outcome) {}

    public static class OutcomeItem extends BaseObservable implements OutcomeItemModel {
        private final Outcome outcome;
        @Nullable
        private final String nameOverride;

        public OutcomeItem() {
            // Placeholder item that wraps the shared empty outcome; its display state is INAPPLICABLE
            // instead of ACTIVE.
            this(Outcome.EMPTY);
        }

        public OutcomeItem(@NonNull Outcome outcome) {
            this(outcome, null);
        }

        public OutcomeItem(Outcome outcome, @Nullable String nameOverride) {
            this.outcome = outcome;
            this.nameOverride = nameOverride;
        }

        @NonNull
        @Override
        public Outcome getOutcome() {
            return outcome;
        }

        @NonNull
        @Override
        public String getName() {
            // A non-null override wins over the outcome's own name.
            return (nameOverride == null) ? outcome.getName() : nameOverride;
        }

        /**
         * Only the outcome counts for hashing and equality. Two items over the same outcome with
         * different name overrides are equal.
         */
        @Override
        public int hashCode() {
            return Objects.hash(outcome);
        }

        @Bindable
        public String getPriceText() {
            return outcome.getCurrentPriceAsString();
        }

        @Bindable
        public int getDisplayState() {
            // An empty outcome, as in the no-argument placeholder, gives INAPPLICABLE.
            return outcome.isEmpty() ? StreamBetButton.State.INAPPLICABLE : StreamBetButton.State.ACTIVE;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The exact-class check means a subclass instance never equals a base instance.
            if (o == null || getClass() != o.getClass()) return false;
            OutcomeItem that = (OutcomeItem) o;
            return Objects.equals(outcome, that.outcome);
        }
    }
}
