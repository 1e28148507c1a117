package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

/**
 * The buildBet reply: the bets that can be built, each with the free-bet tokens it may use.
 */
data class FreeBetsData(
    @SerializedName("bets")
    var bets: ArrayList<Bets> = arrayListOf()
)
