/*
 * Holds the payload for a win-alert subscription, with a nested Builder whose defaults let callers
 * leave out any field.
 */
package com.weltadex.android.data.subscription.model

data class WinAlertSubscriptions(
    val token: String?,
    val platform: String = "android",
    val betId: String?,
    val userName: String
) {

    /**
     * Here token, betId and userName default to empty strings, while the outer constructor
     * requires them.
     */
    data class Builder(
            private val token: String? = "",
            private val platform: String = "android",
            private val betId: String? = "",
            private val userName: String = "") {

        fun build() = WinAlertSubscriptions(token, platform,
                betId, userName)
    }


}
