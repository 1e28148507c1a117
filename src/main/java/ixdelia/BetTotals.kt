/*
 * Holds the bet totals that are serialized into analytics requests. Each property is private and
 * exists only to be written under its SerializedName key, and stake, potential and total are each
 * a value paired with a currency code.
 */
package ixdelia

import com.google.gson.annotations.SerializedName

class BetTotals (
    @SerializedName("id") private val id: String,
    @SerializedName("totalStake") private val totalStake: TotalStake,
    @SerializedName("quantity") private val quantity: Int,
    @SerializedName("totalPotential") private val totalPotential: TotalPotential,
    @SerializedName("totalOdds") private val totalOdds: Float,
    @SerializedName("total") private val total: Amount
) {
    /**
     * TotalStake, TotalPotential and Amount share one value-and-currency shape but stay separate
     * types.
     */
    class TotalStake(
            @SerializedName("value") private val value: Float,
            @SerializedName("currency") private val currency: String
    ) { }

    class TotalPotential(
            @SerializedName("value") private val value: Float,
            @SerializedName("currency") private val currency: String
    ) {}

    class Amount(
            @SerializedName("value") private val value: Float,
            @SerializedName("currency") private val currency: String
    ) {}
}
