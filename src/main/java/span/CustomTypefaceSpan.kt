/*
 * Sets the same typeface for measuring and drawing, so the measured line layout matches the drawn
 * glyphs.
 */
package span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Measures and draws the text it covers in the given typeface.
 */
class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateMeasureState(paint: TextPaint) {
        // A null typeface clears the paint's typeface, which falls back to the default.
        paint.typeface = typeface
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
