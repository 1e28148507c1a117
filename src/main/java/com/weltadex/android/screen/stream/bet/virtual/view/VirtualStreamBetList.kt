/*
 * Inflates the countdown layout into this bet list and drives its header: showing or hiding the
 * list itself, showing or hiding the countdown views, and starting or cancelling the
 * CountDownTextView. showEventCountdown makes the header views visible before it sets the title
 * and starts the timer, and stopCountdown hides them before it cancels the timer. Every child
 * lookup goes through findViewCached, which keeps found views in viewCache by id. A scroll
 * listener on the recycler view disables the bet-now button while the user drags the list and
 * enables it again once scrolling is idle.
 */
package com.weltadex.android.screen.stream.bet.virtual.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetList
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetRecyclerView
import com.teltalix.jalrarex.R

class VirtualStreamBetList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StreamBetList(context, attrs, defStyleAttr) {

    /**
     * Ids that were not found are never stored, so lookups for them search the hierarchy again on
     * each call.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        inflate(context, R.layout.content_stream_bet_countdown, this)
        // This must follow inflation, because it looks up the recycler view inside the inflated
        // layout.
        setupScrollListener()
    }

    fun hide2() {
        // Returning early when already GONE makes repeated calls harmless; otherwise the list is
        // hidden and its activated state cleared, which show2 mirrors.
        if (visibility == View.GONE) {
            return
        }

        visibility = View.GONE
        isActivated = false

    }

    /**
     * Hides the countdown views and cancels any running timer.
     */
    fun stopCountdown() {
        hideCountdownViews()
        (findViewCached(R.id.text_view_countdown) as CountDownTextView).cancelTimer()
    }

    fun hideCountdownViews() {
        findViewCached(R.id.ll__streamBetList_countdown)!!.visibility = View.GONE
        (findViewCached(R.id.tv_stream_bet_list_title) as TextView).visibility = View.GONE
        (findViewCached(R.id.text_view_countdown) as CountDownTextView).visibility =
            View.GONE
    }

    fun show2() {
        if (visibility == View.VISIBLE) {
            return
        }

        visibility = View.VISIBLE
        isActivated = true

    }

    /**
     * The title is the string resource formatted with the upper-cased event name, so "derby"
     * becomes "DERBY"; time and the optional listener go to the countdown unchanged.
     */
    fun showEventCountdown(eventName: String, time: Long, listener: CountDownTextView.CountDownFinishedListener?) {
        showCountdownViews()
        (findViewCached(R.id.tv_stream_bet_list_title) as TextView).text =
            resources.getString(
                R.string.view_virtual_stream_bet_list_title,
                eventName.uppercase()
            )

        (findViewCached(R.id.text_view_countdown) as CountDownTextView).startCountDown(
            time, listener = listener
        )
    }

    fun showCountdownViews() {
        findViewCached(R.id.ll__streamBetList_countdown)!!.visibility = View.VISIBLE
        (findViewCached(R.id.tv_stream_bet_list_title) as TextView).visibility = View.VISIBLE
        (findViewCached(R.id.text_view_countdown) as CountDownTextView).visibility =
            View.VISIBLE
    }

    private fun setupScrollListener() {
        (findViewCached(R.id.stream_recycler_view) as StreamBetRecyclerView).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only dragging disables the button and only idle enables it, so during
                    // SETTLING after a fling the button keeps its last state and stays disabled
                    // until the list stops.
                    val scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING
                    val idle = newState == RecyclerView.SCROLL_STATE_IDLE
                    if (idle) {
                        (findViewCached(R.id.btn_streamBetList_betNow) as Button).isEnabled = true
                    } else if (scrolling) {
                        (findViewCached(R.id.btn_streamBetList_betNow) as Button).isEnabled = false
                    }
                }
            })
    }

    /**
     * Read from the countdown view on each access rather than stored in this class.
     */
    val isCountdownFinished: Boolean
        get() = (findViewCached(R.id.text_view_countdown) as CountDownTextView).isFinished()

    open fun findViewCached(id: Int): View? {
        // For example, the first call for the countdown id misses the map, finds the view and
        // stores it, and later calls return that same instance without a search.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view
    }
}
