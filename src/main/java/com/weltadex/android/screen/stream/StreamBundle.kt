/*
 * Carries one stream's URLs, event details and user as a Parcelable value that can be passed in an
 * Intent extra; only user and isBettingAvailable have no default.
 */
package com.weltadex.android.screen.stream

import android.net.Uri
import android.os.Parcelable
import com.weltadex.android.data.web.localStorage.model.User
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StreamBundle @JvmOverloads constructor(
  val streamUrl: String = "",
  val category: String = "UNKNOWN",
  val eventUrl: String = "",
  val absoluteEventUrl: String = "",
  val eventId: Long = 0,
  var user: User,
  val isBettingAvailable: Boolean,
  val leagueType: String = "",
  val eventName: String = "",
  val streamProvider: String = "IGM"
) : Parcelable {
  /**
   * Parsed again on every call and never cached; an empty streamUrl gives an empty Uri.
   */
  fun getStreamUri(): Uri = Uri.parse(streamUrl)
}
