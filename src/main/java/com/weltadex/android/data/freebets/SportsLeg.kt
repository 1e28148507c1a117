/*
 * Gson-mapped sports bet leg that joins its price, leg parts and win/place reference; defaults
 * give an empty Price, an empty list and "WIN".
 */
package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

data class SportsLeg(
        @SerializedName("price")
        var price: Price? = Price(),

        @SerializedName("legPart")
        var legPart: ArrayList<LegPart> = ArrayList<LegPart>(),

        @SerializedName("winPlaceRef")
        var winPlaceRef: WinPlaceRef? = WinPlaceRef()
)
