/*
 * Supplies the market rows for a virtual event. createItems turns each market of a Datum into a
 * selectable row, and onCreateViewHolder builds the holder for that row's layout. Each market is
 * tested against a fixed series of checks and wrapped by the first one that accepts it, so the
 * order of the checks decides which wrapper a market gets. The three-way and two-way holders
 * receive the outcome listener, so outcome taps reach it; the group holder gets none.
 */
package dalrotec

import android.view.LayoutInflater
import android.view.ViewGroup
import app.market.adapter.WinnerCheckoutDoubleAdapter
import app.market2.VirtualUpcomingHolder
import app.market2.MarketListAdapter
import app.ui.binding.VirtualGroupMarketItemBinding
import app.ui.binding.VirtualThreeWayItemBinding
import app.ui.binding.VirtualTwoWayItemBinding
import app.market.darts.FirstThreeDarts
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.screen.stream.bet.virtual.adapter.market.group.DalroTecGroup
import com.teltalix.jalrarex.R
import app.outcome.OutcomeClickEvents
import namedhandicap.NamedHandicapItem
import app.market.MarketRules
import bothteams.BothTeamsItem
import app.dalrotec.MarketOverUnderAltViewHolder

class DalroTecAdapter(
        onItemClickListener: VirtualUpcomingHolder.ActionListener,
        onOutcomeClickListener: OutcomeClickEvents.OutcomeClickListener
) : MarketListAdapter(onItemClickListener, onOutcomeClickListener) {


    /**
     * viewType is a layout resource id, and any layout not listed here falls through to the
     * MarketListAdapter handling.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup,
                                    viewType: Int): MarketListAdapter.MarketViewHolder<*, *> {

        return when (viewType) {
            R.layout.item_market_virtual_group -> DalroTecGroup.MarketGroupViewHolder(VirtualGroupMarketItemBinding.inflate(inflater, parent, false))
            R.layout.item_market_virtual_three_way -> MarketOverUnderAltViewHolder(VirtualThreeWayItemBinding.inflateItem(inflater, parent, false),outcomeListener)
            R.layout.item_market_virtual_two_way -> DalroTecHandler(VirtualTwoWayItemBinding.inflate(inflater, parent, false), outcomeListener)
            else -> super.onCreateViewHolder(inflater, parent, viewType)
        }
    }

    /**
     * Rows come out in the same order as datum.markets. A market that no check accepts is dropped
     * without a row, and an empty market list gives an empty result.
     */
    override fun createItems(datum: Datum): List<MarketListAdapter.MarketViewHolder.SelectableItem> {
        val markets = datum.markets
        val result = mutableListOf<MarketListAdapter.MarketViewHolder.SelectableItem>()

        markets.forEach {
            // Branches are tried top to bottom and only the first match adds a row. For example, a
            // market passing both isSupportedMarket and BothTeamsItem.matches becomes only a
            // MarketRules row.
            when {
                MarketRules.isSupportedMarket(it) -> {
                    result.add(MarketRules().setMarket(it))
                }
                BothTeamsItem.matches(it) -> {
                    result.add(BothTeamsItem().toItem(it))
                }
                FirstThreeDarts.isFirstThreeDartsMarket(it) ->{
                    // The darts and named handicap wrappers also get datum.names, while the other
                    // wrappers see only the market.
                    result.add(FirstThreeDarts(datum.names).setMarket(it))
                }
                NamedHandicapItem.matches(it) ->{
                    result.add(NamedHandicapItem(datum.names).toItem(it))
                }

                WinnerCheckoutDoubleAdapter.isWinnerCheckoutDouble(it) -> {
                    result.add(WinnerCheckoutDoubleAdapter(outcomeListener).addMarket(it))
                }
            }
        }
        return result
    }
}
