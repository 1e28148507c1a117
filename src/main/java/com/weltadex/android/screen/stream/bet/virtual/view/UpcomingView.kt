/*
 * Clickable placeholder that inflates content_upcoming_view and swaps its text for a progress bar
 * when clicked. A click also turns off further clicks until show is called. hide makes the view
 * gone and restores the text and progress bar for the next show.
 */
package com.weltadex.android.screen.stream.bet.virtual.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.teltalix.jalrarex.R

class UpcomingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.content_upcoming_view, this)
    }

    override fun performClick(): Boolean {
        // Cleared before super.performClick, so later taps are ignored while the progress bar is
        // visible.
        isClickable = false

        findViewById<TextView>(R.id.upcomingText)!!.visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.upcomingProgress)!!.visibility = View.VISIBLE

        return super.performClick()
    }

    fun show() {
        isClickable = true
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE

        findViewById<TextView>(R.id.upcomingText)!!.visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.upcomingProgress)!!.visibility = View.INVISIBLE
    }
}
