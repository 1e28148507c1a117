/*
 * Exposes methods that page JavaScript can call through Android's @JavascriptInterface, and turns
 * each call into a callback on one of the listener interfaces passed to the constructor. Most
 * entries first report themselves through logBridgeCall, then return early while isDisabled() is
 * true, and otherwise post the listener call to handler. That moves the work off the WebView's
 * JavaScript bridge thread and onto the handler's thread. Because the log post and the action post
 * go to the same handler without delay, the log callback is queued ahead of the action. A few
 * entries parse JSON with the Gson field first, and balance updates also reach an optional
 * BalanceChangeListener kept in the companion object.
 */
package web

import android.webkit.JavascriptInterface
import com.weltadex.android.data.web.localStorage.model.Dradalor
import com.weltadex.android.data.web.stream.json.SportStreamEventDeserializer
import com.weltadex.android.data.web.stream.model.SportStreamEvent
import com.weltadex.android.data.web.stream.model.VirtualStreamEvent
import com.google.gson.reflect.TypeToken
import app.config.EndpointConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The first two listeners go to WebBridgeBase and are not stored as fields here. Every other
 * listener is a private property that one or more bridge methods post to.
 */
class WebBridge(
    onWebRegistrationListener: WebBridgeBase.RegistrationListener,
    onWebWealthListener: WebBridgeBase.WealthListener,
    private val onWebListener: OnWebPageListener,
    private val onWebLoginListener: OnWebLoginListener,
    private val onWebSubscriptionListener: OnWebSubscriptionListener,
    private val onWebRightMenuListener: OnWebRightMenuListener,
    private val onWebSettingsChangeListener: OnWebSettingsChangeListener,
    private val onWebPopupListener: OnWebPopupListener,
    private val onWebBarcodeScanningListener: OnWebBarcodeScanningListener,
    private val onWebVideoListener: OnWebVideoListener,
    private val onWebUrlChangeListener: OnWebUrlChangeListener,
    private val onWebConnectAppListener: OnWebConnectAppListener,
    private val onWebGridAppListener: OnWebGridAppListener,
    private val onWebVirtualListener: OnWebVirtualListener,
    private val onWebNotificationSettingsListener: OnWebNotificationSettingsListener,
    private val onWebWinAlertListener: OnWebWinAlertListener,
    private val onWebBetPlaceSuccessfulListener: OnWebBetPlaceSuccessfulListener,
    private val onWebGpayEventsListener: OnWebGpayEventsListener
) : WebBridgeBase(
    onWebRegistrationListener,
    onWebWealthListener
) {

    interface OnWebVirtualListener {
        fun onWebVirtualEventSelected(virtualStreamEvent: VirtualStreamEvent)
    }

    /**
     * onNativeBridgeCalled receives the name and details of every call that passes through
     * logBridgeCall, so it sees bridge traffic separately from the specific listener the call is
     * routed to.
     */
    interface OnWebPageListener {
        fun onWebPageLoaded()
        fun onNetworkIndicatorEnabled(enabled: Boolean)
        fun onNativeBridgeCalled(name: String, details: String?)
    }

    interface OnWebLoginListener {
        fun onWebLogin(userId: String)
        fun onWebLoginWithFingerprint()
        fun onWebLogout()
        fun onWebLoginError()
        fun onWebFingerprintLogin(userId: String, token: String)
        fun onWebFingerprintLoginPasswordError()
        fun onWebFingerprintLoginAccountError(message: String)
    }

    interface OnWebSubscriptionListener {
        fun onWebEventPageLoaded(eventId: String, eventType: String)
        fun onWebMultipleEventPageLoaded(eventData: String)
        fun onWebEventAlertClick(
            eventId: String,
            eventType: String,
            categoryId: String,
            streamProvider: String,
        )

        fun onWebMatchAlertsClick(location: String)

        fun onWebWinAlertsStatus()
        fun onWebDisableWinAlertsStatus(receiptId: String)

        fun onWebClearCache()
    }

    interface OnWebRightMenuListener {
        fun onWebRightMenuClick()
    }

    interface OnWebSettingsChangeListener {
        fun onTouchIdChanged(isActivated: Boolean)
        fun onWebPriceFormatChanged(format: String)
        fun onWebCookieBannerClosed()
    }

    /**
     * remainingPopups reaches onWebPopupClosed as the raw string the page sent; nothing here
     * parses it.
     */
    interface OnWebPopupListener {
        fun onWebPopupOpened(id: String)
        fun onWebPopupClosed(id: String, remainingPopups: String)
        fun onWebRateUsRequested()
    }

    interface OnWebBarcodeScanningListener {
        fun onWebBarcodeScan()
    }

    /**
     * onWebShowVideo is reached from both showVideoStreamV2 overloads. onWebStreamEventSelected
     * gets an already parsed SportStreamEvent from onEventDetailsStreamAvailable.
     */
    interface OnWebVideoListener {
        fun onWebVideoPlayerOffsetChanged(playerOffset: Int)
        fun onWebShowVideo(eventUrl: String, eventId: Long, sportType: String, streamProvider : String)
        fun onWebStreamEventSelected(event: SportStreamEvent)
        fun onWebPauseVideo()
        fun onWebRotateLandscape()
        fun onWebShowVideoError(reason: String?)
    }

    interface OnWebUrlChangeListener {
        fun onWebUrlChanged(url: String)
    }


    interface OnWebConnectAppListener {
        fun onConnectAppCheck()
    }

    interface OnWebGridAppListener {
        fun onGridAppCheck()
    }


    interface OnWebNotificationSettingsListener {
        fun onWebNotificationSettingsClick()
    }

    /**
     * onWebWinAlertSubscribe takes a non-null array, which onActivateWinAlerts builds by dropping
     * null entries from what the page sent.
     */
    interface OnWebWinAlertListener {
        fun onWebShareBet(base64String: String)
        fun onWebWinAlertSubscribe(receiptId: String, betData: Array<String>)
    }

    interface OnWebBetPlaceSuccessfulListener {
        fun onWebBetPlaceSuccessful(receiptId: String, eventCategory: String, betType: String)
    }

    interface OnWebGpayEventsListener {
        fun onWebGpayEvent(data: String)
    }

    /**
     * Not a constructor parameter: an instance is set on the companion's onBalanceChangeListner,
     * so one listener is shared by every WebBridge.
     */
    interface BalanceChangeListener {
        fun onBalanceChanged(balance: String)
    }

    /**
     * A concrete subclass keeps the generic List<Dradalor> type at runtime, so Gson can build the
     * list with Dradalor elements.
     */
    class DradalorListType : TypeToken<List<Dradalor>>()
    /**
     * Must be assigned from outside before it is first read; reading a lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var envConfigHolder: EndpointConfig

    /**
     * Registering SportStreamEventDeserializer under SportStreamEventDeserializer.TYPE means the
     * fromJson call in onEventDetailsStreamAvailable, which asks for that same TYPE, is handled by
     * that deserializer.
     */
    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(SportStreamEventDeserializer.TYPE, SportStreamEventDeserializer())
            .serializeNulls()
            .create()

    /**
     * Checks isDisabled itself, so a disabled bridge neither logs nor acts. Callers that pass no
     * details send null to onNativeBridgeCalled. The callers check isDisabled again before posting
     * their own action.
     */
    private fun logBridgeCall(name: String, details: String? = null) {
        if (isDisabled()) return
        handler.post {
            onWebListener.onNativeBridgeCalled(name, details)
        }
    }

    @JavascriptInterface
    fun checkConnect() {
        logBridgeCall("checkConnect")
        if (isDisabled()) return
        handler.post {
            onWebConnectAppListener.onConnectAppCheck()
        }
    }


    @JavascriptInterface
    fun checkGrid() {
        logBridgeCall("checkGrid")
        if (isDisabled()) return
        handler.post {
            onWebGridAppListener.onGridAppCheck()
        }

    }

    /**
     * Does not log, and the json argument is not read, so onWebLoginError receives no details from
     * the page.
     */
    @JavascriptInterface
    fun loginError(json: String) {
        if (isDisabled()) return
        handler.post {
            onWebLoginListener.onWebLoginError()
        }
    }

    @JavascriptInterface
    fun registrationStarted() {
        logBridgeCall("registrationStarted")
        if (isDisabled()) return
        handler.post {
            registrationListener.onRegistrationStarted()
        }
    }

    @JavascriptInterface
    fun registrationFinished(userID: String) {
        logBridgeCall("registrationFinished", "userID=$userID")
        if (isDisabled()) return
        handler.post {
            registrationListener.onWebRegistration(userID)
        }
    }

    /**
     * pass is neither logged nor forwarded. Both registrationFinished overloads end in the same
     * onWebRegistration(userID) call.
     */
    @JavascriptInterface
    fun registrationFinished(userID: String, pass: String) {
        logBridgeCall("registrationFinished", "userId=$userID")
        if (isDisabled()) return
        handler.post {
            registrationListener.onWebRegistration(userID)
        }
    }

    /**
     * Routes to onFirstDeposit. allDeposit below routes the same arguments to onDeposit, and both
     * are logged under the name "deposit".
     */
    @JavascriptInterface
    fun deposit(currency: String, revenue: String) {
        logBridgeCall("deposit", "currency=$currency, revenue=$revenue")
        if (isDisabled()) return
        handler.post {
            wealthListener.onFirstDeposit(currency, revenue)
        }
    }

    @JavascriptInterface
    fun allDeposit(currency: String, revenue: String) {
        logBridgeCall("deposit", "currency=$currency, revenue=$revenue")
        if (isDisabled()) return
        handler.post {
            wealthListener.onDeposit(currency, revenue)
        }
    }

    /**
     * Only logs. userName appears in the details, oldPassword does not, and no listener is called.
     */
    @JavascriptInterface
    fun passwordChanged(oldPassword: String, userName: String) {
        logBridgeCall("passwordChanged", "userName=$userName")
    }


    @JavascriptInterface
    fun onUrlChanged(url: String) {
        logBridgeCall("onUrlChanged", "url=$url")
        if (isDisabled()) return
        handler.post {
            onWebUrlChangeListener.onWebUrlChanged(url)
        }
    }

    /**
     * The login callback is posted with a 1000 ms delay, so it runs about a second after the
     * logged call. isDisabled is checked only before posting, so a disable inside that second does
     * not cancel it.
     */
    @JavascriptInterface
    fun login(userId: String) {
        logBridgeCall("login", "userId=$userId")
        if (isDisabled()) return
        handler.postDelayed({ onWebLoginListener.onWebLogin(userId) }, 1000L)
    }

    /**
     * Builds VirtualStreamEvent from sportId and eventId in that order on the calling thread; only
     * the listener call is posted.
     */
    @JavascriptInterface
    fun onVirtualsSelected(sportId: String, eventId: String,) {
        logBridgeCall("onVirtualsSelected", "sportId=$sportId, eventId=$eventId")
        if (isDisabled()) return
        handler.post {
            onWebVirtualListener.onWebVirtualEventSelected(VirtualStreamEvent(sportId, eventId))
        }
    }

    @JavascriptInterface
    fun startScan() {
        logBridgeCall("startScan")
        if (isDisabled()) return
        handler.post {
            onWebBarcodeScanningListener.onWebBarcodeScan()
        }
    }

    /**
     * No isDisabled check here. The subscription callback is posted even while disabled, when only
     * the log is suppressed (by logBridgeCall).
     */
    @JavascriptInterface
    fun eventPageLoaded(eventId: String, eventType: String) {
        logBridgeCall("eventPageLoaded", "eventId=$eventId, eventType=$eventType")
        handler.post {
            onWebSubscriptionListener.onWebEventPageLoaded(eventId, eventType)
        }
    }

    @JavascriptInterface
    fun multipleEventPageLoaded(eventData : String) {
        logBridgeCall("multipleEventPageLoaded", "eventData= $eventData")
        if (isDisabled()) return
        handler.post {
            onWebSubscriptionListener.onWebMultipleEventPageLoaded(eventData)
        }
    }

    /**
     * Like onOpenPopup below, this skips the isDisabled check, so popup callbacks are posted
     * regardless of that state.
     */
    @JavascriptInterface
    fun onClosePopup(id: String, remainPopups: String) {
        logBridgeCall("onClosePopup", "id=$id, remainPopups=$remainPopups")
        handler.post {
            onWebPopupListener.onWebPopupClosed(id, remainPopups)
        }
    }

    @JavascriptInterface
    fun onOpenPopup(id: String) {
        logBridgeCall("onOpenPopup", "id=$id")
        handler.post {
            onWebPopupListener.onWebPopupOpened(id)
        }
    }

    @JavascriptInterface
    fun onEventAlertsClick(eventId: String, eventType: String, categoryId: String, streamProvider : String) {
        logBridgeCall(
            "onEventAlertsClick",
            "eventId=$eventId, eventType=$eventType, categoryId=$categoryId, streamProvider=$streamProvider"
        )
        if (isDisabled()) return
        handler.post {
            onWebSubscriptionListener.onWebEventAlertClick(
                eventId,
                eventType,
                categoryId,
                streamProvider
            )
        }
    }

    @JavascriptInterface
    fun onMatchAlertsClick(location: String) {
        logBridgeCall("onMatchAlertsClick", "location=$location")
        if (isDisabled()) return
        handler.post {
            onWebSubscriptionListener.onWebMatchAlertsClick(location)
        }
    }

    /**
     * Passes "" as details rather than leaving the default null, so onNativeBridgeCalled receives
     * an empty string for this call.
     */
    @JavascriptInterface
    fun winAlertsStatus() {
        logBridgeCall("winAlertsStatus", "")
        if (isDisabled()) return
        handler.post {
            onWebSubscriptionListener.onWebWinAlertsStatus()
        }
    }

    /**
     * The page's betId becomes the receiptId argument of onWebDisableWinAlertsStatus unchanged.
     */
    @JavascriptInterface
    fun disableWinAlertsStatus(betId: String) {
        logBridgeCall("disableWinAlertsStatus", "betId=$betId")
        if (isDisabled()) return
        handler.post {
            onWebSubscriptionListener.onWebDisableWinAlertsStatus(betId)
        }
    }

    @JavascriptInterface
    fun showRateUsPopup() {
        logBridgeCall("showRateUsPopup")
        if (isDisabled()) return
        handler.post {
            onWebPopupListener.onWebRateUsRequested()
        }
    }

    /**
     * placeBet, msg and disableTouchID only appear in the log details. onWebLoginWithFingerprint
     * takes no arguments.
     */
    @JavascriptInterface
    fun loginWithTouchID(placeBet: Boolean, msg: String, disableTouchID: Boolean) {
        logBridgeCall(
            "loginWithTouchID",
            "placeBet=$placeBet, message=$msg, disable=$disableTouchID"
        )
        if (isDisabled()) return
        handler.post {
            onWebLoginListener.onWebLoginWithFingerprint()
        }
    }

    @JavascriptInterface
    fun touchIDSettingsUpdate(isEnable: Boolean) {
        logBridgeCall("touchIDSettingsUpdate", "isEnable=$isEnable")
        if (isDisabled()) return
        handler.post {
            onWebSettingsChangeListener.onTouchIdChanged(isEnable)
        }
    }

    @JavascriptInterface
    fun onCookieBannerClosed() {
        logBridgeCall("onCookieBannerClosed")
        if (isDisabled()) return
        handler.post {
            onWebSettingsChangeListener.onWebCookieBannerClosed()
        }
    }

    /**
     * Not logged. The base64 string is forwarded untouched, and decoding it is left to the
     * listener.
     */
    @JavascriptInterface
    fun shareContentOnSocialMediaGroups(base64String: String) {
        if (isDisabled()) return
        handler.post {
            onWebWinAlertListener.onWebShareBet(base64String)
        }
    }

    /**
     * filterNotNull drops null entries before the listener sees them; for example, ["a", null,
     * "b"] arrives as ["a", "b"] with its order kept.
     */
    @JavascriptInterface
    fun onActivateWinAlerts(receiptId: String, betsData: Array<String?>) {
        logBridgeCall("onActivateWinAlerts", "receiptId=$receiptId, betsData=$betsData")
        if (isDisabled()) return
        handler.post {
            onWebWinAlertListener.onWebWinAlertSubscribe(receiptId, betsData.filterNotNull().toTypedArray())
        }
    }

    @JavascriptInterface
    fun onClearCache() {
        logBridgeCall("onClearCache", " ")
        if (isDisabled()) return
        handler.post {
            onWebSubscriptionListener.onWebClearCache()
        }
    }

    @JavascriptInterface
    fun onOddsSettingsChanged(format: String) {
        logBridgeCall("onOddsSettingsChanged", "format=$format")
        if (isDisabled()) return
        handler.post {
            onWebSettingsChangeListener.onWebPriceFormatChanged(format)
        }
    }

    /**
     * Logged under "onFreeBetUpdatedV2". The JSON is parsed on the calling thread into
     * List<Dradalor> using DradalorListType's runtime type, and there is no isDisabled check, so
     * parsing and the posted callback happen in every state. Malformed JSON makes Gson throw
     * JsonSyntaxException before anything is posted.
     */
    @JavascriptInterface
    fun onDradaLorUpdatedV2(isAvailableOnCoupon: Boolean, freebetsData: String) {
        logBridgeCall(
            "onFreeBetUpdatedV2",
            "dradalorStatus=$isAvailableOnCoupon, dradalorData=$freebetsData"
        )
        val freebets = gson.fromJson<List<Dradalor>>(freebetsData, DradalorListType().type)
        handler.post {
            wealthListener.onFreebetsChanged(isAvailableOnCoupon, freebets)
        }
    }

    @JavascriptInterface
    fun logout() {
        logBridgeCall("logout")
        if (isDisabled()) return
        handler.post {
            onWebLoginListener.onWebLogout()
        }
    }

    /**
     * Parsing runs before the isDisabled check, so the JSON is decoded, and a malformed string
     * throws, even when the bridge is disabled. Only the listener call is skipped.
     */
    @JavascriptInterface
    fun onEventDetailsStreamAvailable(json: String) {
        logBridgeCall("onEventDetailsStreamAvailable", "json=$json")
        val event = gson.fromJson<SportStreamEvent>(
            json,
            SportStreamEventDeserializer.TYPE
        )
        if (isDisabled()) return
        handler.post {
            onWebVideoListener.onWebStreamEventSelected(event)
        }
    }

    @JavascriptInterface
    fun pauseVideo() {
        logBridgeCall("pauseVideo")
        if (isDisabled()) return
        handler.post {
            onWebVideoListener.onWebPauseVideo()
        }
    }


    @JavascriptInterface
    fun displayInLandscapeMode() {
        logBridgeCall("displayInLandscapeMode")
        if (isDisabled()) return
        handler.post {
            onWebVideoListener.onWebRotateLandscape()
        }
    }

    @JavascriptInterface
    fun showErrorForNative(reason: String) {
        logBridgeCall("showErrorForNative", "reason=$reason")
        if (isDisabled()) return
        handler.post {
            onWebVideoListener.onWebShowVideoError(reason)
        }
    }

    @JavascriptInterface
    fun onVideoPlayerExpanded(videoPlayerOffset: Int) {
        logBridgeCall("onVideoPlayerExpanded", "videoPlayerOffset=$videoPlayerOffset")
        if (isDisabled()) return
        handler.post {
            onWebVideoListener.onWebVideoPlayerOffsetChanged(videoPlayerOffset)
        }
    }

    /**
     * Three-argument overload; the four-argument one further down takes the provider from the
     * page.
     */
    @JavascriptInterface
    fun showVideoStreamV2(url: String, id: Long, category: String) {
        logBridgeCall(
            "showVideoStreamV2",
            "url=$url, eventId=$id, category=$category"
        )
        if (isDisabled()) return
        handler.post {
            // This overload has no provider argument, so the stream provider is fixed to "IGM".
            // The category is passed as the sport type.
            onWebVideoListener.onWebShowVideo(url, id, category, "IGM")
        }
    }

    @JavascriptInterface
    fun showNotificationSettings() {
        logBridgeCall("showNotificationSettings")
        if (isDisabled()) return
        handler.post {
            onWebNotificationSettingsListener.onWebNotificationSettingsClick()
        }
    }

    @JavascriptInterface
    fun onRightMenuClick() {
        logBridgeCall("onRightMenuClick")
        if (isDisabled()) return
        handler.post {
            onWebRightMenuListener.onWebRightMenuClick()
        }
    }

    /**
     * For example, "12.50" passes toFloatOrNull and reaches both listeners, while "" or "N/A"
     * yields null and is silently dropped. The optional companion listener is notified before
     * wealthListener.
     */
    @JavascriptInterface
    fun onBalanceChanged(balance: String) {
        logBridgeCall("onBalanceChanged", "balance=$balance")
        if (isDisabled()) return
        handler.post {
            if (balance.toFloatOrNull() != null) {
                // Reading the lateinit companion listener before it is set would throw, so this
                // guard lets the balance update go only to wealthListener in that case.
                if (hasBalanceChangeListener) {
                    onBalanceChangeListner.onBalanceChanged(balance)
                }
                wealthListener.onBalanceChanged(balance)
            }
        }
    }

    /**
     * pass is forwarded as the token argument of onWebFingerprintLogin but kept out of the log. It
     * uses the same 1000 ms delay as the one-argument login.
     */
    @JavascriptInterface
    fun login(userId: String, pass: String) {
        logBridgeCall("login", "userId=$userId")
        if (isDisabled()) return
        handler.postDelayed({ onWebLoginListener.onWebFingerprintLogin(userId, pass) }, 1000L)

    }

    /**
     * Only the call name is logged. sessionToken is neither included in the details nor forwarded.
     */
    @JavascriptInterface
    fun loginSessionToken(sessionToken: String) {
        logBridgeCall("loginSessionToken")
    }

    @JavascriptInterface
    fun showVideoStreamV2(url: String, id: Long, category: String, streamProvider : String) {
        logBridgeCall(
            "showVideoStreamV2",
            "url=$url, eventId=$id, category=$category, streamProvider=$streamProvider"
        )
        if (isDisabled()) return
        handler.post {
            // The category is passed as the sport type.
            onWebVideoListener.onWebShowVideo(url, id, category, streamProvider)
        }
    }

    @JavascriptInterface
    fun pageLoaded() {
        logBridgeCall("pageLoaded")
        if (isDisabled()) return
        handler.post {
            onWebListener.onWebPageLoaded()
        }
    }

    /**
     * Logged as "onNetworkIndicatorEnabled" rather than the method's own name.
     */
    @JavascriptInterface
    fun networkIndicatorEnabled(enabled: Boolean) {
        logBridgeCall("onNetworkIndicatorEnabled", "enabled=$enabled")
        if (isDisabled()) return
        handler.post {
            onWebListener.onNetworkIndicatorEnabled(enabled)
        }
    }

    @JavascriptInterface
    fun betPlaceSuccessful(receiptId: String, category: String, betType: String) {
        logBridgeCall(
            "betPlaceSuccessful",
            "receiptId=$receiptId,categories=$category,betType=$betType"
        )
        if (isDisabled()) return
        handler.post {
            onWebBetPlaceSuccessfulListener.onWebBetPlaceSuccessful(receiptId, category, betType)
        }
    }

    @JavascriptInterface
    fun gpayEvents(data: String) {
        logBridgeCall("gpayEvents", "data=$data")
        if (isDisabled()) return
        handler.post {
            onWebGpayEventsListener.onWebGpayEvent(data)
        }
    }

    /**
     * The errorCode and errorMsg details are logged before the disabled check, as in other
     * entries.
     */
    @JavascriptInterface
    fun onFingerPrintLoginFailed(errorCode: Int, errorMsg: String) {
        logBridgeCall(
            "onFingerPrintLoginFailed",
            "errorCode=$errorCode, errorMessage=$errorMsg"
        )
        if (isDisabled()) return
        handler.post {
            // Codes 2, 6 and 104 give onWebFingerprintLoginPasswordError, which drops the message.
            // Every other code, for example 22, 107 or 0, reaches
            // onWebFingerprintLoginAccountError(errorMsg).
            when (errorCode) {
                2, 6, 104 -> onWebLoginListener.onWebFingerprintLoginPasswordError()
                22, 23, 48, 107 -> onWebLoginListener.onWebFingerprintLoginAccountError(errorMsg)
                else -> onWebLoginListener.onWebFingerprintLoginAccountError(errorMsg)
            }
        }
    }

    /**
     * Only logs the raw json; no listener is called.
     */
    @JavascriptInterface
    fun onUserAction(json: String) {
        logBridgeCall("onUserAction", "json=$json")
    }

    /**
     * Members here are static, so one balance listener is shared by all WebBridge instances and
     * outlives any single bridge.
     */
    companion object {

        lateinit var onBalanceChangeListner: BalanceChangeListener

        /**
         * Uses the property reference's isInitialized, which reads the lateinit state without
         * throwing; onBalanceChanged checks it before touching onBalanceChangeListner.
         */
        val hasBalanceChangeListener
            get() = ::onBalanceChangeListner.isInitialized
    }
}
