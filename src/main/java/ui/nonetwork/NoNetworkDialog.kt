/*
 * Shows a non-cancelable, untitled dialog that reports a lost connection and counts down to each
 * retry. While the fragment is resumed, a six-second CountDownTimer writes a shrinking seconds
 * count into the retrying text. When the timer finishes, showRetrying shows the retrying message
 * and posts a runnable that restarts the timer two seconds later, so the cycle repeats until the
 * fragment pauses. onPause removes the pending runnable and cancels the timer, and onResume starts
 * the timer again.
 */
package ui.nonetwork

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import base.BaseDialogFragment
import com.teltalix.jalrarex.R

class NoNetworkDialog : BaseDialogFragment() {

    private val handler = Handler()

    companion object Factory {

        @JvmField
        val TAG = NoNetworkDialog::class.java.canonicalName

        @JvmStatic
        fun newInstance(): NoNetworkDialog {
            return NoNetworkDialog().apply {
                setStyle(STYLE_NO_TITLE, R.style.Theme_Main_Dialog_Alert_NoNetworkConnection)
                // Because the dialog is not cancelable, back presses and outside touches leave it
                // open until code dismisses it.
                isCancelable = false
            }
        }

    }

    fun show(fragmentManager: FragmentManager) {
        showSafely(fragmentManager, Factory.TAG)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_no_network_connection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyTransparentBackground()
        setHeaderText()
    }

    private fun setHeaderText() {
        findView<TextView>(R.id.text_view_header)!!.text = HtmlCompat
            .fromHtml(getString(R.string.dialog_no_network_connection_header), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    fun showRetrying() {
        findView<TextView>(R.id.text_view_retrying)!!.setText(R.string.dialog_no_network_connection_retrying)
        // The retrying message stays for 2000 ms before the runnable restarts the countdown.
        handler.postDelayed(retryRunnable, 2000)
    }

    private val retryRunnable = Runnable { retryTimer.start() }

    private val retryTimer = object : CountDownTimer(6000, 1000) {

        private val initialCount = 5
        // Holds the seconds still to show. buildSecondsText decrements it on every visible tick,
        // so one run shows 5, 4, 3, 2, 1 and then stops updating at 0 until onFinish resets it.
        private var count = initialCount

        override fun onTick(millisUntilFinished: Long) {
            if (!isVisible || count == 0) {
                return
            }
            findView<TextView>(R.id.text_view_retrying)!!.text = buildSecondsText()
        }

        override fun onFinish() {
            // The count is reset before the next cycle so that the restarted timer shows 5 again.
            count = initialCount
            showRetrying()
        }

        private fun buildSecondsText(): Spanned {
            // The post-decrement passes the current count into the string and then lowers it, so a
            // count of 5 displays 5 and leaves 4.
            return HtmlCompat
                .fromHtml(getString(R.string.dialog_no_network_connection_retrying_seconds, count--),
                    HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

    }

    private fun applyTransparentBackground() {
        dialog?.window?.decorView?.setBackgroundResource(android.R.color.transparent)
    }

    override fun onPause() {
        // Clearing the handler drops a restart posted by showRetrying that has not run yet, so the
        // timer cannot start again while paused.
        handler.removeCallbacksAndMessages(null)
        retryTimer.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        retryTimer.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null when the fragment has no view, and the !! at each call site then throws.
     */
    private fun <T : View> findView(id: Int) = view?.findViewById<T>(id)

}
