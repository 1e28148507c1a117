/*
 * Recognizes the Under/Over 2.5 market. A market matches only when its template name equals that
 * exact label and it also passes the inherited isGenericMarket check.
 */
package market

import betting.market.virtual.MarketOutcomeData
import com.weltadex.android.data.microservice.model.module.Market

class UnderOverFilter : MarketOutcomeData() {
    companion object {
        private const val UNDER_OVER_2_5 = "Under/Over 2.5"

        @JvmStatic
        fun isUnderOverMarket(market: Market): Boolean {
            return (market.templateName == UNDER_OVER_2_5
                    && isGenericMarket(market))
        }
    }
}
