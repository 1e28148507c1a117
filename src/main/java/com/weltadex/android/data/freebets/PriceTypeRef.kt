/*
 * Gson-mapped wrapper for one price-type id string, null when the JSON omits it.
 */
package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

data class PriceTypeRef(
        @SerializedName("id")
        var id: String? = null
)
