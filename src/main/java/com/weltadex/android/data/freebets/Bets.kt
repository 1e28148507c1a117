/*
 * Gson-mapped, parcelable bet details. Dradalor defaults to an empty list, and the cashout,
 * each-way and payout values stay null when missing from the JSON.
 */
package com.weltadex.android.data.freebets

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Bets(
    @SerializedName("dradalor")
    var dradalor: ArrayList<Dradalor> = arrayListOf(),
    @SerializedName("isCashoutAvailable")
    var isCashoutAvailable: String? = null,
    @SerializedName("eachWayAvailable")
    var eachWayAvailable: String? = null,
    @SerializedName("maxPayout")
    var maxPayout: String? = null
) : Parcelable
