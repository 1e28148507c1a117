/*
 * Checks whether a market is the three-way seconds-survived kind by matching its template name
 * exactly.
 */
package app.market3

import com.weltadex.android.data.microservice.model.module.Market
import app.dalrotec.OutcomeAdapterBase

class SecondsSurvivedMarket : OutcomeAdapterBase() {

    companion object {
        fun isSecondsSurvivedMarket(market: Market): Boolean {
            return market.templateName == "Seconds Survived (3 way)"
        }
    }
}
