/*
 * Wraps a generic two-outcome market as a list item. matches defers to the inherited
 * isGenericMarket test, and toItem binds the market through setMarket.
 */
package bothteams

import app.market2.MarketItem
import betting.market.virtual.MarketOutcomeData
import com.weltadex.android.data.microservice.model.module.Market

/**
 * A two-outcome market with the generic codes, shown in the virtual two-way row.
 */
class BothTeamsItem : MarketOutcomeData() {

    fun toItem(market: Market): MarketItem = setMarket(market)

    companion object {
        fun matches(market: Market): Boolean = isGenericMarket(market)
    }
}
