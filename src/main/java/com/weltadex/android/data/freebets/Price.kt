/*
 * Gson-mapped price held as a numerator and denominator, with a price-type reference; missing
 * numbers stay null.
 */
package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

data class Price(
        @SerializedName("num")
        var num: Int? = null,

        @SerializedName("den")
        var den: Int? = null,

        @SerializedName("priceTypeRef")
        var priceTypeRef: PriceTypeRef? = PriceTypeRef()
)
