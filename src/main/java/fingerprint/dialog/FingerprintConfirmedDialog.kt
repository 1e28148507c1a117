/*
 * Title-less dialog fragment that shows a fingerprint confirmation layout and closes when its OK
 * button is tapped. newInstance makes it non-cancelable, so the button is the only built-in way to
 * close it.
 */
package fingerprint.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.teltalix.jalrarex.R
import base.BaseDialogFragment

class FingerprintConfirmedDialog : BaseDialogFragment() {

    companion object {

        val TAG: String = FingerprintConfirmedDialog::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        fun newInstance(): FingerprintConfirmedDialog {
            val frag = FingerprintConfirmedDialog()
            // Back presses and taps outside the dialog do not dismiss it.
            frag.isCancelable = false
            return frag
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature is requested before any content is set, which requestFeature
        // requires.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val buttonOk = view.findViewById<View>(R.id.button_ok)!!
        buttonOk.setOnClickListener {
            // Allowing state loss keeps the dismiss from throwing when it runs after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fingerprint_confirmed, container, false)
    }

    override fun onDestroyView() {
        // Only delegates to the superclass.
        super.onDestroyView()
    }

}
