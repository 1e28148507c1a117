/*
 * Non-cancelable rating dialog that shows a star bar and reports either the chosen value or a
 * cancel back to the caller. newInstance stores the two callbacks, and onCreateDialog builds an
 * alert around the inflated view, routing each button to one callback after dismissing.
 */
package app.rating

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import base.BaseDialogFragment
import com.weltadex.android.widget.VectorRatingBar
import com.teltalix.jalrarex.R
import kotlin.jvm.JvmStatic

class RateUsDialog : BaseDialogFragment() {

    /**
     * No-op defaults, so a dialog built without newInstance still runs both buttons without error.
     */
    private var onRate: (rating: Int) -> Unit = {}
    private var onCancel: () -> Unit = {}

    private val ratingBarView by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_rate_us, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set here and on the builder so that neither back presses nor outside taps close the
        // dialog without a button choice.
        isCancelable = false
        return AlertDialog.Builder(context!!)
            .setTitle(getString(R.string.dialog_rate_us_title, "Acme Odds"))
            .setMessage(
                getString(
                    R.string.dialog_rate_us_message,
                    "Acme Odds"
                )
            )
            .setPositiveButton(R.string.dialog_rate_us_btn_positive) { dialog, which ->
                dialog.dismiss()
                // The rating is a float truncated by toInt, so 3.5 stars reports 3; the lazy view
                // read here is the same one passed to setView.
                val starRating: Int = ratingBarView.findViewById<VectorRatingBar>(R.id.rating_bar)!!.rating.toInt()
                onRate(starRating)
            }
            .setNegativeButton(R.string.dialog_rate_us_btn_negative) { dialog, which ->
                dialog.dismiss()
                onCancel()
            }
            .setCancelable(false)
            .setView(ratingBarView)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG: String = RateUsDialog::class.java.canonicalName!!

        @JvmStatic
        fun newInstance(onRate: (rating: Int) -> Unit, onCancel: () -> Unit) =
            RateUsDialog().also {
                it.onRate = onRate
                it.onCancel = onCancel
            }
    }
}
