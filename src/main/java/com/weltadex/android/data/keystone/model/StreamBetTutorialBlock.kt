/*
 * Parcelable tutorial texts; init cleans all four strings with this package's trim(), removing
 * paragraph tags and line breaks.
 */
package com.weltadex.android.data.keystone.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StreamBetTutorialBlock(
    var title: String,
    var subTitle: String,
    var body: String,
    var cta: String) : Parcelable {
    /**
     * The same-package trim() extension takes precedence over the standard library's trim() here,
     * so empty strings stay empty.
     */
    init {
        title = title.trim()
        subTitle = subTitle.trim()
        body = body.trim()
        cta = cta.trim()
    }
}
