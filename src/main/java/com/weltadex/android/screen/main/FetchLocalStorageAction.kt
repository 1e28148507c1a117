package com.weltadex.android.screen.main

/**
 * Captures stream URL, event id, category and stream provider when built, so a later invoke passes
 * those values unchanged to the activity.
 */
internal class FetchLocalStorageAction(private val mainMenuActivity: BaseMainActivity, private val streamUrl: String,
                              private val eventId: Long, private val category: String, private val streamProvider: String) : () -> Unit {
    override fun invoke() = mainMenuActivity.fetchLocalStorageAndDisplayStreamFragment(this.streamUrl, this.eventId, this.category, this.streamProvider)
}
