/*
 * Fills the three buttons of a match result or head-to-head row. bindMarket keeps the base class's
 * work, then takes the outcomes by position, in the order the list gives them. Any slot the list
 * is too short to fill gets a placeholder. isSportMarket decides which markets reach this row.
 */
package app.market.sport;

import androidx.annotation.NonNull;

import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.teltalix.jalrarex.R;

import java.util.List;

/**
 * A match result (win/draw/win) or head-to-head row: up to three outcomes, in display order.
 */
public class SportMarketItemModel extends SportBaseMarketItem {

    public SportOutcomeItem firstOutcome;
    public SportOutcomeItem secondOutcome;
    public SportOutcomeItem thirdOutcome;

    /** Match result ("MR") and head-to-head ("HH") markets, by their meaning minor code. */
    public static boolean isSportMarket(@NonNull Market market) {
        return "MR".equals(market.getMeaningMinorCode()) || "HH".equals(market.getMeaningMinorCode());
    }

    @Override
    protected void bindMarket(Market market, List<SportOutcomeItem> outcomeItems) {
        super.bindMarket(market, outcomeItems);
        // A two-way market leaves the third button hidden.
        firstOutcome = outcomeItems.size() > 0 ? outcomeItems.get(0) : SportOutcomeItem.create(false);
        secondOutcome = outcomeItems.size() > 1 ? outcomeItems.get(1) : SportOutcomeItem.create(false);
        // Outcomes past the third are not shown. Example: a two-outcome head-to-head list fills
        // the first and second slots, and the third gets the placeholder.
        thirdOutcome = outcomeItems.size() > 2 ? outcomeItems.get(2) : SportOutcomeItem.create(false);
    }

    @Override
    public String getName() {
        return market.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_match_result;
    }
}
