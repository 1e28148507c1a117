/*
 * A Parcelable pair of sport and event ids for a virtual stream, so it can travel in a Bundle or
 * Intent; sportId is mutable, eventId is not.
 */
package com.weltadex.android.data.web.stream.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VirtualStreamEvent(
    var sportId: String,
    val eventId: String
) : Parcelable {
    companion object {
        const val CATEGORY_VIRTUAL = 39
    }
}
