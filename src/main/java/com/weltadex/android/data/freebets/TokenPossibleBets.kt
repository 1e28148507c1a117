/*
 * Describes one bet a token may be placed on by name, level, type and id, each an optional string.
 */
package com.weltadex.android.data.freebets

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TokenPossibleBets(
        @SerializedName("name")
        var name: String? = null,

        @SerializedName("betLevel")
        var betLevel: String? = null,

        @SerializedName("betType")
        var betType: String? = null,

        @SerializedName("betId")
        var betId: String? = null

): Parcelable
