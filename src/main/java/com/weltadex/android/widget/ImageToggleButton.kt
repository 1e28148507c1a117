/*
 * Reads both drawables from the view's styled attributes at creation. An unset primary falls back
 * to the image given by android:src, and an unset secondary falls back to the primary, so then
 * both states look alike. A click flips isChecked through performClick, and the setter swaps the
 * image and notifies the listener only on a real change. Setting isChecked in code does the same
 * without a click.
 */
package com.weltadex.android.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.teltalix.jalrarex.R

/**
 * An image button with two states: it shows primaryDrawable while unchecked and secondaryDrawable
 * while checked. A click flips the state; each change of state is told to the listener.
 */
class ImageToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    /**
     * Read at each state change, so a replaced drawable shows only after the next flip.
     */
    @JvmField
    var primaryDrawable: Drawable?

    @JvmField
    var secondaryDrawable: Drawable?

    private var listener: OnCheckedChangeListener? = null

    var isChecked = false
        set(value) {
            // A repeated value returns early, so the listener never hears of a change that didn't
            // happen.
            if (field == value) return
            field = value
            setImageDrawable(if (value) secondaryDrawable else primaryDrawable)
            // The image is swapped before the listener runs, so the listener already sees the new
            // look.
            listener?.onCheckedChanged(value)
        }

    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.ImageToggleButton, 0, 0)
        // drawable is whatever the superclass loaded from the src attribute, and is null if there
        // was none.
        primaryDrawable = attributes.getDrawable(R.styleable.ImageToggleButton_primaryDrawable) ?: drawable
        secondaryDrawable = attributes.getDrawable(R.styleable.ImageToggleButton_secondaryDrawable) ?: primaryDrawable
        // A TypedArray must be recycled once it has been read.
        attributes.recycle()
        setImageDrawable(primaryDrawable)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        // Flipped before super.performClick, so click listeners already see the new state.
        isChecked = !isChecked
        return super.performClick()
    }
}
