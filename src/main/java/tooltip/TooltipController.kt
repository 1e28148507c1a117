/*
 * Builds and places a popup tip under a stream player view. The popup is a vertical layout with an
 * arrow image above a text block, and the text block holds the joined tip strings with an inline
 * back icon. The constructor reads all sizes and colours from resources and assembles the content
 * once, so show and dismiss only toggle the popup. On Android P and above the icon bitmap comes
 * from ImageDecoder; otherwise the drawable's bitmap is scaled, and the decoder path falls back to
 * that scaling on IOException. Touching the text dismisses the popup, and a flag stops repeated
 * dismiss calls from reaching the popup until show resets it.
 */
package tooltip

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.weltadex.android.screen.stream.view.StreamPlayerView
import com.teltalix.jalrarex.R
import java.io.IOException
import timber.log.Timber

class TooltipController(context: Context) {

    private val popup: PopupWindow = PopupWindow().apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is a fixed pixel size because show uses popup.width to centre the popup
        // horizontally.
        width = context.resources.getDimensionPixelSize(R.dimen.stream_player_tooltip_width)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    private var dismissed = false
    private val iconSize: Int = context.resources.getDimensionPixelSize(R.dimen.stream_player_tooltip_icon_back_to_event_size)
    private val backIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_back_to_event)
    private val marginTop: Int = context.resources.getDimensionPixelOffset(R.dimen.stream_player_tooltip_margin_top)
    /**
     * This is kept as a field because it sizes the arrow view and also pushes the popup down in
     * show.
     */
    private val arrowHeight = context.resources.getDimensionPixelOffset(R.dimen.stream_player_tooltip_arrow_height)
    init {
        val textViewPadding = context.resources.getDimensionPixelOffset(R.dimen.stream_player_tooltip_padding)
        val tips = context.resources.getStringArray(R.array.stream_player_tips)
        val textViewTips = TextView(context).apply {
            setPadding(textViewPadding, textViewPadding, textViewPadding, textViewPadding)
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_color_gray))
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setOnTouchListener { _, _ ->
                dismiss()
                // Returning false leaves the touch unconsumed, so the TextView still receives the
                // event after dismiss runs.
                false
            }
        }

        setTips(context, textViewTips, tips)

        val arrowWidth = context.resources.getDimensionPixelSize(R.dimen.stream_player_tooltip_arrow_width)
        val arrowLayoutParams =
            LinearLayout.LayoutParams(arrowWidth, arrowHeight, 0f).apply { gravity = Gravity.CENTER }
        val arrowDrawable = ArrowDrawable(ContextCompat.getColor(context, R.color.transparent_color_gray))
        val arrowImageView = ImageView(context).apply {
            this.setImageDrawable(arrowDrawable)
            this.layoutParams = arrowLayoutParams
        }

        val popupLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // The arrow is added first so it sits above the text and points up toward the player.
            addView(arrowImageView)
            addView(textViewTips)
        }
        popup.contentView = popupLayout
    }

    private fun setTips(context: Context, textViewTips: TextView, tips: Array<String>) {
        val bitmap: Bitmap
        val resources = textViewTips.context.resources
        // ImageDecoder is only available from API level P, so older devices use the bitmap-scaling
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bitmap = decodeScaledBitmap(resources)
        } else {
            bitmap = scaledBackIcon()
        }
        val imageSpan = ImageSpan(context, bitmap)
        val ssb = SpannableStringBuilder()
        // The tips are concatenated with no separator, so the span offsets count across the whole
        // joined text.
        tips.forEach { ssb.append(it) }
        // the icon replaces characters 146..151 of the joined tips text
        ssb.setSpan(imageSpan, 146, 151, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textViewTips.text = ssb
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun decodeScaledBitmap(resources: Resources): Bitmap {
        try {
            val source = ImageDecoder.createSource(resources, R.drawable.ic_back_to_event)
            return ImageDecoder.decodeBitmap(source) {
                decoder: ImageDecoder, _: ImageDecoder.ImageInfo, _: ImageDecoder.Source ->
                decoder.setTargetSize(iconSize, iconSize)
            }
        } catch (e: IOException) {
            Timber.e(e)
            return scaledBackIcon()
        }
    }

    private fun scaledBackIcon(): Bitmap {
        // The drawable must be a non-null BitmapDrawable, or the cast throws. The true flag asks
        // for filtered scaling.
        return Bitmap.createScaledBitmap((backIcon as BitmapDrawable).bitmap, iconSize, iconSize, true)
    }

    fun dismiss() {
        // The flag makes dismiss run once per show; show clears it again.
        if (dismissed) return
        dismissed = true
        popup.dismiss()
    }

    fun show(rootView: StreamPlayerView, yOffset: Int) {
        if (isShowing) return
        // Clearing the flag lets the next dismiss reach the popup again.
        dismissed = false
        // For example, deviceWidth 1080 and popup width 600 give x = 540 - 300 = 240, which
        // centres the popup.
        val xPosition = rootView.deviceWidth / 2 - popup.width / 2
        // For example, a root height of 600, arrow 20, margin 8 and offset 0 give y = 628,
        // measured from the top with NO_GRAVITY.
        val yPosition = rootView.height + arrowHeight + marginTop + yOffset
        popup.showAtLocation(rootView, Gravity.NO_GRAVITY, xPosition, yPosition)
    }

    val isShowing: Boolean
        get() = popup.isShowing

    companion object

}
