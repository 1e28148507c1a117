/*
 * Groups event ids with a category name and cache-clear flag.
 */
package com.weltadex.android.data.subscription.model

data class EventAlertData(
        val eventIds: Array<String>,
        val categoryName: String,
        val isClearCache: Boolean
)
