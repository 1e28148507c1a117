/*
 * Wraps a single location string in its own type.
 */
package com.weltadex.android.data.subscription.model

data class LocationEventData(
        val location: String
)
