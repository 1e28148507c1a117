/*
 * Row for a market that no other row claims, showing only its first outcome. A market with no
 * outcomes gets an empty placeholder, so the layout always has an outcome to bind.
 */
package app.market.special;

import com.weltadex.android.screen.stream.bet.sport.adapter.holder.market.SportBaseMarketItem;
import com.teltalix.jalrarex.R;

/**
 * A row for a market no other row takes: its name and its first outcome.
 */
public class SpecialMarketItem extends SportBaseMarketItem {

    public SportOutcomeItem getOutcomeItem() {
        return outcomeItems.isEmpty() ? SportOutcomeItem.create(false) : outcomeItems.get(0);
    }

    @Override
    public String getName() {
        return market.getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_market_special;
    }
}
