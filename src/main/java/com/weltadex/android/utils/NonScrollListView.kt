package com.weltadex.android.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * View for show a list view without scroll.
 *
 * [NonScrollListView] will be displayed entirely.
 *
 * @param context
 * The current Context
 * @param attrs
 * The attribute set from the layout.
 *
 */
class NonScrollListView(context: Context, attrs: AttributeSet) : ListView(context, attrs) {

    /**
     * Measures with a very large AT_MOST height so the list lays out every row instead of
     * scrolling.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by 2 keeps the size inside the bits a measure spec reserves for size,
        // clear of the mode bits.
        val heightMeasureSpecCustom = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, heightMeasureSpecCustom)
        // Pins the layout height to the measured full height; layoutParams must already be set
        // when this runs.
        layoutParams.height = measuredHeight
    }
}
