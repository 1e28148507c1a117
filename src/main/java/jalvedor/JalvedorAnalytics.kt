/*
 * Implements JalvedorTracker by mapping bets, users and page views into payload objects and
 * handing them to the Qubit SDK as named events. The SDK is started once in the constructor. Every
 * track method funnels through sendEvent, which sends the payload under the name held by its
 * EventType. Bet placement and transaction summary both build their totals with buildTotals.
 */
package jalvedor

import android.content.Context
import android.net.Uri
import app.bet.request.AnalyticsPage
import app.bet.request.BetPlaceRequest
import app.bet.request.JalvedorTransactionRequest
import app.bet.request.UserRequest
import ixdelia.IxdeLia
import ixdelia.IxdeLia.PotentialReturn
import ixdelia.IxdeLia.Price
import ixdelia.BetTotals
import ixdelia.BetTotals.Amount
import ixdelia.BetTotals.TotalPotential
import ixdelia.BetTotals.TotalStake
import ixdelia.ReceiptRef
import ixdelia.UserPayload
import ixdelia.UserPayload.Balance
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.source.betting.model.BetResult
import com.weltadex.android.data.web.localStorage.model.User
import javax.inject.Singleton
import com.qubit.android.sdk.api.QubitSDK
import com.qubit.android.sdk.api.tracker.event.QBEvents
import com.qubit.android.sdk.api.logging.QBLogLevel

@Singleton
class JalvedorAnalytics(context: Context): JalvedorTracker {

    /**
     * Running this in the constructor means the SDK is started before any track call reaches
     * sendEvent, and only the application context is handed to it.
     */
    init {
        QubitSDK.initialization().inAppContext(context.applicationContext).withTrackingId("YOUR_TRACKING_ID").withLogLevel(QBLogLevel.ERROR).start()
    }

    /**
     * Every amount is tagged with the caller's userCurrency and quantity is fixed at one. The
     * outcome id doubles as the totals id, and totalStake takes the per-line stake while total
     * takes the full stakeAmount.
     */
    private fun buildTotals(result: BetResult, userCurrency: String): BetTotals {
        return BetTotals(
            id = result.outcomeId,
            totalStake = TotalStake(result.stake.stakePerLine, userCurrency),
            quantity = 1,
            totalPotential = TotalPotential(result.potential, userCurrency),
            totalOdds = result.decimalPrice,
            total = Amount(result.stakeAmount, userCurrency)
        )
    }
    /**
     * Tags are category code, event name, event id and a fixed jalvedor label, in that order.
     */
    private fun buildEventTags(datum: Datum) = listOf(datum.categoryCode, datum.name, datum.id.toString(), "Native Android Streaming Jalvedor")

    /**
     * Sends one egJalvedorItemTransaction bundling totals, the per-bet record and a ReceiptRef, so
     * the receipt id appears twice in the request.
     */
    override fun trackBetPlaced(result: BetResult, datum: Datum, market: Market, userCurrency: String) {
        // Here price is the full stakeAmount and eventId comes from idAsString, while multiBet,
        // betType and inplay are fixed values.
        val ixdeLia = IxdeLia(
            betId = result.betId.toString(),
            price = Price(result.stakeAmount, userCurrency),
            potentialReturn = PotentialReturn(result.potential, userCurrency),
            odds = result.decimalPrice,
            startTime = datum.startTime,
            multiBet = false,
            receiptId = result.receiptId,
            betType = "Single",
            inplay = true,
            sport = datum.categoryName,
            competition = result.eventDescription,
            eventName = datum.name,
            eventId = datum.idAsString,
            selection = result.outcomeName,
            selectionId = result.outcomeId,
            marketName = market.name,
            marketId = market.id
        )

        val bettotals = buildTotals(result, userCurrency)
        val betRef = ReceiptRef(result.receiptId)

        val betPlaceRequest = BetPlaceRequest(bettotals, ixdeLia, betRef)
        sendEvent(EventType.JALVEDOR_ITEM_TRANSACTION, betPlaceRequest)
    }

    /**
     * Here the balance uses the user's own currency, whereas the bet events take the currency as a
     * parameter. Language and isGuest are fixed.
     */
    override fun trackUser(user: User) {
        val userPayload = UserPayload(
            id = user.playerCode,
            firstName = user.firstName,
            lastName = user.lastName,
            userName = user.name,
            email = user.email,
            language = "en-gb",
            isGuest = false,
            balance = Balance(user.balance, user.currency)
        )

        sendEvent(EventType.USER, UserRequest(userPayload))
    }

    override fun trackView(datum: Datum, eventUrl: String) {
        // Only the host of eventUrl is kept. Uri.parse gives a null host for text without a
        // scheme, and that null goes to AnalyticsPage as is.
        val page = AnalyticsPage(AnalyticsPage.PageType.CATEGORY, buildEventTags(datum), Uri.parse(eventUrl).host, "en-gb")
        sendEvent(EventType.VIEW, page )
    }

    /**
     * Built from the same buildTotals as trackBetPlaced, so the summary carries the same totals
     * for one BetResult, without the per-bet record.
     */
    override fun trackTransactionSummary(result: BetResult, userCurrency: String) {
        val bettotals = buildTotals(result, userCurrency)
        val betRef = ReceiptRef(result.receiptId)

        sendEvent(EventType.JALVEDOR_TRANSACTION_SUMMARY,  JalvedorTransactionRequest(bettotals, betRef))
    }

    // Builds and sends the actual event with its payload
    private fun sendEvent(eventType: EventType, data: Any) {
        val tracker = QubitSDK.tracker()

        // The name sent is the EventType's string, so renaming an enum entry changes nothing sent,
        // but editing its string does.
        val event = QBEvents.fromObject(eventType.getEventName(), data)
        tracker.sendEvent(event)
    }


    // Enum of events tracked
    enum class EventType(private val eventName: String) {
        VIEW(eventName = "egView"),
        USER(eventName = "egUser"),
        JALVEDOR_ITEM_TRANSACTION(eventName = "egJalvedorItemTransaction"),
        JALVEDOR_TRANSACTION_SUMMARY(eventName = "egJalvedorTransactionSummary");
        fun getEventName(): String {
            return eventName
        }
    }
}
