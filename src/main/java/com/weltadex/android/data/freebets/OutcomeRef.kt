/*
 * Identifies the outcome a leg's part points to, by its string id.
 */
package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

data class OutcomeRef(
    @SerializedName("id")
    var id: String? = null
)
