/*
 * Gson-mapped channel reference whose id defaults to "I" when not given.
 */
package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

data class ChannelRef(
    @SerializedName("id")
    var id: String? = "I"
)
