/*
 * Gson-mapped win/place reference whose id defaults to "WIN" when the JSON omits it.
 */
package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

data class WinPlaceRef(
        @SerializedName("id")
        var id: String? = "WIN"
)
