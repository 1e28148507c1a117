/*
 * Shows a short-lived label that reports a price moving from one value to another. showPriceChange
 * writes the old and new prices into the label in the chosen odds format. If the view is not
 * already on screen, it fades the view in and, once the fade-in ends, schedules fadeOut after
 * hideDelay, which fades it out and sets it GONE.
 */
package com.weltadex.android.screen.stream.bet.sport.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.weltadex.android.data.microservice.model.module.Price
import com.teltalix.jalrarex.R

class PriceChangeView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    val hideDelay: Long = 4000L

    init {
        inflate(getContext(), R.layout.content_price_change_view, this)
    }

    fun fadeOut() {
        // isShown is false when this view or any ancestor is not visible, so a view that is
        // already hidden is not faded again.
        if (!isShown) return
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out))
        // startAnimation has just set this view's animation, so this listener is attached to the
        // fade-out started above.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {}
            override fun onAnimationStart(p0: Animation?) {}
            override fun onAnimationEnd(p0: Animation?) {
                visibility = GONE
            }
        })
    }

    fun showPriceChange(from: Price, to: Price, format: String) {
        // Any format other than "dec" or "frac" leaves the label text unchanged.
        when (format) {
            "dec" -> setChangeText(from.getDecimalAsString(), to.getDecimalAsString())
            "frac" -> setChangeText(from.getFractionalAsString(), to.getFractionalAsString())
        }

        // The text is refreshed even while the view is visible, but the fade-in and hide timer are
        // not restarted, so the earlier scheduled fadeOut still hides the view.
        if (isShown) return

        startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))

        this.animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {}
            override fun onAnimationStart(p0: Animation?) {
                visibility = VISIBLE
            }

            override fun onAnimationEnd(p0: Animation?) {
                // The hide delay counts from the end of the fade-in, not from the call.
                postDelayed({ fadeOut() }, hideDelay)
            }
        })

    }

    private fun setChangeText(fromText: String, toText: String) {
        val changeLabel =
            findCachedViewById<TextView>(R.id.textViewPriceChange)
        changeLabel.text = resources.getString(R.string.content_price_change_text, fromText, toText)
    }

    private fun <T : View?> findCachedViewById(id: Int): T {

        var cachedValue = viewCache[id]

        // A missing view is not cached, so a null lookup is repeated on every call.
        if (cachedValue == null) {
            cachedValue = findViewById(id)
            if (cachedValue != null) {
                viewCache[id] = cachedValue
            }
        }

        return cachedValue as T
    }
}
