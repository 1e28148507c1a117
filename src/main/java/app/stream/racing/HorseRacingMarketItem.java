/*
 * A market row that wraps one outcome of a horse race market and exposes it as a market with a
 * single outcome. The outcome's racing form and a silk base URL give the runner's silk image path,
 * and selection changes push that base to the outcome item. Live updates for the whole event only
 * replace the event. Selection and market updates for another outcome or market are dropped, and
 * everything else goes to the base class's dispatch.
 */
package app.stream.racing;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.live.LiveMarket;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.teltalix.jalrarex.R;

import markets.view.MarketAdapter;

public class HorseRacingMarketItem extends SportBaseMarketItem implements MarketAdapter.ViewHolder.Row {
    private final SportOutcomeItem outcomeItem;
    private final String marketName;
    /**
     * Base URL that getSilkPath joins with the runner's silk name; it is also handed to the
     * outcome item on each selection change.
     */
    String silkBase;

    public HorseRacingMarketItem(@NonNull Live.Event event,
                                 @NonNull Market market,
                                 @NonNull Outcome outcome,
                                 String marketName,
                                 String silkUrl) {
        this.event = event;
        this.market = market;
        this.outcomeItem = createOutcomeItem(outcome);
        // The base class sees this item as a market with exactly one outcome.
        this.outcomeItems = java.util.Collections.singletonList(outcomeItem);
        this.marketName = marketName;
        this.silkBase = silkUrl;
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        // An unchanged state returns early, so the silk base push and the property notification
        // happen only on a real change.
        if (this.selected == selected) return;
        this.selected = selected;
        this.outcomeItem.setSilkBase(silkBase);
        notifyPropertyChanged(17);
    }

    public String getSilkPath() {
        Outcome.RacingForm racingForm = outcomeItem.getOutcome().getRacingForm();
        // With no racing form or an empty base the path is "". For example, base "cdn/silks" and
        // silk name "a.png" give "cdn/silks/a.png", and a base that already ends in "/" is joined
        // without a second slash.
        if (racingForm == null || silkBase.isEmpty()) {
            return "";
        }
        return silkBase.endsWith("/") ? silkBase + racingForm.getSilkName() : silkBase + "/" + racingForm.getSilkName();
    }

    @Override
    public int hashCode() {
        // Combines the outcome item and market hashes with the usual 31 multiplier, counting null
        // as 0.
        int result = outcomeItem != null ? outcomeItem.hashCode() : 0;
        result = 31 * result + (market != null ? market.hashCode() : 0);
        return result;
    }

    @Override
    public boolean onLive(Live data) {
        // Event-level updates only refresh the event, and no market dispatch follows.
        if (data.isEvent()) {
            setEvent(data.getEvent());
            return false;
        }

        LiveMarket liveMarket = data.getEvent().getMarket();
        if (liveMarket == null) {
            return false;
        }

        // && binds tighter than ||, so the filter reads (SELCN and other outcome) or (EVMKT and
        // other market); any other type goes straight to dispatch.
        String type = data.getType();
        LiveMarket.LiveOutcome liveOutcome = liveMarket.getOutcome();
        // Updates addressed to another outcome or market are ignored
        if (type.equals("SELCN") && isOtherOutcome(liveOutcome) || type.equals("EVMKT") && isOtherMarket(liveMarket)) {
            return false;
        }

        dispatch(type, market, liveMarket, outcomeItem);
        // onLive returns false on every path.
        return false;
    }

    private boolean isOtherMarket(LiveMarket liveMarket) {
        return !market.getId().equals(liveMarket.getId());
    }

    private boolean isOtherOutcome(LiveMarket.LiveOutcome liveOutcome) {
        // A null live outcome counts as another outcome, so a SELCN update without one is dropped.
        return liveOutcome == null || !liveOutcome.getId().equals(outcomeItem.getOutcome().getId());
    }

    @Bindable
    public SportOutcomeItem getOutcomeItem() {
        return outcomeItem;
    }

    @Override
    public String getId() {
        return outcomeItem.getId();
    }

    @Override
    @NonNull
    public String getName() {
        // The label depends only on whether the market offers each way.
        return market.isEachWayAvailable() ? "Win or E/W" : "To Win";
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_horse_racing;
    }
}
