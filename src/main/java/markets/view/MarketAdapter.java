/*
 * Builds the rows of a market list from a Datum and keeps them in step with live updates. setDatum
 * walks the markets in order. Each one either starts a new row or is merged into the last row when
 * its names match, and a more-markets row is appended for markets not loaded. The result is stored
 * as pending rows. updateItems diffs the pending rows against the shown rows and applies the
 * change unless deferral is on, and setFiltering toggles deferral and reapplies. Live updates go
 * to the pending rows while deferred and to the shown rows otherwise, and onCreateViewHolder maps
 * each layout id to its holder type.
 */
package markets.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;

import app.market.bothteams.BetMarketItemState;
import app.market.bothteams.BothTeamsItemViewModel;
import sytavio.DoubleDropMarketPresenter;
import sytavio.DoubleDropMarketViewModel;
import app.market.drop.DropGroupMarketItem;
import app.market.drop.DropMarketViewHolder;
import app.market.drop.DoubleOddDropItem;
import app.market.more.MoreMarketsHandler;
import app.market.more.MoreMarketsItem;
import app.market4.MarketStateModel;
import app.market4.OutcomeModel;
import app.overunder.MarketOverUnderItem;
import app.overunder.MarketOverUnderViewHolder;
import app.market.score.ScorePickerPresenter;
import app.market.score.ScoreViewModel;
import app.market.sport.MarketHandler;
import app.market.sport.SportMarketItemModel;
import app.market.special.SpecialMarketItem;
import app.market.special.SpecialMarketViewHolder;
import app.outcome.OutcomeClickEvents;
import app.stream.racing.HorseRacingMarketItem;
import app.stream.racing.HorseRacingMarketPresenter;
import app.ui.binding.BothTeamsMarketBinding;
import app.ui.binding.CorrectScoreMarketBinding;
import app.ui.binding.HorseRacingItemBinding;
import app.ui.binding.MarketDoubleDropSingleOddBinding;
import app.ui.binding.SytaVioSingleOddBinding;
import app.ui.binding.MarketGroupItemBinding;
import app.ui.binding.MarketMatchResultBinding;
import app.ui.binding.MarketOverUnderItemBinding;
import app.ui.binding.MarketSingleDropDoubleOddItemBinding;
import app.ui.binding.ItemMarketSpecialBinding;
import app.ui.binding.MoreMarketsItemBinding;

import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetList;
import com.teltalix.jalrarex.R;

