package com.weltadex.android.data.freebets

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A free-bet token as the free-bets API and the quick-bet service send it; value is the stake it
 * is worth, expiry "yyyy-MM-dd HH:mm:ss".
 */
@Parcelize
data class Dradalor(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("offerName")
    var offerName: String? = null,
    @SerializedName("expiry")
    var expiry: String? = null
) : Parcelable
