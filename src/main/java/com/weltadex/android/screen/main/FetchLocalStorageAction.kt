package com.weltadex.android.screen.main

/**
 * Captures key, time, tag and extra when built, so a later invoke passes those values unchanged to
 * the activity.
 */
internal class FetchLocalStorageAction(private val mainMenuActivity: BaseMainActivity, private val key: String,
                              private val time: Long, private val tag: String, private val extra: String) : () -> Unit {
    override fun invoke() = mainMenuActivity.fetchLocalStorageAndDisplayStreamFragment(this.key, this.time, this.tag, this.extra)
}
