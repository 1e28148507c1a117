package jalvedor

import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.source.betting.model.BetResult
import com.weltadex.android.data.web.localStorage.model.User

/**
 * Contract for reporting jalvedor activity; implementations turn domain objects into analytics
 * events and send them, returning nothing to the caller.
 */
interface JalvedorTracker {
    fun trackBetPlaced(betResult: BetResult, eventDetails: Datum, selectionDetails: Market, userCurrency: String)
    fun trackUser(user: User)
    fun trackView(eventDetails: Datum, eventUrl: String)

    /**
     * Reports only the totals and receipt reference of a placed bet, without per-selection
     * details.
     */
    fun trackTransactionSummary(betResult: BetResult, userCurrency: String)
}
