/*
 * Non-cancelable dialog that offers two choices, enabling fingerprint or skipping it. Each button
 * first reports to the optional Listener and then dismisses the dialog. Call setListener before
 * the user can tap. The listener is a plain field, so it is not restored when the fragment is
 * recreated.
 */
package fingerprint.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.teltalix.jalrarex.R
import base.BaseDialogFragment

class FingerprintSetupDialog: BaseDialogFragment() {

    companion object {

        val TAG: String = FingerprintSetupDialog::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        fun newInstance(): FingerprintSetupDialog {
            val frag = FingerprintSetupDialog()
            frag.isCancelable = false
            return frag
        }
    }

    interface Listener {
        fun onEnable()
        /**
         * This dialog always passes true from its not-now button.
         */
        fun onSkip(dismissed: Boolean)
    }

    /**
     * Stays null until setListener is called; a tap with no listener only dismisses the dialog.
     */
    private var listener: Listener? = null

    private fun notifyNotNow() {
        // The callback runs before the dismiss, while the dialog is still attached.
        listener?.onSkip(true)
        dismissAllowingStateLoss()
    }

    private fun notifyFingerprintChosen() {
        listener?.onEnable()
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both buttons must exist in the inflated layout, or the non-null assertion throws.
        val buttonUseFingerprint = view.findViewById<View>(R.id.button_use_fingerprint)!!
        buttonUseFingerprint.setOnClickListener { notifyFingerprintChosen() }
        val buttonNotNow = view.findViewById<View>(R.id.button_not_now)!!
        buttonNotNow.setOnClickListener { notifyNotNow() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fingerprint_setup, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
