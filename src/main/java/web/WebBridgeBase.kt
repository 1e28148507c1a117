package web

import android.os.Handler
import android.os.Looper
import com.weltadex.android.data.web.localStorage.model.Dradalor

/**
 * Base class for web bridges such as [WebJavascriptBridge].
 */
@Suppress("MemberVisibilityCanPrivate")
abstract class WebBridgeBase(
    onWebRegistrationListener: RegistrationListener,
    onWebWealthListener: WealthListener
) {
    /**
     * Called when the web page posts a "registrationSuccess" message.
     */
    interface RegistrationListener {
        /**
         * Notifies the app that a new player registered in the web page.
         * @param playerCode player code
         */
        fun onWebRegistration(playerCode: String)

        /**
         * Notifies the app that the user dismissed its registration from the web page.
         */
        fun onWebRegistrationClosed()

        /**
         * Notifies the app that the user opened the registration in the web page.
         */
        fun onRegistrationStarted() {}
    }

    /**
     * Receives deposit, balance, dradalor and wealth updates that start in the web page.
     */
    interface WealthListener {
        /**
         * Update the app that the user made deposit.
         * @param code currency code
         * @param amount balance amount
         */
        fun onFirstDeposit(code: String, amount: String)

        /**
         * Notify the app that balance of the user has changed.
         * @param balance new balance
         */
        fun onBalanceChanged(balance: String)

        /**
         * Updates the app with the current list of available freebets.
         * @param freeBetsAvailable true if available freebets
         * @param freebets list of freebets
         */
        fun onFreebetsChanged(freeBetsAvailable: Boolean, freebets: List<Dradalor>)

        /**
         * Sends the user's current wealth status into the app
         */
        fun onDeposit(code: String, amount: String)
    }

    /**
     * Starts false for every new bridge.
     */
    var registered = false

    /**
     * Nothing in the app turns the bridge off: every call is passed on.
     */
    fun isDisabled() = false
    val registrationListener = onWebRegistrationListener
    val wealthListener = onWebWealthListener
    /**
     * Bound to the main looper, so posted work runs on the UI thread. JavascriptInterface calls
     * arrive off the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
}
