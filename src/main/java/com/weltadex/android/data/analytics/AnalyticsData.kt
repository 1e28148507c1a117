/*
 * Parcelable holder of sport type, category and customer ids for Android bundles.
 */
package com.weltadex.android.data.analytics

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnalyticsData(
    val sportType: String,
    val categoryId: String,
    val customerId: String
) : Parcelable
