package virtual.sportlist

import android.widget.TextView
import androidx.databinding.BindingAdapter

object VirtualSportBindings {

    @JvmStatic
    @BindingAdapter("virtualIcon")
    fun bindVirtualIcon(textView: TextView, sportItem: VirtualSportItem?) {
        // An id of 0 (or no item) means no icon is known, so the text view keeps the drawables it
        // had before.
        val iconResId = sportItem?.iconResId ?: 0
        if (iconResId == 0) {
            return
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0)
    }

}
