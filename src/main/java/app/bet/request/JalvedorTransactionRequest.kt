package app.bet.request

import ixdelia.BetTotals
import ixdelia.ReceiptRef
import com.google.gson.annotations.SerializedName

/**
 * Same body as a bet placement but without the "bet" object: only "jalvedor" and "transaction" are
 * sent.
 */
class JalvedorTransactionRequest(
    @SerializedName("jalvedor") private val qubitJalvedor: BetTotals,
    @SerializedName("transaction") private val transaction: ReceiptRef
)
