/*
 * Adapter for the virtual boxing market list. createItems sorts each market of a datum into a row
 * type by a chain of tests. onCreateViewHolder maps each row's layout id to the holder that draws
 * it, falling back to MarketListAdapter for other layouts. Outcome taps go to the shared outcome
 * listener, while drop-button taps reach only the single-odd double-drop holder. addBettingItems
 * merges adjacent over/under markets into one item, so there can be fewer items than accepted
 * markets.
 */
package boxingmarket

import android.view.LayoutInflater
import android.view.ViewGroup
import app.boxing.market.DoubleDropMarket
import app.boxing.market.VirtualBoxingDropViewModel
import app.outcome.OutcomeClickEvents
import app.market2.MarketListAdapter
import app.market2.VirtualUpcomingHolder
import app.market3.SecondsSurvivedMarket
import outcome.MethodOfVictoryMapper
import selection.SelectionStateViewModel
import app.stream.sport.SportMarketPresenter
import app.ui.binding.ItemMarketVirtualBoxingBinding
import app.ui.binding.VirtualCorrectScoreBinding
import app.ui.binding.VirtualGroupMarketItemBinding
import app.ui.binding.DalroTecOverUnderBinding
import app.ui.binding.VirtualThreeWayItemBinding
import app.dalrotec.MarketOverUnderAltViewHolder
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.screen.stream.bet.virtual.adapter.market.group.DalroTecGroup
import com.teltalix.jalrarex.R
import overunder.MarketPresenter
import overunder.VirtualOverUnderItem
import stream.drop.MarketClickListener

/**
 * The item and outcome listeners go to the base adapter. The drop listener is kept here because
 * the base constructor takes only those two.
 */
class BoxingMarketAdapter(
    onItemClickListener: VirtualUpcomingHolder.ActionListener,
    onOutcomeClickListener: OutcomeClickEvents.OutcomeClickListener,
    onDropButtonClickListener: MarketClickListener.DropClickListener
) : MarketListAdapter(
    onItemClickListener,
    onOutcomeClickListener
) {

    /**
     * Kept for the boxing double-drop holder, the only view type here that takes drop clicks.
     */
    private val dropButtonListener = onDropButtonClickListener

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): MarketViewHolder<*, *> {
        // View types are layout ids; any layout not listed falls back to the base adapter's
        // holders.
        return when (viewType) {
            // The pages made by DoubleDropMarket use this same holder with the group's relay
            // listener. Here it reports straight to the adapter's outcome listener.
            R.layout.item_market_virtual_three_way -> MarketOverUnderAltViewHolder(
                VirtualThreeWayItemBinding.inflateItem(inflater, parent, false),
                outcomeListener
            )
            R.layout.item_market_virtual_boxing_single_odd_double_drop -> SelectionStateViewModel(
                ItemMarketVirtualBoxingBinding.inflate(inflater, parent, false),
                outcomeListener, dropButtonListener
            )
            R.layout.item_market_virtual_group -> {
                // The group holder gets no listener; taps inside its pages travel through the
                // group item's own relay listener.
                DalroTecGroup.MarketGroupViewHolder(
                    VirtualGroupMarketItemBinding.inflate(inflater, parent, false),
                )
            }
            R.layout.item_market_virtual_correct_score -> {
                SportMarketPresenter(
                    VirtualCorrectScoreBinding.inflate(inflater, parent, false),
                    outcomeListener
                )
            }
            R.layout.item_market_virtual_over_under -> {
                MarketPresenter(
                    DalroTecOverUnderBinding.inflate(inflater, parent, false),
                    outcomeListener
                )
            }

            else -> super.onCreateViewHolder(inflater, parent, viewType)
        }
    }

    /**
     * Each market goes to the first branch whose matches() accepts it, so branch order decides
     * precedence; markets matching none are dropped.
     */
    override fun createItems(datum: Datum): List<MarketViewHolder.SelectableItem> {
        // Items follow the order of datum.markets, except that merged over/under markets share the
        // position of the first market in their run.
        return ArrayList<MarketViewHolder.SelectableItem>().apply {
            datum.markets.forEach { market ->
                when {
                    // This test runs first, so a market of six or more outcomes in whole threes
                    // becomes a carousel even when a later test would also accept it. The
                    // seconds-survived market is kept out by matches itself.
                    DoubleDropMarket.matches(market) -> {
                        add(DoubleDropMarket(outcomeListener).toItem(market))
                    }
                    MethodOfVictoryMapper.isFightOutcomeMarket(market) -> {
                        add(MethodOfVictoryMapper().setMarket(market))
                    }
                    SecondsSurvivedMarket.isSecondsSurvivedMarket(market) -> {
                        add(SecondsSurvivedMarket().setMarket(market))
                    }
                    // VirtualBoxingDropViewModel.isSecondsSurvivedMarket is a different test from
                    // SecondsSurvivedMarket's method of the same name. A market that both accept
                    // goes to the earlier SecondsSurvivedMarket branch.
                    VirtualBoxingDropViewModel.isSecondsSurvivedMarket(market) -> {
                        add(VirtualBoxingDropViewModel().setMarket(market))
                    }
                    // Over/under markets go through addBettingItems, which can fold adjacent ones
                    // into one item instead of adding one per market.
                    VirtualOverUnderItem.isSecondsSurvivedMarket(market) -> {
                        addBettingItems(market, this)
                    }
                }
            }
        }
    }

    /**
     * Gives the market to the trailing VirtualOverUnderItem if the list ends with one, otherwise
     * appends a new item, so a run of adjacent over/under markets shares one item.
     */
    fun addBettingItems(
        market: Market, items: MutableList<in MarketViewHolder.SelectableItem>
    ) {
        // An empty list has no last element to inspect; last() would throw.
        if (items.isEmpty()) {
            items.add(VirtualOverUnderItem().setMarket(market))
            return
        }

        // Example: over/under markets A and B, then a method-of-victory market, then over/under C
        // give three items: one holding A and B, the method-of-victory row, and a new item for C.
        // A market that no branch accepts adds nothing, so over/under markets on either side of it
        // still merge.
        items.last().let {
            when (it) {
                is VirtualOverUnderItem -> {
                    // The existing item receives this market too; no new item is added.
                    it.setMarket(market)
                }
                else -> items.add(VirtualOverUnderItem().setMarket(market))
            }
        }
    }

}
