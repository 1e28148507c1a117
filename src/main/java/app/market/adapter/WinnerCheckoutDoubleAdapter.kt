/*
 * Groups markets whose template name is exactly "Winner, Checkout and Double". Each row inflates
 * the three-way item layout into an over/under view holder that reports outcome clicks through
 * relayListener. Each sub-market is wrapped in a WinnerCheckoutDoubleController, which builds the
 * row's labels.
 */
package app.market.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.market2.MarketItem
import app.market2.MarketListAdapter
import app.ui.binding.VirtualThreeWayItemBinding
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.screen.stream.bet.virtual.adapter.market.group.DalroTecGroup
import app.outcome.OutcomeClickEvents
import app.dalrotec.MarketOverUnderAltViewHolder

class WinnerCheckoutDoubleAdapter(onOutcomeClickListener: OutcomeClickEvents.OutcomeClickListener) :
    DalroTecGroup(onOutcomeClickListener) {

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): MarketListAdapter.MarketViewHolder<*, *> {
        val binding = VirtualThreeWayItemBinding.inflateItem(layoutInflater, parent, false)
        return MarketOverUnderAltViewHolder(binding, relayListener)
    }

    override fun createGroup(subMarket: Market): MarketItem {
        return WinnerCheckoutDoubleController().setMarket(subMarket)
    }

    companion object {
        fun isWinnerCheckoutDouble(market: Market): Boolean {
            // The match is exact and case-sensitive, so any other spacing or capitalisation of the
            // template name returns false.
            return "Winner, Checkout and Double" == market.templateName
        }
    }
}
