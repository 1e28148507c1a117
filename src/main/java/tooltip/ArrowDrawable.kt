/*
 * Draws a filled, anti-aliased triangle across its bounds. It rebuilds one reused path on every
 * draw, so the shape follows any change of bounds.
 */
package tooltip

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * The tooltip's arrow: a triangle of the given colour filling the bounds, its tip at the top
 * centre, pointing at the player above the tips box.
 */
class ArrowDrawable(color: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val b = bounds
        path.reset()
        // The tip sits at the top centre and the base runs along the bottom edge. For example,
        // bounds 0,0,20,10 give the points (10,0), (20,10) and (0,10).
        path.moveTo(b.exactCenterX(), b.top.toFloat())
        path.lineTo(b.right.toFloat(), b.bottom.toFloat())
        path.lineTo(b.left.toFloat(), b.bottom.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because the anti-aliased edges are partly transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
