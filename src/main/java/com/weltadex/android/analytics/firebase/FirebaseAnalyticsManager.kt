/*
 * Wraps one FirebaseAnalytics handle, obtained from the given context, and turns app actions into
 * named events whose parameters travel in a Bundle. Most methods build a fresh Bundle with fixed
 * or passed-in keys and log it through that shared handle. Several unrelated actions share the
 * cta_click event name and differ only in their feature and label pair. A few methods return the
 * Bundle they logged. logEvent flattens a generic map to strings, and LocationCheckParams.params
 * produces such a map, including a device IPv4 address found by scanning network interfaces.
 */
package com.weltadex.android.analytics.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.NetworkInterface
import javax.inject.Singleton
import org.apache.http.conn.util.InetAddressUtils
import timber.log.Timber

@Singleton
class FirebaseAnalyticsManager(context: Context) {

    /**
     * Resolved once at construction; every method below logs through this same instance, and the
     * class keeps no other state.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    /**
     * Writes the four identifying keys shared by the notification events; callers add extra keys
     * such as notification_name afterwards.
     */
    private fun addSportParams(params: Bundle, sportType: String, eventId: String, categoryId: String, customerId: String) {
        params.putString("sport", sportType)
        params.putString("event_id", eventId)
        params.putString("category_id", categoryId)
        params.putString("customer_id", customerId)
    }

    /**
     * The flag picks the display value: true gives "view" (logConnectionView) and false gives
     * "close" (logConnectionClose). The capacity of 1 matches the single key put.
     */
    private fun logConnectionNotification(display: Boolean) {
        val params = Bundle(1).apply {
            putString("display", if (display) "view" else "close")
        }
        analytics.logEvent("connection_notification", params)
    }

    fun logViewMarkets() {
        val params = Bundle().apply {
            putString("feature", "native stream")
        }
        analytics.logEvent("view_markets", params)
    }

    fun logStreamShowClick() {
        val params = Bundle().apply {
            putString("feature", "native stream")
            putString("label", "show")
        }
        analytics.logEvent("cta_click", params)
    }

    /**
     * Returns the logged Bundle so the caller can reuse the same parameters; all five values are
     * stored as given, without lowercasing.
     */
    fun logAddJalvedorSuccess(categoryId: String, typeId: String, eventId: String, selectionId: String): Bundle {
        val params = Bundle().apply {
            putString("feature", "native stream")
            putString("category_id", categoryId)
            putString("type_id", typeId)
            putString("event_id", eventId)
            putString("selection_id", selectionId)
        }
        analytics.logEvent("add_jalvedor_success", params)
        return params
    }

    fun trackExternalEventOpened(sportType: String, eventId: String, categoryId: String, customerId: String) {
        val params = Bundle().apply {
            addSportParams(this, sportType, eventId, categoryId, customerId)
        }
        analytics.logEvent("view_notification", params)
    }

    fun trackWinAlertSubscribed() {
        val params = Bundle().apply {
            putString("toggle", "ON")
        }
        analytics.logEvent("win_alerts", params)
    }

    /**
     * Every value is stored as its toString(), so numbers and booleans arrive as strings:
     * mapOf("score" to 3, "ok" to true) becomes score="3" and ok="true". With the default empty
     * map the event is logged with an empty Bundle.
     */
    fun logEvent(name: String, params: Map<String, Any> = emptyMap()) {
        val bundle = Bundle()
        for ((key, value) in params) {
            bundle.putString(key, value.toString())
        }
        analytics.logEvent(name, bundle)
    }

    fun trackDeposit(currency: String, revenue: String, userId: String) {
        val params = Bundle().apply {
            putString("customer_id", userId)
            putString("revenue", revenue)
            putString("currency", currency)
            putDouble("value", revenue.toDouble())
        }
        analytics.logEvent("all_deposits", params)
    }

    fun trackAppLoadTime(userId: String, time: String) {
        val params = Bundle().apply {
            putString("customer_id", userId)
            putString("app_info", "sportsw")
            putString("app_load_time", time)
        }
        analytics.logEvent("app_load_time", params)
    }

    fun logDisableNotification(sportType: String, eventId: String, categoryId: String, customerId: String,
                               notificationName: String) {
        val params = Bundle().apply {
            addSportParams(this, sportType, eventId, categoryId, customerId)
            putString("notification_name", notificationName)
        }
        analytics.logEvent("disable_notification", params)
    }

