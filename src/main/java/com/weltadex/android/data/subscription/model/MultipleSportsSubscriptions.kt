/*
 * Bundles event ids with token, platform and app version, all strings. Because eventId is an
 * Array, generated equals compares it by reference.
 */
package com.weltadex.android.data.subscription.model

data class MultipleSportsSubscriptions(
    val eventId: Array<String>, val token: String,
    val platform: String, val appVersionInt: String

) {
    /**
     * Fields are private, so values come only through constructor or copy(); each defaults empty.
     */
    data class Builder(
        private val eventId: Array<String> = arrayOf(),
        private val token: String = "",
        private val platform: String = "",
        private val appVersionInt: String = ""

    ) {

        /**
         * Creates a [MultipleSportsSubscriptions] from this builder's values.
         */
        fun build() = MultipleSportsSubscriptions(eventId, token, platform, appVersionInt)
    }
}
