/*
 * Shows a market whose outcomes come in Over/Under pairs, one pair at a time. As outcome items
 * arrive through onOutcomeItemCreated, they are grouped by the first word of their name into
 * pairs, kept in arrival order. The first pair to get both sides becomes the selection, and the
 * bindable getters read from it. getOptions offers the other complete pairs in a drop-down, and
 * onOptionSelected switches to the picked pair. Every switch notifies three bound properties so
 * the view refreshes.
 */
package app.market.drop;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.teltalix.jalrarex.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import stream.drop.DropItems;
import stream.drop.OddsBindingAdapter;

public class DoubleOddDropItem extends OddsBindingAdapter {

    /**
     * Insertion order decides which complete pair is picked first and the order of the drop-down
     * options.
     */
    private final Map<String, OutcomesPair> pairsByName = new LinkedHashMap<>();  //ordered
    @Nullable
    private OutcomesPair selectedPair;

    /**
     * Every selection change, whether the first automatic pick or a drop-down choice, goes through
     * here so all bound values refresh together.
     */
    private void selectOutcomePair(OutcomesPair newSelection) {
        selectedPair = newSelection;
        notifyPropertyChanged(11);
        notifyPropertyChanged(10);
        notifyPropertyChanged(18);
    }

    /**
     * Both conditions must hold, and String.matches needs the whole name to match a pattern. For
     * example, "Match Result & Over/Under 2.5 Goals" with 6 outcomes qualifies, while the same
     * name with 5 outcomes does not.
     */
    public static boolean isDoubleOddMarket(@NonNull Market market) {
        final int count = market.getOutcomes().size();
        final String name = market.getName();
        return count % 2 == 0 &&
                (name.matches("Match Result (and|&) Over/Under .* Goals")
                        || name.matches("Both Teams to Score (and|&) Over/Under .* Goals")
                        || name.matches("(1st|First) Half (and|&) Over/Under .* Goals")
                        || name.matches("(2nd|Second) Half (and|&) Over/Under .* Goals"));
    }

    // The pair key is the first word of the outcome name.
    private String extractKey(SportBaseMarketItem.SportOutcomeItem outcome) {
        // For example, an outcome named "Home Over 2.5" gets the key "Home".
        final String[] split = outcome.getName().split(" ");
        if (split.length > 0) {
            return split[0];
        }

        return "";
    }

    @Override
    protected void onOutcomeItemCreated(@NonNull SportBaseMarketItem.SportOutcomeItem outcome) {
        final String key = extractKey(outcome);
        OutcomesPair pair = pairsByName.get(key);
        // The first outcome with a new key creates its pair, and later outcomes with the same key
        // fill in its sides.
        if (pair == null) {
            pair = new OutcomesPair(key);
            pairsByName.put(key, pair);
        }
        // "Over" is tested first, so a name containing both words fills only the over side. A name
        // with neither word leaves the pair unchanged. A second outcome for the same side replaces
        // the first one.
        if (outcome.getName().contains("Over")) {
            pair.setOverOutcome(outcome);
        } else if (outcome.getName().contains("Under")) {
            pair.setUnderOutcome(outcome);
        }

        // Only the first pair to become complete is chosen here. Later complete pairs never
        // replace a selection that is already set.
        if (selectedPair == null && !pair.isIncomplete()) {
            selectOutcomePair(pair);
        }
    }

    @Bindable
    public SportBaseMarketItem.SportOutcomeItem getOverOutcome() {
        // Until a pair is selected, a new item from create(false) is returned, so the binding
        // receives an object rather than null.
        if (selectedPair == null) {
            return SportBaseMarketItem.SportOutcomeItem.create(false);
        }
        return selectedPair.getOverOutcome();
    }

    @Bindable
    public SportBaseMarketItem.SportOutcomeItem getUnderOutcome() {
        if (selectedPair == null) {
            return SportBaseMarketItem.SportOutcomeItem.create(false);
        }
        return selectedPair.getUnderOutcome();
    }

    @Bindable
    public String getSelectedName() {
        if (selectedPair == null) {
            return "";
        }
        return selectedPair.name;
    }

    @Override
    public boolean isComplete() {
        // With six outcomes in three pairs, 6 / 3 = 2 and the check passes. With no pairs there
        // is nothing to show, so the market is not complete.
        if (pairsByName.isEmpty() || outcomeItems.size() / pairsByName.size() % 2 != 0) {
            return false;
        }
        // Each pair needs both sides, so one half-filled pair makes the whole market incomplete.
        for (OutcomesPair pair : pairsByName.values()) {
            if (pair.isIncomplete()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<DropItems.DropItem> getOptions(Button dropButton) {
        final List<DropItems.DropItem> items = new ArrayList<>(pairsByName.size());
        for (OutcomesPair pair : pairsByName.values()) {
            // Pairs are equal when their names match, so the current selection is left out by
            // name. Incomplete pairs are never offered.
            if (pair.isIncomplete()
                    || pair.equals(selectedPair)) {
                continue;
            }
            items.add(new DropItems.DropItem(pair.name, pair));
        }
        return items;
    }

    @Override
    public void onOptionSelected(Button dropButton, DropItems.DropItem item) {
        // getOptions stores an OutcomesPair as each item's value, so this cast holds for items
        // built there.
        selectOutcomePair(((OutcomesPair) item.value));
    }

    public boolean canSwitchPair() {
        // The count includes every keyed pair, whether complete or not.
        return selectedPair != null && pairsByName.size() > 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_single_drop_double_odd;
    }

    @Override
    public String getName() {
        return market.getName();
    }

    /**
     * One Over outcome and one Under outcome sharing a key. Each side stays null until its outcome
     * arrives.
     */
    static class OutcomesPair {
        final String name;
        SportBaseMarketItem.SportOutcomeItem overOutcome;
        SportBaseMarketItem.SportOutcomeItem underOutcome;

        OutcomesPair(String name) {
            this.name = name;
        }

        boolean isIncomplete() {
            return overOutcome == null || underOutcome == null;
        }

        SportBaseMarketItem.SportOutcomeItem getOverOutcome() {
            return overOutcome;
        }

        void setOverOutcome(SportBaseMarketItem.SportOutcomeItem overOutcome) {
            this.overOutcome = overOutcome;
        }

        SportBaseMarketItem.SportOutcomeItem getUnderOutcome() {
            return underOutcome;
        }

        void setUnderOutcome(SportBaseMarketItem.SportOutcomeItem underOutcome) {
            this.underOutcome = underOutcome;
        }

        @Override
        public String toString() {
            return "OutcomesPair{" +
                    "name='" + name + '\'' +
                    ", overOutcome=" + overOutcome +
                    ", underOutcome=" + underOutcome +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            OutcomesPair that = (OutcomesPair) o;
            return Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    }
}
