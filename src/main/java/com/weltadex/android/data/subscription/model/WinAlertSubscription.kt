/*
 * Win-alert request for bet ids; platform, 22-hour expiry and version have defaults.
 */
package com.weltadex.android.data.subscription.model

data class WinAlertSubscription(
  val token: String?,
  val platform : String = "android",
  val hoursToExpire : Int = 22,
  val betIds: Array<String>,
  val userName : String,
  val appVersionInt: Int = 0
)
