/*
 * Decides whether a market is supported: any "Match Betting" template, or a "Win/Draw/Win"
 * template with minor code "MR" and major code "-". Because && binds before ||, the codes are
 * checked only for Win/Draw/Win.
 */
package app.market

import com.weltadex.android.data.microservice.model.module.Market
import kotlin.jvm.JvmStatic
import app.dalrotec.OutcomeAdapterBase

class MarketRules: OutcomeAdapterBase() {

    companion object {
        @JvmStatic
        fun isSupportedMarket(market: Market): Boolean {
            return market.getTemplateName() == "Match Betting"
                    || market.getTemplateName() == "Win/Draw/Win" && market.getMeaningMinorCode() == "MR" && market.getMeaningMajorCode() == "-"
        }
    }
}
