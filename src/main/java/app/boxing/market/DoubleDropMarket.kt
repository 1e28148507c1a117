/*
 * Turns a boxing market whose outcomes come in several full groups of three into one carousel
 * item, and builds the holder that draws each page. toItem hands the market to the inherited
 * addMarket, and createGroup makes each page a MarketRules bound to the market it is given.
 * createViewHolder inflates the three-way row wired to relayListener, so taps travel back through
 * the group. BoxingMarketAdapter tries matches before any other test.
 */
package app.boxing.market

import android.view.LayoutInflater
import android.view.ViewGroup
import app.dalrotec.MarketOverUnderAltViewHolder
import app.market.MarketRules
import app.market2.MarketItem
import app.market2.MarketListAdapter
import app.outcome.OutcomeClickEvents
import app.ui.binding.VirtualThreeWayItemBinding
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.screen.stream.bet.virtual.adapter.market.group.DalroTecGroup

/**
 * A boxing market of several three-outcome groups, shown as a carousel of three-way rows (one
 * group a page); its clicks go through the group to the adapter's listener.
 */
class DoubleDropMarket(onOutcomeClickListener: OutcomeClickEvents.OutcomeClickListener) :
    DalroTecGroup(onOutcomeClickListener) {

    fun toItem(market: Market): MarketItem = addMarket(market)

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): MarketListAdapter.MarketViewHolder<*, *> =
        MarketOverUnderAltViewHolder(VirtualThreeWayItemBinding.inflateItem(layoutInflater, parent, false), relayListener)

    override fun createGroup(firstChildren: Market): MarketItem = MarketRules().setMarket(firstChildren)

    /**
     * Worked example for matches: 6 outcomes pass, since 6 > 3 and 6 % 3 == 0, giving two groups.
     * 3 outcomes fail the first test and 7 fail the second.
     */
    companion object {
        /**
         * Markets whose outcomes split into more than one group of three with none left over
         * (addMarket drops a remainder), other than the seconds-survived-and-outcome market that
         * has its own double-drop row.
         */
        fun matches(market: Market): Boolean =
            market.outcomes.size > 3 && market.outcomes.size % 3 == 0 &&
                !VirtualBoxingDropViewModel.isSecondsSurvivedMarket(market)
    }
}
