/*
 * Declares the per-bet record for the item transaction event, with price and potential return
 * nested as value-and-currency objects under their own keys.
 */
package ixdelia

import com.google.gson.annotations.SerializedName

/**
 * Bet details sent with the jalvedor item event; the SerializedName values are the JSON keys, so
 * renaming properties does not change the output.
 */
class IxdeLia
    (
    @SerializedName("betId") private val betId: String,
    @SerializedName("price") private val price: Price,
    @SerializedName("potentialReturn") private val potentialReturn: PotentialReturn,
    @SerializedName("odds") private val odds: Float,
    @SerializedName("startTime") private val startTime: String,
    @SerializedName("multiBet") private val multiBet: Boolean,
    @SerializedName("receiptId") private val receiptId: String,
    @SerializedName("betType") private val betType: String,
    @SerializedName("inplay") private val inplay: Boolean,
    @SerializedName("sport") private val sport: String,
    @SerializedName("competition") private val competition: String,
    @SerializedName("eventName") private val eventName: String,
    @SerializedName("eventId") private val eventId: String,
    @SerializedName("selection") private val selection: String,
    @SerializedName("selectionId") private val selectionId: String,
    @SerializedName("marketName") private val marketName: String,
    @SerializedName("marketId") private val marketId: String
) {
    // In trackBetPlaced, Price and PotentialReturn are both built with the same userCurrency, so
    // the two amounts in one record share a currency.
    class Price(
        @SerializedName("value") private val value: Float,
        @SerializedName("currency") private val currency: String,
    ) {}

    // Mirrors Price field for field, and differs only in the key it is stored under in IxdeLia.
    class PotentialReturn(
        @SerializedName("value") private val value: Float,
        @SerializedName("currency") private val currency: String,
    ){}
    companion object {
    }
}
