/*
 * Extends MarketListAdapter for virtual football lists in two ways. createItems turns each market
 * of a Datum into a selectable item by testing it against a chain of matchers. onCreateViewHolder
 * maps the row layouts those items use to the holders that bind them. Five layout ids get their
 * own holder, and any other view type falls back to the base adapter. Only the double-drop and
 * total-number holders receive the drop listener, which the constructor keeps as a property; the
 * item and outcome listeners go straight to the base adapter.
 */
package dropdownmarket

import android.view.LayoutInflater
import android.view.ViewGroup
import app.betting.doublechance.DoubleChanceViewModel
import app.betting.scorepicker.CorrectScoreViewModel
import app.dalrotec.MarketOverUnderAltViewHolder
import app.market.MarketRules
import app.market2.MarketListAdapter
import app.market2.VirtualUpcomingHolder
import app.outcome.OutcomeClickEvents
import app.stream.sport.SportMarketPresenter
import app.ui.binding.VirtualCorrectScoreBinding
import app.ui.binding.VirtualFootballSingleOddDoubleDropBinding
import app.ui.binding.VirtualThreeWayItemBinding
import app.ui.binding.VirtualTotalNumberBinding
import app.ui.binding.VirtualTwoWayItemBinding
import bothteams.BothTeamsItem
import com.weltadex.android.data.microservice.model.module.Datum
import com.teltalix.jalrarex.R
import dalrotec.DalroTecHandler
import dalrotec.MarketItemPresenter
import market.UnderOverFilter
import stream.drop.MarketClickListener
import totalnumber.TotalNumberViewModel
import virtualhandler.ViewModelClickHandler

/**
 * Market list adapter for virtual football: three-way, two-way, correct-score rows and the rows
 * with drop buttons, whose drop clicks go to the drop listener.
 */
class DropdownMarketAdapter(
    onItemClickListener: VirtualUpcomingHolder.ActionListener,
    onOutcomeClickListener: OutcomeClickEvents.OutcomeClickListener,
    private val dropButtonListener: MarketClickListener.DropClickListener
) : MarketListAdapter(onItemClickListener, onOutcomeClickListener) {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int,
    ): MarketViewHolder<*, *> {
        // The view type is compared with layout resource ids, so each case both names the row
        // layout and picks the holder that binds it.
        return when (viewType) {
            R.layout.item_market_virtual_three_way -> MarketOverUnderAltViewHolder(
                VirtualThreeWayItemBinding.inflateItem(inflater, parent, false), outcomeListener
            )
            R.layout.item_market_virtual_two_way -> DalroTecHandler(
                VirtualTwoWayItemBinding.inflate(inflater, parent, false), outcomeListener
            )
            R.layout.item_market_virtual_correct_score -> SportMarketPresenter(
                VirtualCorrectScoreBinding.inflate(inflater, parent, false), outcomeListener
            )
            R.layout.item_market_virtual_football_single_odd_double_drop -> MarketItemPresenter(
                VirtualFootballSingleOddDoubleDropBinding.inflate(inflater, parent, false),
                outcomeListener, dropButtonListener
            )
            // Total-number rows come from TotalNumberViewModel, whose layoutId is this same
            // layout, so the two must change together.
            R.layout.item_market_virtual_total_number -> ViewModelClickHandler(
                VirtualTotalNumberBinding.inflate(inflater, parent, false),
                outcomeListener, dropButtonListener
            )
            else -> super.onCreateViewHolder(inflater, parent, viewType)
        }
    }

    /**
     * One item per recognised market, in the order of datum.markets; the first matching kind
     * wins (correct score before the number totals), markets matching none are left out.
     */
    override fun createItems(datum: Datum): List<MarketViewHolder.SelectableItem> {
        val result = mutableListOf<MarketViewHolder.SelectableItem>()
        datum.markets.forEach {
            when {
                // Every branch builds a fresh item for each market, so no item is shared between
                // rows or between calls.
                MarketRules.isSupportedMarket(it) -> result.add(MarketRules().setMarket(it))
                DoubleChanceViewModel.matches(it) -> result.add(DoubleChanceViewModel().setMarket(it))
                // Only the correct-score item gets the event's participant names, datum.names,
                // besides the market.
                CorrectScoreViewModel.matches(it) -> result.add(CorrectScoreViewModel(datum.names).setMarket(it))
                UnderOverFilter.isUnderOverMarket(it) -> result.add(UnderOverFilter().setMarket(it))
                // Both-teams markets are turned into items with toItem, while the other kinds use
                // setMarket.
                BothTeamsItem.matches(it) -> result.add(BothTeamsItem().toItem(it))
                TotalNumberViewModel.matches(it) -> result.add(TotalNumberViewModel().setMarket(it))
            }
        }
        return result
    }
}
