/*
 * Title-less dialog fragment that shows a fingerprint loading layout and has no buttons or
 * callbacks. Unlike the confirmed and setup dialogs, newInstance does not change isCancelable, so
 * the user can still cancel it. Otherwise the caller must dismiss it.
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

class FingerprintLoadingDialog: BaseDialogFragment() {

    companion object {
        val TAG: String = FingerprintLoadingDialog::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        fun newInstance(): FingerprintLoadingDialog {
            return FingerprintLoadingDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the title bar before any content is attached to the window.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fingerprint_loading, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
