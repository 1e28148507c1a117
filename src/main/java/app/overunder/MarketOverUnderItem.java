/*
 * Models an over/under row that can hold several markets, one per handicap, and shows the outcomes
 * of one of them at a time. addMarket stores each market with its outcome items in a map sorted by
 * handicap string and binds the first one added; the handicap picker rebinds another by its
 * handicap. Binding picks two outcomes to show, and their open flag follows isOpen, which is true
 * while the row is expanded or the event is suspended. Live updates either change suspension or go
 * to the outcomes of the market with the matching id.
 */
package app.overunder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.live.LiveMarket;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetScorePickerView;
import com.teltalix.jalrarex.R;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class MarketOverUnderItem extends SportBaseMarketItem {

    /**
     * Ordered by MarketHandicapComparator, so markets with equal handicap strings share one entry:
     * a later put keeps the first Market key and replaces its outcome list. Key lookups match on
     * handicap, not id.
     */
    private final SortedMap<Market, List<SportOutcomeItem>> outcomesByMarket = new TreeMap<Market, List<SportOutcomeItem>>(new MarketHandicapComparator());

    /**
     * The two outcomes the layout shows; bindMarket always sets both, using placeholders when the
     * market has too few outcomes.
     */
    private SportOutcomeItem firstOutcome;
    private SportOutcomeItem secondOutcome;

    /**
     * Every handicap passed to addMarket, deduplicated and kept in string order, e.g. 10.5 before
     * 2.5.
     */
    public SortedSet<String> handicaps = new TreeSet<>();

    public ObservableBoolean suspendedState = new ObservableBoolean();

    /**
     * True only when the sort name is exactly HL.
     */
    public static boolean isHandicapMarket(@NonNull Market market) {
        return market.getSortName().equals("HL");
    }

    @Bindable
    public SportOutcomeItem getFirstOutcome() {
        return firstOutcome;
    }

    @Bindable
    public SportOutcomeItem getSecondOutcome() {
        return secondOutcome;
    }

    @Override
    public String getName() {
        return market.getTemplateName();
    }

    @Bindable
    @Override
    public boolean isOpen() {
        return expanded || suspendedState.get();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_over_under;
    }

    @Override
    protected void bindMarket(@NonNull Market market, List<SportOutcomeItem> outcomes) {
        super.bindMarket(market, outcomes);
        // Expansion is applied before the two picks are chosen; the picks then get the combined
        // open state in refreshOutcomes.
        setExpanded(isMarketExpanded());

        // sports can have more than 2 outcomes, we know this is the over/under
        // so we are cherry picking the first for over and the last for under
        SportOutcomeItem firstOutcomeItem = null;
        SportOutcomeItem secondOutcomeItem = null;
        // For [A, B, C] this yields A and C; for [A] the second stays null until the placeholder
        // below fills it.
        for (SportOutcomeItem outcomeItem : outcomes) {
            if (firstOutcomeItem == null) {
                firstOutcomeItem = outcomeItem;
            } else {
                secondOutcomeItem = outcomeItem;
            }
        }

        // Placeholders stand in for missing picks, so neither getter returns null after a bind; an
        // empty list yields two placeholders.
        if (firstOutcomeItem == null) {
            firstOutcomeItem = SportOutcomeItem.create(false);
        }

        if (secondOutcomeItem == null) {
            secondOutcomeItem = SportOutcomeItem.create(false);
        }

        firstOutcome = firstOutcomeItem;
        secondOutcome = secondOutcomeItem;
        // Open state and change notifications are applied only after both fields are assigned.
        refreshOutcomes();
    }

    @Override
    public boolean onLive(Live live) {
        // Event-level updates only refresh suspension and return false; market updates return true
        // only when a stored market has the same id and its outcomes were dispatched.
        if (live.isEvent()) {
            setEvent(live.getEvent());
            return false;
        } else {
            LiveMarket liveMarket = live.getEvent().getMarket();
            if (liveMarket == null) {
                return false;
            }
            // A linear search by id is needed because the map is keyed by handicap.
            Map.Entry<Market, List<SportOutcomeItem>> marketEntry = findMarketEntry(liveMarket);
            if (marketEntry == null) {
                return false;
            }
            Market market = marketEntry.getKey();
            List<SportOutcomeItem> outcomes = outcomesByMarket.get(market);
            dispatch(live.getType(), market, liveMarket, outcomes.toArray(new SportOutcomeItem[outcomes.size()]));
            return true;
        }
    }

    @Nullable
    private Map.Entry<Market, List<SportOutcomeItem>> findMarketEntry(@NonNull LiveMarket liveMarket) {
        for (Map.Entry<Market, List<SportOutcomeItem>> marketEntry : outcomesByMarket.entrySet()) {
            Market market = marketEntry.getKey();
            if (market.getId().equals(liveMarket.getId())) {
                return marketEntry;
            }
        }
        return null;
    }

    @Override
    protected void setEvent(Live.Event event) {
        // Outcomes are refreshed after the flag changes, so a suspension opens them even while the
        // row is collapsed.
        suspendedState.set(event.isSuspended());
        notifyPropertyChanged(17);
        refreshOutcomes();
    }

    @Override
    public SportBaseMarketItem addMarket(@NonNull Live.Event event, @NonNull Market market) {
        // Records the handicap and stores the market with freshly built outcome items; only the
        // first market added is bound, while no market is set yet. Returns this for chaining.
        handicaps.add(market.getHandicap());
        List<SportOutcomeItem> outcomeItems = createOutcomeItems(market.getOutcomes());
        outcomesByMarket.put(market, outcomeItems);
        if (this.market == null) {
            bindMarket(market, outcomeItems);
        }
        return this;
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The early return skips notifications when nothing changes; otherwise every outcome
        // stored under the current market gets the new flag, not only the two shown.
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        notifyPropertyChanged(17);
        for (SportOutcomeItem outcomeItem : outcomesByMarket.get(market)) {
            outcomeItem.setOpen(this.expanded);
        }
    }

    /**
     * Handed to the score picker; each chosen handicap string rebinds the matching market.
     */
    public final StreamBetScorePickerView.ScoreSetListener handicapPickerListener =
            new StreamBetScorePickerView.ScoreSetListener() {

            @Override
            public void onScoreSet(String handicap) {
                onHandicapSelected(handicap);
            }
        };

    private void onHandicapSelected(String handicap) {
        // Scans in handicap order and binds the first market whose handicap equals the chosen
        // string; with no match nothing changes.
        for (Map.Entry<Market, List<SportOutcomeItem>> marketEntry : outcomesByMarket.entrySet()) {
            Market market = marketEntry.getKey();
            if (market.getHandicap().equals(handicap)) {
                bindMarket(market, marketEntry.getValue());
                return;
            }
        }
    }

    private void refreshOutcomes() {
        firstOutcome.setOpen(isOpen());
        secondOutcome.setOpen(isOpen());
        // property ids of the first and the second outcome
        notifyPropertyChanged(10);
        notifyPropertyChanged(18);
    }

    static final class MarketHandicapComparator implements Comparator<Market> {

        @Override
        public int compare(Market o1, Market o2) {
            // Plain string comparison, so 10.5 sorts before 2.5 and -1.5 before 0.5.
            return o1.getHandicap().compareTo(o2.getHandicap());
        }
    }
}
