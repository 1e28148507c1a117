package web

import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Receives messages from web pages of the form
 *
 * {
 *   "data": <some data>
 *   "key": "<registrationSuccess | depositSuccess>"
 * }
 */
class WebJavascriptBridge(
    onWebRegistrationListener: WebBridgeBase.RegistrationListener,
    onWebWealthListener: WebBridgeBase.WealthListener,
    private val webPageListener: WebBridge.OnWebPageListener?
) : WebBridgeBase(onWebRegistrationListener, onWebWealthListener) {

    /**
     * Malformed JSON gives null, so postMessage ignores the message instead of throwing.
     */
    private fun parseMessage(message: String) =
        try {
            JSONObject(message)
        } catch (e: JSONException) {
            Timber.d(e)
            null
        }

    /**
     * Receives messages from the web page that hooks into
     * this driver by a global variable on the JavaScript window
     * object assigned by addJavascriptInterface(). This method
     * should not be renamed as it is bound by annotation.
     *
     * @param message JSON string from web page
     */
    @JavascriptInterface
    @Suppress("UNUSED")
    @Throws(JSONException::class)
    fun postMessage(message: String) {

        // Runs before parsing, so the listener sees every raw message, including malformed ones.
        webPageListener?.onNativeBridgeCalled("postMessage", "message=$message")

        // A missing "data" object or "key" string still throws JSONException out of postMessage.
        parseMessage(message)?.let { json ->

            val data = json.getJSONObject("data")
            val key = json.getString("key") ?: ""

            // Other keys are ignored. playerCode and amount must be JSON integers, or getInt
            // throws.
            when (key) {
                "registrationSuccess" -> {
                    val playerCode = data.getInt("playerCode").toString()
                    handler.post { registrationListener.onWebRegistration(playerCode) }
                }
                "depositSuccess" -> {
                    val currency = data.getString("currency") ?: ""
                    val amount = data.getInt("amount").toString()
                    handler.post { wealthListener.onFirstDeposit(currency, amount) }
                }
            }
        }
    }

    companion object
}
