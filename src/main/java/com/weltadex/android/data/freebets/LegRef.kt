package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

/**
 * Points at a leg by its documentId.
 */
data class LegRef(
    @SerializedName("documentId")
    var documentId: Int? = null
)
