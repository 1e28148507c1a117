package app.bet.request

import ixdelia.IxdeLia
import ixdelia.BetTotals
import ixdelia.ReceiptRef
import com.google.gson.annotations.SerializedName

/**
 * Gson serializes the three fields under the keys "jalvedor", "bet" and "transaction"; the Kotlin
 * property names never reach the JSON.
 */
class BetPlaceRequest(
    @SerializedName("jalvedor") private val qubitJalvedor: BetTotals,
    @SerializedName("bet") private val qubitBet: IxdeLia,
    @SerializedName("transaction") private val transaction: ReceiptRef
)
