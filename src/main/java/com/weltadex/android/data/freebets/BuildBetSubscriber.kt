/*
 * Gson request body that defaults to a new ChannelRef, empty leg and leg-group lists, and
 * returnOffers "N". Its nested Builder has no setters, so build() just forwards the Builder's
 * constructor arguments, sharing the same list instances.
 */
package com.weltadex.android.data.freebets

import com.google.gson.annotations.SerializedName

data class BuildBetSubscriber(
    @SerializedName("channelRef")
    var channelRef: ChannelRef? = ChannelRef(),
    @SerializedName("leg")
    var leg: ArrayList<Leg> = arrayListOf(),
    @SerializedName("legGroup")
    var legGroup: ArrayList<LegGroup> = arrayListOf(),
    @SerializedName("returnOffers")
    var returnOffers: String? = "N"
) {
    data class Builder(
        private var channelRef: ChannelRef? = ChannelRef(),
        private var leg: ArrayList<Leg> = arrayListOf(),
        private var legGroup: ArrayList<LegGroup> = arrayListOf(),
        private var returnOffers: String? = "N"
    ) {
        fun build() = BuildBetSubscriber(
            channelRef = channelRef,
            leg = leg,
            legGroup = legGroup,
            returnOffers = returnOffers
        )
    }
}
