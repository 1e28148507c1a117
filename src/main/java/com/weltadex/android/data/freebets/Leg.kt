package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

/**
 * One leg of a buildBet request; documentId numbers it for the leg groups.
 */
data class Leg(
    @SerializedName("documentId")
    var documentId: Int? = null,
    @SerializedName("sportsLeg")
    var sportsLeg: SportsLeg? = SportsLeg()
)
