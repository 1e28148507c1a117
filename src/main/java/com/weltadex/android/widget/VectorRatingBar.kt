/*
 * Replaces the rating bar's progress drawable with one built from tiled bitmaps, so star drawables
 * of any kind repeat once per star. convertToShapeDrawable walks the drawable tree. Wrappers keep
 * their converted inner drawable, layer drawables are rebuilt with their ids, and bitmaps become
 * rounded ShapeDrawables whose shader repeats the bitmap horizontally. Any other drawable is first
 * rasterized at the star size read from attributes. Progress layers are wrapped in ClipDrawable so
 * the rating bar's level reveals part of the row, and onMeasure sizes the width from the first
 * bitmap kept in cachedBitmap.
 */
package com.weltadex.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.graphics.drawable.DrawableWrapper
import androidx.appcompat.widget.AppCompatRatingBar
import com.teltalix.jalrarex.R

/**
 * A {@link RatingBar} which converts its star drawables to a {@link BitmapDrawable}
 * and tiles it onto a {@link ShapeDrawable} which will be used in place of the
 * original.
 */
class VectorRatingBar(context: Context?, attrs: AttributeSet?) : AppCompatRatingBar(context!!, attrs) {

    private var starWidth = 0
    private var starHeight = 0

    private var cachedBitmap: Bitmap? = null

    var views: MutableMap<Int, View> = mutableMapOf()

    init {
        readAttributes(attrs)
    }

    /**
     * The bitmap is two pixels wider than the drawn star, leaving a transparent gap that separates
     * tiled stars; with starWidth 24 it is 26 wide. A zero starHeight makes createBitmap throw, so
     * the size attributes must be set for non-bitmap stars.
     */
    private fun rasterize(drawable: Drawable): BitmapDrawable {
        with(Bitmap.createBitmap(starWidth + 2, starHeight, Bitmap.Config.ARGB_8888)) {
            val canvas = Canvas(this)

            with(drawable) {
                setBounds(0, 0, starWidth, starHeight)
                draw(canvas)
            }

            return BitmapDrawable(resources, this)
        }
    }

    @SuppressLint("Recycle")
    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.VectorRatingBar).apply {
                starWidth = getDimensionPixelSize(1, 0)
                starHeight = getDimensionPixelSize(0, 0)
            }
        }

        // Runs after the sizes are read because rasterize draws at them. The cast needs the
        // converted top-level drawable to be a LayerDrawable.
        progressDrawable = convertToShapeDrawable(progressDrawable, false) as LayerDrawable
    }

    private fun convertToShapeDrawable(drawable: Drawable, clip: Boolean): Drawable {
        return when (drawable) {
            is DrawableWrapper -> {
                drawable.wrappedDrawable?.let {
                    drawable.wrappedDrawable = convertToShapeDrawable(it, clip)
                }

                drawable
            }
            is LayerDrawable -> {
                val numberOfLayers = drawable.numberOfLayers
                val drawables = arrayOfNulls<Drawable>(numberOfLayers)
                for (i in 0 until numberOfLayers) {
                    val id = drawable.getId(i)
                    // Only the progress and secondaryProgress layers are clipped, so every other
                    // layer, such as the background, always shows the full row.
                    drawables[i] = convertToShapeDrawable(
                            drawable.getDrawable(i),
                            id == android.R.id.progress || id == android.R.id.secondaryProgress
                         )
                }

                return LayerDrawable(drawables).apply {
                    for (i in 0 until numberOfLayers) {
                        // Ids are copied onto the new LayerDrawable so RatingBar can still find
                        // its progress layers by id.
                        this.setId(i, drawable.getId(i))
                    }
                }
            }
            is BitmapDrawable -> {
                val bitmap = drawable.bitmap

                // Only the first bitmap seen is kept; onMeasure treats its width as the width of
                // one star.
                if (cachedBitmap == null) {
                    cachedBitmap = bitmap
                }

                return ShapeDrawable(getDrawableShape()).apply {
                    // REPEAT tiles the star across the width while CLAMP stretches edge pixels
                    // vertically. The source colour filter is copied so tinting still applies.
                    val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
                    paint.shader = shader
                    paint.colorFilter = drawable.paint.colorFilter
                }.run {
                    // The progress level (0 to 10000) reveals a left part, e.g. 3 of 5 stars sets
                    // level 6000 and shows the left 60 percent.
                    if (clip) ClipDrawable(this, Gravity.LEFT, ClipDrawable.HORIZONTAL)
                    else this
                }
            }
            else -> convertToShapeDrawable(rasterize(drawable), clip)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        cachedBitmap?.let {
            // Only the width is replaced, at one bitmap width per star: 26 px by 5 stars asks for
            // 130, which resolveSizeAndState caps or overrides per the spec. Height stays as
            // measured by super.
            val width = it.width * numStars
            setMeasuredDimension(
                    View.resolveSizeAndState(width, widthMeasureSpec, 0),
                    measuredHeight
            )
        }
    }

    private fun getDrawableShape(): Shape {
        // The eight entries are an x and y radius for each of the four corners, all 5 px here. The
        // null inset arguments make the shape a solid rounded rectangle.
        val radius = FloatArray(8)
        for (i in 0..7) {
            radius[i] = 5f
        }

        return RoundRectShape(radius, null, null)
    }
}
