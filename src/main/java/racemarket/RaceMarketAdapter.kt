/*
 * Turns a Datum into racing rows and supplies the holder for them; every other view type goes to
 * the base MarketListAdapter. Each row gets its own RacingMarket, built from one runner and then
 * given the whole market. Rows of the same market therefore share that market but carry different
 * runners.
 */
package racemarket

import android.view.LayoutInflater
import android.view.ViewGroup
import app.market2.MarketListAdapter
import app.market2.VirtualUpcomingHolder
import app.outcome.OutcomeClickEvents
import app.ui.binding.VirtualRacingItemBinding
import com.weltadex.android.data.microservice.model.module.Datum
import com.teltalix.jalrarex.R
import racing.RacingMarket
import racing.RacingOutcome

/**
 * Market list adapter for virtual races: one racing row for each runner of each market, in the
 * order of datum.markets and their outcomes.
 */
class RaceMarketAdapter(
    onItemClickListener: VirtualUpcomingHolder.ActionListener,
    onOutcomeClickListener: OutcomeClickEvents.OutcomeClickListener
) : MarketListAdapter(onItemClickListener, onOutcomeClickListener) {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): MarketViewHolder<*, *> {
        return when (viewType) {
            R.layout.item_market_virtual_racing -> RacingOutcome(
                VirtualRacingItemBinding.inflateItem(inflater, parent, false),
                outcomeListener
            )
            else -> super.onCreateViewHolder(inflater, parent, viewType)
        }
    }

    override fun createItems(datum: Datum): List<MarketViewHolder.SelectableItem> {
        // flatMap joins all markets into one list. For example, two markets with 6 and 8 runners
        // give 14 rows, and a market with no outcomes adds none.
        return datum.markets.flatMap { market ->
            market.outcomes.map { runner -> RacingMarket(runner).setMarket(market) }
        }
    }
}
