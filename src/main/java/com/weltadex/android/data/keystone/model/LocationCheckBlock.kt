/*
 * Parcelable title and message pair; init passes both through this package's trim() extension,
 * which strips paragraph tags and line breaks.
 */
package com.weltadex.android.data.keystone.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class LocationCheckBlock(
        var title: String,
        var message: String
) : Parcelable {
        init {
                title = title.trim()
                message = message.trim()
        }
}