    fun logEnableNotification(sportType: String, eventId: String, categoryId: String, customerId: String,
                              notificationName: String) {
        val params = Bundle().apply {
            addSportParams(this, sportType, eventId, categoryId, customerId)
            putString("notification_name", notificationName)
        }
        analytics.logEvent("enable_notification", params)
    }

    fun trackFirstDeposit(currency: String, revenue: String, userId: String) {
        val params = Bundle().apply {
            putString("customer_id", userId)
            putString("revenue", revenue)
            putString("currency", currency)
            putDouble("value", revenue.toDouble())
        }
        analytics.logEvent("first_time_deposit", params)
    }

    /**
     * The Boolean chooses login_method: true gives "fingerprint", false gives "form"; rememberMe
     * is passed through unchanged.
     */
    fun trackLogin(userId: String, rememberMe: String, isFingerprint: Boolean) {
        val loginMethod = if (isFingerprint) "fingerprint" else "form"
        val params = Bundle().apply {
            putString("customer_id", userId)
            putString("login_method", loginMethod)
            putString("remember_me", rememberMe)
        }
        analytics.logEvent("login", params)
    }

    /**
     * eventName defaults from actionEvent, so actionEvent "on" logs the event sports_alerts_on.
     * locationEvent may be passed as null, which putString stores as a null value.
     */
    fun logSportsAlert(actionEvent: String, positionEvent: String, eventDetails: String, betSportId: String,
                       locationEvent: String? = "set match alerts", eventName: String = "sports_alerts_$actionEvent") {
        val params = Bundle().apply {
            putString("category_event", "sports alerts")
            putString("label_event", "match alerts")
            putString("action_event", actionEvent)
            putString("position_event", positionEvent)
            putString("location_event", locationEvent)
            putString("event_details", eventDetails)
            putString("url_clicked", "not applicable")
            putString("bet_sportid", betSportId)
        }
        analytics.logEvent(eventName, params)
    }

    /**
     * Shares cta_click with the rate-us dialog and stream buttons; only the feature and label pair
     * tells these clicks apart in the logged data.
     */
    fun trackNotificationSettingsAccepted() {
        val params = Bundle().apply {
            putString("feature", "notification_settings")
            putString("label", "go_to_settings")
        }
        analytics.logEvent("cta_click", params)
    }

    fun trackNotificationSettingsDeclined() {
        val params = Bundle().apply {
            putString("feature", "notification_settings")
            putString("label", "no_thanks")
        }
        analytics.logEvent("cta_click", params)
    }

    /**
     * Puts the same four keys as addSportParams but takes its arguments in a different order
     * (categoryId before customerId, eventId last), so callers must follow this signature rather
     * than the helper's.
     */
    fun trackRaceAlertsOpened(sportType: String, categoryId: String, customerId: String, eventId: String) {
        val params = Bundle().apply {
            putString("sport", sportType)
            putString("category_id", categoryId)
            putString("customer_id", customerId)
            putString("event_id", eventId)
        }
        analytics.logEvent("open_notifications", params)
    }

    fun trackRateUsDismissed() {
        val params = Bundle().apply {
            putString("feature", "rate_us_dialog")
            putString("label", "no_thanks")
        }
        analytics.logEvent("cta_click", params)
    }

    fun trackRateUsShown() {
        val params = Bundle().apply {
            putString("feature", "rate_us_dialog")
            putString("label", "show")
        }
        analytics.logEvent("cta_click", params)
    }

    /**
     * The rating string goes into label, the same slot that holds "show" and "no_thanks" for the
     * two methods above.
     */
    fun trackRateUsRating(rating: String) {
        val params = Bundle().apply {
            putString("feature", "rate_us_dialog")
            putString("label", rating)
        }
        analytics.logEvent("cta_click", params)
    }

    /**
     * Unlike the other rate-us methods, this logs under trigger_type rather than cta_click.
     */
    fun trackRateUsSource(triggerType: String) {
        val params = Bundle().apply {
            putString("feature", "rate_us_dialog")
            putString("label", triggerType)
        }
        analytics.logEvent("trigger_type", params)
    }

    fun logSaveNotification(sportType: String, eventId: String, categoryId: String, customerId: String,
                            notificationName: String) {
        val params = Bundle().apply {
            addSportParams(this, sportType, eventId, categoryId, customerId)
            putString("notification_name", notificationName)
        }
        analytics.logEvent("save_notification", params)
    }

