/*
 * Converts between dp and pixels using the system display density, truncating toward zero.
 */
package app.common.util

import android.content.res.Resources

fun Resources.dpToPx(dp: Int): Int {
    val px = dp * (Resources.getSystem().displayMetrics.density)
    return px.toInt()
}

fun Resources.pxToDp(px: Int): Int {
    val dp = px / (Resources.getSystem().displayMetrics.density)
    return dp.toInt()
}
