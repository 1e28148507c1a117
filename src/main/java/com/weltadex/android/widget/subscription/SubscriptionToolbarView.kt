/*
 * Inflates its title and close-button layout into itself at construction, so the lookups below
 * find their views. Callers set the title from a string resource and supply the close action.
 */
package com.weltadex.android.widget.subscription

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.teltalix.jalrarex.R

/**
 * Toolbar of the alert dialogs: a title and a close button.
 */
class SubscriptionToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.content_subscription_toolbar, this)
    }

    fun setToolbarTitle(@StringRes title: Int) {
        // Looks the view up on every call, and !! throws if the layout has no toolbar_title.
        findViewById<TextView>(R.id.toolbar_title)!!.setText(title)
    }

    fun setOnCloseClickListener(onClose: () -> Unit) {
        // Replaces any earlier listener, and the action runs on every tap.
        findViewById<android.view.View>(R.id.toolbar_close)!!.setOnClickListener { onClose() }
    }
}