    /**
     * Bundle has no setUserId, so the call inside apply resolves to this class's setUserId; the
     * analytics user id is therefore set before sign_up is logged.
     */
    fun trackRegistration(userId: String) {
        val params = Bundle().apply {
            putString("customer_id", userId)
            setUserId(userId)
        }
        analytics.logEvent("sign_up", params)
    }

    fun onBetCleared() {
        val params = Bundle().apply {
            putString("feature", "native stream")
        }
        analytics.logEvent("betting_card_delete", params)
    }

    /**
     * Message, code and category are lowercased so that differing case collapses into one value,
     * e.g. "TIMEOUT" becomes "timeout". bet_type and bet_in_play are fixed to single and yes, and
     * bonusBet is kept as given.
     */
    fun logPlaceBetFailure(errorMessage: String, errorCode: String, betCategory: String, bonusBet: String): Bundle {
        val params = Bundle().apply {
            putString("feature", "native stream")
            putString("error_message", errorMessage.lowercase())
            putString("error_code", errorCode.lowercase())
            putString("bet_type", "single")
            putString("bet_category", betCategory.lowercase())
            putString("bet_in_play", "yes")
            putString("bonus_bet", bonusBet)
        }
        analytics.logEvent("place_bet_failure", params)
        return params
    }

    /**
     * The stream keys (feature, bet_in_play, bonus_bet) are added only when bonusBet is non-empty;
     * with "" the Bundle holds just bet_id, bet_type and the lowercased bet_category.
     */
    fun logSuccessfulBet(betId: String, betCategory: String, bonusBet: String, betType: String): Bundle {
        val params = Bundle().apply {
            if (bonusBet.isNotEmpty()) {
                putString("feature", "native stream")
                putString("bet_in_play", "yes")
                putString("bonus_bet", bonusBet)
            }
            putString("bet_id", betId)
            putString("bet_type", betType)
            putString("bet_category", betCategory.lowercase())
        }
        analytics.logEvent("successful_bet", params)
        return params
    }

    fun logBalanceClick() {
        val params = Bundle().apply {
            putString("feature", "native stream")
            putString("label", "balance")
        }
        analytics.logEvent("cta_click", params)
    }

    fun logStreamCloseClick() {
        val params = Bundle().apply {
            putString("feature", "native stream")
            putString("label", "close")
        }
        analytics.logEvent("cta_click", params)
    }

    /**
     * Logs a caller-built Bundle unchanged under the caller's event name, with no keys added.
     */
    fun logNativeBridgeEvent(type: String, params: Bundle) {
        analytics.logEvent(type, params)
    }

    fun setUserId(id: String) {
        analytics.setUserId(id)
    }

    fun logConnectionClose() {
        logConnectionNotification(false)
    }

    fun logConnectionView() {
        logConnectionNotification(true)
    }

    /**
     * Carries location and country check data that only params() exposes, as a map shaped for
     * logEvent, which turns its values into strings.
     */
    class LocationCheckParams(
            private val latitude: Double,
            private val longitude: Double,
            private val address: String,
            private val countryCode: String,
            private val countryCodeResult: Boolean,
            private val validCountries: String?,
            private val networkCountryCode: String,
            private val simCountryCode: String
    ) {

        /**
         * Walks every interface and its addresses in enumeration order and returns the first
         * non-loopback IPv4 text, so with several active interfaces the result depends on that
         * order. Any exception is logged and ends the whole search; "" is returned in that case or
         * when no address qualifies.
         */
        private fun ipAddress(): String {
            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                while (interfaces.hasMoreElements()) {
                    val networkInterface = interfaces.nextElement()
                    val addresses = networkInterface.inetAddresses
                    while (addresses.hasMoreElements()) {
                        val inetAddress = addresses.nextElement()
                        // Check for IPv4 address
                        if (!inetAddress.isLoopbackAddress && InetAddressUtils.isIPv4Address(inetAddress.hostAddress)) {
                            return inetAddress.hostAddress
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e("Can't obtain IP address")
            }
            return ""
        }

        /**
         * A null validCountries becomes "", since Map<String, Any> cannot hold null. ipAddress()
         * runs on each call, so the ip value reflects the interfaces at that moment.
         */
        fun params(): Map<String, Any> {
            return mapOf(
                    "latitude" to latitude,
                    "longitude" to longitude,
                    "address" to address,
                    "countryCode" to countryCode,
                    "isCountryCodeValid" to countryCodeResult,
                    "validCountries" to (validCountries ?: ""),
                    "networkCountryIso" to networkCountryCode,
                    "simCountryIso" to simCountryCode,
                    "ip" to ipAddress()
            )
        }
    }

    companion object
}
