package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

/**
 * The outcome a leg is on.
 */
data class LegPart(
    @SerializedName("outcomeRef")
    var outcomeRef: OutcomeRef? = null
)
