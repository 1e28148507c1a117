/*
 * Builds a toolbar row by inflating content_toolbar_view into this LinearLayout. It takes the
 * title from the first attribute of the ToolbarView styleable, then styles itself with horizontal
 * padding, a minimum width, a background colour and vertically centred children. Child lookups go
 * through findCachedView, which stores found views in the views map so repeat lookups skip
 * findViewById.
 */
package com.weltadex.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltalix.jalrarex.R

class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    var views: MutableMap<Int, View> = mutableMapOf()

    init {
        inflate(context, R.layout.content_toolbar_view, this)

        // The layout is inflated first so toolbar_title exists for the lookup, and the typed array
        // is recycled only after the title is read and the layout is set up.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ToolbarView, 0, 0).apply {
            (findCachedView(R.id.toolbar_title) as TextView).text = getString(0)
            setUpMainLayout(context)
            recycle()
        }
    }

    private fun setUpMainLayout(context: Context) {
        val padding = context.resources.getDimensionPixelOffset(R.dimen.popup_header_padding)
        minimumWidth = resources.getDimensionPixelOffset(R.dimen.toolbar_view_min_width)
        setBackgroundColor(ContextCompat.getColor(context, R.color.dark_cerulean))
        setPadding(padding, 0, padding, 0)
        gravity = Gravity.CENTER_VERTICAL

        val mainLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        layoutParams = mainLayoutParams
    }

    // Looks up a child view by id and caches it for later lookups
    fun findCachedView(id: Int): View? {
        var view = views[id]
        // Missing ids are not stored, so a null result is looked up again on every call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    /**
     * The cast requires the inflated layout to hold toolbar_close as a TextView.
     */
    fun setOnCloseClickListener(clickListener: OnClickListener) {
        (findCachedView(R.id.toolbar_close) as TextView).setOnClickListener(clickListener)
    }
}
