/*
 * Pairs an integer event id with an enabled flag.
 */
package com.weltadex.android.data.subscription.model

data class EventAlertStatus(val eventId: Int, val isEnabled: Boolean)
