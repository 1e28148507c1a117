package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

/**
 * The legs, by reference, that make one bet.
 */
data class LegGroup(
    @SerializedName("legRef")
    var legRef: ArrayList<LegRef> = arrayListOf()
)
