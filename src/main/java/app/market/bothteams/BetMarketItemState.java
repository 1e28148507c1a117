/*
 * Builds the both-teams-to-score row from a market's outcome list. bindMarket lets the base class
 * store the market and outcomes first, then picks the Yes and No outcomes by name so each binds to
 * its own button. isBothTeamsMarket is the prefix test on the lower-cased market name.
 */
package app.market.bothteams;

import androidx.annotation.NonNull;

import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.teltalix.jalrarex.R;

import java.util.List;

/**
 * A "both teams to score" row: the Yes and the No outcome.
 */
public class BetMarketItemState extends SportBaseMarketItem {

    public SportOutcomeItem outcomeYes;
    public SportOutcomeItem outcomeNo;

    public static boolean isBothTeamsMarket(@NonNull Market market) {
        return market.getNameLowerCase().startsWith("bothteamstoscore");
    }

    @Override
    protected void bindMarket(Market market, List<SportOutcomeItem> outcomeItems) {
        super.bindMarket(market, outcomeItems);
        // Placeholders are set first, so a missing Yes or No leaves an empty button rather than
        // the outcome from the previous bind.
        outcomeYes = SportOutcomeItem.create(false);
        outcomeNo = SportOutcomeItem.create(false);
        for (SportOutcomeItem item : outcomeItems) {
            // Names are compared without regard to case. An outcome named neither Yes nor No is
            // ignored, and a later outcome with the same name replaces the earlier one.
            if ("Yes".equalsIgnoreCase(item.getName())) {
                outcomeYes = item;
            } else if ("No".equalsIgnoreCase(item.getName())) {
                outcomeNo = item;
            }
        }
    }

    @Override
    public String getName() {
        return market.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_both_teams;
    }
}