import markets.MarketItem;
import selection.GroupMarketSelection;
import stream.drop.MarketClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MarketAdapter extends OutcomeClickEvents<ViewDataBinding, MarketAdapter.ViewHolder.Row> implements Live.Observer {
    /**
     * One stateless comparator shared by every adapter for sorting outcomes.
     */
    private static final OutcomeComparator OUTCOME_ORDER = new OutcomeComparator();
    /**
     * Rows from the latest setDatum. They are kept after being applied, so deferred live updates
     * and hasNoPendingItems still see them.
     */
    private final List<ViewHolder.Row> pendingItems = new ArrayList<>();
    /**
     * While true, rebuilt rows are held in pendingItems and not pushed to the shown list.
     */
    private boolean deferred;

    private final MarketClickListener.DropClickListener dropRules;
    private final MoreMarketsHandler.MoreMarketsClickListener moreMarkets;
    /**
     * Passed into every horse-racing row built by addOutcomeMarkets.
     */
    String eventName;
    public MarketAdapter(OutcomeClickListener clickListener, MoreMarketsHandler.MoreMarketsClickListener moreMarkets, MarketClickListener.DropClickListener dropRules,String eventName) {
        super(clickListener);
        this.moreMarkets = moreMarkets;
        this.dropRules = dropRules;
        this.eventName=eventName;
    }

    /**
     * Sorts the market's own outcome list in place, changing the Datum's data, then adds one row
     * per outcome. For example, outcomes with display orders 2, 1, 1 and prices 1.5, 3.5, 2.0 come
     * out as (1, 2.0), (1, 3.5), (2, 1.5).
     */
    private void addOutcomeMarkets(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        Collections.sort(market.getOutcomes(), OUTCOME_ORDER);
        for (Outcome outcome : market.getOutcomes()) {
            markets.add(new HorseRacingMarketItem(datum.getLiveEvent(), market, outcome,datum.getName(),eventName));
        }
    }

    /**
     * Merges into the last row only when both first name and template name match, otherwise starts
     * a BetMarketItemState row. Only the last row is checked, so markets A(x,t), B(y,t), C(x,t)
     * give three rows, not two.
     */
    private void addSameNameMarket(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        if (markets.isEmpty()) {
            addDefaultRow(datum, market, markets);
        } else {
            GroupMarketSelection drop = markets.get(markets.size() - 1);
            if (drop.getMarket().getFirstName().equals(market.getFirstName()) && drop.getMarket().getTemplateName().equals(market.getTemplateName())) {
                drop.addMarket(datum.getLiveEvent(), market);
            } else {
                addDefaultRow(datum, market, markets);
            }
        }
    }

    /**
     * Same last-row merge rule as addSameNameMarket, but new rows are SportMarketItemModel.
     */
    private void addFirstNameOrNew(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        if (markets.isEmpty()) {
            addMatchResultRow(datum, market, markets);
        } else {
            GroupMarketSelection drop = markets.get(markets.size() - 1);
            if (drop.getMarket().getFirstName().equals(market.getFirstName()) && drop.getMarket().getTemplateName().equals(market.getTemplateName())) {
                drop.addMarket(datum.getLiveEvent(), market);
            } else {
                addMatchResultRow(datum, market, markets);
            }
        }
    }

    /**
     * Only the template name decides the merge here, so handicap markets with different first
     * names share a row when their templates match.
     */
    private void addTemplateMarket(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        if (markets.isEmpty()) {
            markets.add(new MarketOverUnderItem().addMarket(datum.getLiveEvent(), market));
        } else {
            GroupMarketSelection drop = markets.get(markets.size() - 1);
            if (drop.getMarket().getTemplateName().equals(market.getTemplateName())) {
                drop.addMarket(datum.getLiveEvent(), market);
            } else {
                markets.add(new MarketOverUnderItem().addMarket(datum.getLiveEvent(), market));
            }
        }
    }

    /**
     * After merging, a row that is still incomplete sends the market on to addSingleMarket, which
     * applies its own last-row check.
     */
    private void addGroupedMarket(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        if (markets.isEmpty()) {
            addDropMarket(datum, market, markets);
        } else {
            GroupMarketSelection drop = markets.get(markets.size() - 1);
            if (drop.getMarket().getFirstName().equals(market.getFirstName()) && drop.getMarket().getTemplateName().equals(market.getTemplateName())) {
                drop.addMarket(datum.getLiveEvent(), market);
                if (!drop.isComplete()) {
                    addSingleMarket(datum, market, markets);
                }
            } else {
                addDropMarket(datum, market, markets);
            }
        }
    }

    private void addSingleMarket(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        if (markets.isEmpty()) {
            addSpecialRow(datum, market, markets);
        } else {
            GroupMarketSelection last = markets.get(markets.size() - 1);
            if (last.getMarket().getFirstName().equals(market.getFirstName()) && last.getMarket().getTemplateName().equals(market.getTemplateName())) {
                last.addMarket(datum.getLiveEvent(), market);
            } else {
                addSpecialRow(datum, market, markets);
            }
        }
    }

    /**
     * The new drop row is kept only if this one market completes it. Otherwise it is discarded and
     * the market goes through addSingleMarket, which may merge it into the previous row or add a
     * special row.
     */
    private void addDropMarket(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        DropGroupMarketItem drop = new DropGroupMarketItem(outcomeListener, dropRules);
        drop.addMarket(datum.getLiveEvent(), market);

        if (drop.isComplete()) {
            markets.add(drop);
        } else {
            addSingleMarket(datum, market, markets);
        }
    }

    // Stops at the first row that handles the live update.
    private void dispatchLive(List<ViewHolder.Row> items, Live live) {
        for (int i = 0; i < items.size(); i++) {
            ViewHolder.Row row = items.get(i);
            if (row.onLive(live)) {
                break;
            }
        }
    }

    /**
     * The diff treats pendingItems as new and the shown list as old. The change is dispatched to
     * this adapter first, then the shown list's contents are swapped for the callback's result
     * list. calculateDiff runs on the calling thread.
     */
    private void updateItems() {
        if (deferred) {
            return;
        }
        StreamBetList.BetListAdapter.DiffCallback<ViewHolder.Row> callback = new ItemDiffer(pendingItems, getItems());
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this);
        getItems().clear();
        getItems().addAll(callback.getResultList());
    }

    /**
     * The more-markets row, if any, always goes after every market row.
     */
    private List<ViewHolder.Row> buildItems(Datum datum) {
        ArrayList<ViewHolder.Row> items = new ArrayList<>(buildMarketRows(datum));
        addMoreMarketsRow(items, datum);
        return items;
    }

    @NonNull
    private List<GroupMarketSelection> buildMarketRows(@NonNull Datum datum) {
        ArrayList<GroupMarketSelection> markets = new ArrayList<>();
        for (Market market : datum.getMarkets()) {
            if (datum.getCategoryId().equals("21")) {
                addOutcomeMarkets(datum, market, markets);
            } else if (OutcomeModel.isSingleOddMarket(market)) {
                addOverUnderRow(datum, market, markets);
            } else if (DoubleDropMarketViewModel.isDoubleResultMarket(market)) {
                addDoubleDropRow(datum, market, markets);
            } else if (DoubleOddDropItem.isDoubleOddMarket(market)) {
                addGroupedMarket(datum, market, markets);
            } else if (MarketOverUnderItem.isHandicapMarket(market)) {
                addTemplateMarket(datum, market, markets);
            } else if (SportMarketItemModel.isSportMarket(market)) {
                addFirstNameOrNew(datum, market, markets);
            } else if (BetMarketItemState.isBothTeamsMarket(market)) {
                addSameNameMarket(datum, market, markets);
            } else if (ScoreViewModel.isCorrectScore(market, datum.getCategoryCode())) {
                addNamesRow(datum, market, markets);
            } else {
                addSingleMarket(datum, market, markets);
            }
        }
        return markets;
    }

    /**
     * Replaces the pending rows completely. While deferral is on, they are not shown until
     * setFiltering(false).
     */
    public void setDatum(Datum datum) {
        pendingItems.clear();
        pendingItems.addAll(buildItems(datum));
        updateItems();
    }

    /**
     * Counts markets not loaded. For example, 12 in total with 9 loaded adds a row showing 3; if
     * the total is at or below the loaded count, no row is added.
     */
    protected void addMoreMarketsRow(List<ViewHolder.Row> items, Datum datum) {
        int total = datum.getMarketsCount() - datum.getMarkets().size();
        if (total > 0) {
            items.add(new MoreMarketsItem(total));
        }
    }

    @Override
    public void onLive(Live live) {
        if (deferred) {
            dispatchLive(pendingItems, live);
        } else {
            dispatchLive(getItems(), live);
        }
    }

    @Override
    @NotNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @LayoutRes int viewType) {
        switch (viewType) {
            case R.layout.item_market_match_result:
                return new MarketHandler(MarketMatchResultBinding.inflate(inflater, parent, false), outcomeListener);
            case R.layout.item_market_correct_score:
                return new ScorePickerPresenter(CorrectScoreMarketBinding.inflate(inflater, parent, false), outcomeListener);
            case R.layout.item_market_drop_group:
                return new MarketItem.ViewHolder(MarketGroupItemBinding.inflateItem(inflater, parent, false));
            case R.layout.item_market_horse_racing:
                return new HorseRacingMarketPresenter(HorseRacingItemBinding.inflateItem(inflater, parent, false), outcomeListener);
            case R.layout.item_market_group:
                return new MarketItem.ViewHolder(MarketGroupItemBinding.inflateItem(inflater, parent, false));
            case R.layout.item_market_both_teams:
                return new BothTeamsItemViewModel(BothTeamsMarketBinding.inflate(inflater, parent, false), outcomeListener);
            case R.layout.item_market_more_markets:
                return new MoreMarketsHandler(MoreMarketsItemBinding.inflate(inflater, parent, false), moreMarkets);
            case R.layout.item_market_over_under:
                return new MarketOverUnderViewHolder(MarketOverUnderItemBinding.inflate(inflater, parent, false), outcomeListener);
            case R.layout.item_market_double_drop_single_odd:
                return new DoubleDropMarketPresenter(MarketDoubleDropSingleOddBinding.inflate(inflater, parent, false), outcomeListener, dropRules);
            case R.layout.item_market_single_drop_double_odd:
                return new DropMarketViewHolder(MarketSingleDropDoubleOddItemBinding.inflate(inflater, parent, false), outcomeListener, dropRules);
            case R.layout.item_market_single_drop_single_odd:
                return new MarketStateModel(SytaVioSingleOddBinding.inflate(inflater, parent, false), outcomeListener, dropRules);
            case R.layout.item_market_special:
                return new SpecialMarketViewHolder(ItemMarketSpecialBinding.inflate(inflater, parent, false), outcomeListener);
            default:
                throw new IllegalArgumentException("Invalid viewType");
        }
    }

    /**
     * Passing true stops further updates (the call returns early). Passing false applies the
     * latest pending rows straight away.
     */
    public void setFiltering(boolean flag) {
        deferred = flag;
        updateItems();
    }

    private void addDefaultRow(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        markets.add(new BetMarketItemState().addMarket(datum.getLiveEvent(), market));
    }

    private void addNamesRow(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        markets.add(new ScoreViewModel(datum.getNames()).addMarket(datum.getLiveEvent(), market));
    }

    private void addDoubleDropRow(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        markets.add(new DoubleDropMarketViewModel().addMarket(datum.getLiveEvent(), market));
    }

    private void addMatchResultRow(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        markets.add(new SportMarketItemModel().addMarket(datum.getLiveEvent(), market));
    }

    private void addOverUnderRow(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        markets.add(new OutcomeModel().addMarket(datum.getLiveEvent(), market));
    }

    private void addSpecialRow(@NonNull Datum datum, @NonNull Market market, @NonNull List<GroupMarketSelection> markets) {
        markets.add(new SpecialMarketItem().addMarket(datum.getLiveEvent(), market));
    }

    /**
     * This can differ from hasNoItems while deferred, since the pending rows are not yet shown.
     */
    public boolean hasNoPendingItems() {
        return pendingItems.isEmpty();
    }

    public boolean hasNoItems() {
        return getItems().isEmpty();
    }

    /**
     * Rows are matched by their id as the content key. The constructor takes the new list first,
     * then the old one.
     */
    static class ItemDiffer extends StreamBetList.BetListAdapter.DiffCallback<ViewHolder.Row> {
        ItemDiffer(List<ViewHolder.Row> newItems, List<ViewHolder.Row> oldItems) {
            super(newItems, oldItems);
        }

        @Override
        public Object getContentKey(@NonNull ViewHolder.Row item) {
            return item.getId();
        }
    }

    /**
     * Sorts by display order ascending, and breaks ties by current price ascending. Float.compare
     * gives a total order even for NaN prices.
     */
    final static class OutcomeComparator implements Comparator<Outcome> {
        @Override
        public int compare(Outcome left, Outcome right) {
            int result = Integer.compare(left.getDisplayOrder(), right.getDisplayOrder());
            return result == 0 ? Float.compare(left.getCurrentPriceAsFloat(), right.getCurrentPriceAsFloat()) : result;
        }
    }

    /**
     * Base holder that keeps its data binding in a public field for subclasses and callers.
     */
    public static abstract class ViewHolder<B extends ViewDataBinding, I extends ViewHolder.Row> extends OutcomeClickEvents.OutcomeViewHolder<B, I> {
        public final B binding;

        public ViewHolder(B binding) {
            super(binding);
            this.binding = binding;
        }

        @Override
        public abstract void bind(I item);

        /**
         * getId keys a row in diffs. onLive returns true when the row handled the update, which
         * stops dispatchLive from offering it to later rows.
         */
        public interface Row extends OutcomeClickEvents.OutcomeViewHolder.ClickableItem {
            String getId();

            boolean onLive(Live live);
        }
    }
}
