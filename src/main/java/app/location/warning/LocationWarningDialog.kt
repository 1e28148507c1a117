/*
 * Shows a non-cancelable warning dialog whose title and message come from a LocationCheckBlock
 * passed in the fragment arguments. newInstance packs the block and a boolean flag into a Bundle,
 * and the lazy properties read them back only when the view is filled in. The flag decides whether
 * the single button is wired to notify the registered OnCompleteListener and dismiss, or is
 * hidden.
 */
package app.location.warning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import base.BaseDialogFragment
import com.weltadex.android.data.keystone.model.LocationCheckBlock
import com.teltalix.jalrarex.R

class LocationWarningDialog : BaseDialogFragment() {

    private var listener: OnCompleteListener? = null
    private val disabled by lazy {arguments?.getBoolean(ARGUMENT_IS_DISABLED) ?: false}
    /**
     * The cast to a non-null type throws if the arguments or this entry are missing, so the dialog
     * has to be built through newInstance.
     */
    private val locationBlock by lazy {arguments?.getParcelable<LocationCheckBlock>(ARGUMENT_LOCATION_CHECK) as LocationCheckBlock}

    companion object {

        private const val ARGUMENT_IS_DISABLED = "ARGUMENT_IS_DISABLED"
        private const val ARGUMENT_LOCATION_CHECK = "ARGUMENT_LOCATION_CHECK"

        val TAG: String = LocationWarningDialog::class.java.simpleName

        fun newInstance(locationBlock: LocationCheckBlock, isDisabled: Boolean): LocationWarningDialog {
            val args = Bundle().apply {
                putBoolean(ARGUMENT_IS_DISABLED, isDisabled)
                putParcelable(ARGUMENT_LOCATION_CHECK, locationBlock)
            }

            val fragment = LocationWarningDialog()
            fragment.arguments = args
            // With cancel turned off, back presses and outside taps do not close the dialog, so
            // the button path is the only dismissal offered here.
            fragment.isCancelable = false
            fragment.setStyle(STYLE_NO_TITLE, R.style.Theme_Main_Dialog_Alert_Background)
            return fragment
        }

        fun getTag() = TAG
    }

    interface OnCompleteListener {
        fun onComplete()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_location_warning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.location_warning_title)!!.text = locationBlock.title
        requireView().findViewById<TextView>(R.id.location_warning_message)!!.text = locationBlock.message

        // When the flag is false the button is removed from layout, leaving this view with no
        // control that closes the dialog.
        if (disabled) {
            requireView().findViewById<Button>(R.id.location_warning_button)!!.setOnClickListener { onOkClicked(it) }
        } else {
            requireView().findViewById<Button>(R.id.location_warning_button)!!.visibility = View.GONE
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    private fun onOkClicked(view: View) {
        listener?.onComplete()
        dismissAllowingStateLoss()
    }

    fun setOnCompleteListener(listener: OnCompleteListener?) {
        this.listener = listener
    }
}
