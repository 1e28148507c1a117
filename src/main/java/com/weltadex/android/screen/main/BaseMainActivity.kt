/*
 * Hosts the main screen as an abstract activity that loads the web front end into a WebView and
 * answers the page's JavaScript bridge calls with native work. Page calls arrive through the
 * listener objects passed to buildWebAppInterface; they run login and biometrics, stream playback,
 * event and win alerts, barcode scanning, payments and analytics, and reply to the page through
 * jsExecutor. MainPresenter results come back through the MainView show methods, and permission
 * and activity results return through onRequestPermissionsResult and onActivityResult, keyed by
 * the companion's request codes. The web view is built only from onNetworkConnectionBack while
 * isWebLoaded is false, so jsExecutor and localStorageWebProxy are unusable before that. Mutable
 * state such as user, externalUrl, virtualStreamEvent and the per-event subscription cache is
 * written by one callback and read by later ones.
 */
package com.weltadex.android.screen.main

import app.credentials.Account
import app.credentials.CredentialStore
import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.InputType
import android.util.Base64
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import biometric.AuthenticationResult
import dependency.SubscriptionModule
import web.WebBridgeBase as BaseWebAppInterface
import web.WebBridge as WebAppInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.weltadex.android.App
import com.weltadex.android.MainActivity
import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager
import com.weltadex.android.analytics.firebase.FirebaseAnalyticsManager
import com.weltadex.android.biomeric.BiometricAuthenticationFacade
import com.weltadex.android.data.analytics.AnalyticsData
import com.weltadex.android.data.keystone.model.LocationCheckBlock
import com.weltadex.android.data.keystone.model.NotificationsBlock
import com.weltadex.android.data.keystone.model.StreamBetTutorialBlock
import com.weltadex.android.data.keystone.model.SystemConfiguration
import com.weltadex.android.data.subscription.model.EventAlertData
import com.weltadex.android.data.subscription.model.EventAlertStatus
import com.weltadex.android.data.subscription.model.LocationEventData
import com.weltadex.android.data.subscription.model.MultipleSportsSubscriptions
import com.weltadex.android.data.subscription.model.SportSubscription
import com.weltadex.android.data.subscription.model.WinAlertSubscription
import com.weltadex.android.data.subscription.model.WinAlertSubscriptions
import com.weltadex.android.data.web.localStorage.model.Dradalor
import com.weltadex.android.data.web.localStorage.model.User
import com.weltadex.android.data.web.stream.model.SportStreamEvent
import com.weltadex.android.data.web.stream.model.VirtualStreamEvent
import com.weltadex.android.screen.BaseActivity
import com.weltadex.android.screen.barcode.BarcodeScanActivity
import com.weltadex.android.screen.endpoint.EndpointActivity
import com.weltadex.android.screen.main.dialog.subscription.BaseSubscriptionDialog
import com.weltadex.android.screen.main.dialog.subscription.football.FootballSubscriptionDialog
import com.weltadex.android.screen.main.dialog.subscription.race.RaceSubscriptionDialog
import com.weltadex.android.screen.stream.StreamBundle
import com.weltadex.android.screen.stream.StreamFragment
import com.weltadex.android.screen.stream.bet.virtual.VirtualBetActivity
import com.weltadex.android.screen.stream.view.BasePlayerView
import com.weltadex.android.web.client.ChromeWebClient
import com.weltadex.android.widget.BMAWebView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.firebase.messaging.FirebaseMessaging
import com.google.zxing.integration.android.IntentIntegrator
import com.teltalix.jalrarex.R
import app.config.EndpointConfig
import com.google.gson.Gson
import dagger.Lazy
import app.config.SystemConfigHolder
import dialog.AppDialog
import app.location.warning.LocationWarningDialog as LocationCheckDialog
import dialog.UpdateDialog
import fingerprint.dialog.FingerprintConfirmedDialog
import fingerprint.dialog.FingerprintLoadingDialog
import fingerprint.dialog.FingerprintSetupDialog
import location.geocode.GeolocationInfo
import glide.GlideApp
import helper.CustomTabsHelper
import measurement.MeasurementManager
import app.injection.MetricsReporter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import app.webbridge.UserWebStorage
import app.webbridge.WebBridge
import kotlinx.parcelize.Parcelize
import notifications.NotificationSettingsDialog
import org.json.JSONException
import org.json.JSONObject
import web2.ImageChooser as WebPhotoManager
import app.rating.RateUsDialog
import receiver.ReceiverManager
import rx.RxTransformerProvider
import dialogs.SslErrorDialogFragment as SslErrorDialog
import app.storage.AppPreferences
import app.storage.EndpointProvider
import app.stream.error.StreamErrorDialog
import timber.log.Timber
import app.tutorial.StreamBetTutorialDialog
import app.url.UrlHandler
import app.common.util.dpToPx
import util.RateAppHelper
import util.StreamBetAvailability
import util.UrlUtils
import webclient.BMAWebViewClient

/**
 * Subclasses must supply onBiometricAuthSuccess and setStatusBarColor. Everything else, including
 * the MainView callbacks the presenter drives, is implemented here.
 */
abstract class BaseMainActivity : BaseActivity(), MainView {

    companion object {
        /**
         * Intent extra key whose value is a Parcelable ExternalUrl; getUrlFromIntent reads it back
         * with getParcelableExtra.
         */
        const val EXTRA_URL = "com.coral.android.extra.URL"
        /**
         * Intent extra carrying a campaign id string; processIndigoNotificationClickEvent reads it
         * in onCreate and onNewIntent.
         */
        const val EXTRA_CAMPAIGN_ID_INDIGO = "campaign_id_indigo"

        /**
         * onActivityResult routes on these request codes. RC_ENDPOINT restarts the app,
         * RC_STREAM_VIRTUAL goes to handleVirtualSteamData and RC_SCAN_BARCODE goes to
         * handleBarcodeData, each only on RESULT_OK. RC_WEB_PHOTO is handled for every result
         * code.
         */
        const val RC_ENDPOINT = 102
        const val RC_STREAM_VIRTUAL = 101
        const val RC_SCAN_BARCODE = 49374
        const val RC_WEB_PHOTO = 1234
        /**
         * PERMISSIONS_REQUEST_CODE identifies the fine-location runtime request. GPS_REQUEST_CODE
         * identifies the system location-settings resolution dialog started from
         * onFailureListener.
         */
        private const val PERMISSIONS_REQUEST_CODE = 34
        private const val GPS_REQUEST_CODE = 37
        /**
         * Passed to AutoResolveHelper when the payment sheet opens; onActivityResult reports OK,
         * cancelled or error for it back to the page.
         */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991

        /**
         * requestAppOpenRateUsDialog compares this path, ignoring case, with a notification or
         * deeplink ExternalUrl before showing the rating dialog.
         */
        const val BET_HISTORY_URL_PATH = "bet-history"
        /**
         * Extra key for the URL stored in launcher shortcut intents; read by the SHORTCUT_URL
         * branch of getUrlFromIntent.
         */
        const val SHORTCUT_URL = "com.coral.android.shortcut.URL"
        /**
         * isConnectAppInstalled looks for this package name among the installed packages.
         */
        const val PACKAGE_CONNECT_APP = "com.ladbrokescoral.connect"

        /**
         * setProfileIntoCookies joins these into a single cookie. For profile id 77 it sets
         * banner_domainclick=incomeaccess,*,77 on the endpoint URL.
         */
        const val PROFILE_COOKIES_KEY = "banner_domainclick"
        const val PROFILE_PATTERN = "incomeaccess,*,"

        /**
         * Activity-private preference key. onWebCookieBannerClosed sets it to false.
         */
        const val KEY_COOKIE_BANNER_VISIBILITY = "KEY_COOKIE_BANNER_VISIBILITY"

        /**
         * The only broadcast action appsflyerReceiver reacts to, and the only action in the filter
         * it is registered with.
         */
        const val ACTION_APPSFLYER_CALLBACK = "com.appsflyer.data"

        /**
         * isGridAppInstalled probes this package with getPackageInfo.
         */
        const val PACKAGE_GRID_APP = "com.jalrarex.android.thegrid.store"

        /**
         * Request codes for the CAMERA permission. Once granted, 1 opens BarcodeScanActivity and 2
         * grants the pending WebView camera request. 3 is the notification permission request,
         * which always moves on to the location check.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 1
        const val PERMISSIONS_REQUEST_CAMERA_WEB = 2
        const val PERMISSION_REQUEST_POST_NOTIFICATIONS = 3

        /**
         * displayRateUsDialog opens the store only for ratings at or above this value, so 4 and 5
         * go to the store and 1 to 3 only log the rating.
         */
        const val RATE_US_ALLOWED_RATING = 4

        /**
         * Shared across all instances through the companion. onWebMatchAlertsClick overwrites it
         * with the location parsed from the page; until then it holds a single space.
         */
        var LOCATIONEVENT: String = " "

        /**
         * CLEAR_TOP with SINGLE_TOP makes an existing MainActivity in the task come to the front
         * and receive the intent in onNewIntent instead of a new instance being created.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }

        /**
         * NEW_TASK lets callers without an activity context, such as notification handlers, start
         * the screen. The ExternalUrl travels as a Parcelable extra.
         */
        fun createExternalUrlIntent(context: Context, externalUrl: ExternalUrl): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_URL, externalUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Same as createExternalUrlIntent but also carries a campaign id, which is reported as a
         * notification click when the activity receives the intent.
         */
        fun createIndigoIntent(context: Context, externalUrl: ExternalUrl, campaignId: String?): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_URL, externalUrl)
            intent.putExtra(EXTRA_CAMPAIGN_ID_INDIGO, campaignId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * Launcher shortcut target. The ACTION_MAIN action keeps it off the ACTION_VIEW branch of
         * getUrlFromIntent, so the SHORTCUT_URL branch reads the link.
         */
        fun createShortcutIntent(context: Context, url: String): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(SHORTCUT_URL, url)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.action = Intent.ACTION_MAIN
            return intent
        }

        /**
         * FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code 0 before
         * creating this one. restartApp hands the result to AlarmManager.
         */
        fun createRestartPendingIntent(context: Context): PendingIntent {
            return PendingIntent.getActivity(
                context,
                0,
                Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * Describes a URL the activity was asked to open. isBitly makes it load as a raw URL instead
     * of through urlHandler.buildUrl. isNotificationOrDeeplink turns on external-event analytics
     * and the win-alert rating dialog. isValidUrl gates bitly loads in onNewIntent.
     */
    @Parcelize
    data class ExternalUrl(
        val path: String,
        val isBitly: Boolean,
        val isNotificationOrDeeplink: Boolean,
        val isValidUrl: Boolean
    ) : Parcelable {
        /**
         * Convenience constructor for callers that already know the URL is usable; it sets
         * isValidUrl to true.
         */
        constructor(url: String, isBitly: Boolean, isNotificationOrDeeplink: Boolean) :
                this(url, isBitly, isNotificationOrDeeplink, true)
    }

    @Inject
    lateinit var urlHandler: UrlHandler

    /**
     * Dagger Lazy builds its dependency on the first get() and returns that same instance on every
     * later call, which keeps startup light for analytics that are rarely used.
     */
    @Inject
    lateinit var appsFlyerAnalytics: Lazy<AppsFlyerAnalyticsManager>

    @Inject
    lateinit var fireBaseAnalytics: Lazy<FirebaseAnalyticsManager>
    @Inject
    lateinit var mIndigoAnalyticsManager: Lazy<MetricsReporter>

    @Inject
    lateinit var presenter: Lazy<MainPresenter>

    // Rx
    @Inject
    lateinit var rxTransformerProvider: RxTransformerProvider

    @Inject
    lateinit var preferencesStorage: Lazy<AppPreferences>

    @Inject
    lateinit var systemConfigHolder: Lazy<SystemConfigHolder>

    @Inject
    lateinit var biometricAuthenticationFacade: Lazy<BiometricAuthenticationFacade>

    @Inject
    lateinit var measurementManager: Lazy<MeasurementManager>

    @Inject
    lateinit var endpointStorage: Lazy<EndpointProvider>

    @Inject
    lateinit var envConfigHolder: Lazy<EndpointConfig>

    /**
     * Sends messages to the page. It is assigned only in setupWebView, so callers that can run
     * earlier, like setWebLandscapeOrientation, check isInitialized first.
     */
    lateinit var jsExecutor: WebBridge
    /**
     * Reads user and login data from the page's storage for fetchUser and the login listener. It
     * is created in setupWebView, bound to the current web view.
     */
    lateinit var localStorageWebProxy: UserWebStorage

    /**
     * loadWebPage sets startTime and appLoadTime reads it once after the first full page load,
     * then sets it back to 0 so the same load is not reported twice.
     */
    var startTime: Long = 0
    var endTime: Long = 0

    /**
     * Link that launched or relaunched the screen. onWebEventPageLoaded sets it to null after
     * tracking it once, so later page loads are not counted as external opens.
     */
    var externalUrl: ExternalUrl? = null
    /**
     * Action given to the next location warning dialog. Each path sets it right before calling
     * checkSystemConfigLocationStateAndContinue, because the dialog takes whatever value is
     * current when the presenter answers.
     */
    var onCompleteListener: LocationCheckDialog.OnCompleteListener? = null
    /**
     * When true, onResume shows the biometric prompt again. onPause and onStop set it while the
     * cancellation dialog is showing, and an ERROR_CANCELED result also sets it.
     */
    var isBiometricIsInProcess = false
    /**
     * Passed to login analytics so a fingerprint login can be told apart from a password login. It
     * is reset after every login outcome.
     */
    var isFingerprintLogin = false
    /**
     * Last event the presenter confirmed for stream betting. isStreamBettingAvailable compares its
     * id with the stream being opened.
     */
    var sportStreamEvent: SportStreamEvent? = null
    /**
     * Null until the first fetchUser completes. Several paths (win alerts, virtual and sport
     * stream bundles) use user!! and therefore rely on that fetch having finished.
     */
    var user: User? = null
    /**
     * Currently selected virtual event. It is cleared when the page leaves a virtual URL and sent
     * back to the page after login or when the login popup closes.
     */
    var virtualStreamEvent: VirtualStreamEvent? = null
    /**
     * Offset reported by the page, in dp. setStreamFragmentContentTopMarin converts it to pixels
     * when it positions the stream container.
     */
    var videoPlayerOffset: Int = 0
    /**
     * Becomes true after the first onWebPageLoaded. After that onNetworkConnectionBack no longer
     * rebuilds the web view, and onStart pushes the notification state to the page again.
     */
    var isWebLoaded = false
    /**
     * Lets enableWebViewRotation do its work once only, after the first page load.
     */
    var isWebRotationEnabled = false

    /**
     * Only ever read behind an isInitialized check, because it may still be unassigned when
     * onPause or onStop run.
     */
    lateinit var confirmBiometricCancellation : Dialog

    /**
     * Subscriptions keyed by event id string. A hit skips the token fetch and presenter round
     * trip. Entries come from multi-event results and from applied dialogs, and the page can clear
     * them all.
     */
    private val mCacheSubscriptions = HashMap<String, SportSubscription>()

    /**
     * Looks the view up again on every access. The !! throws if called before setContentView or if
     * the layout lacks R.id.web_view.
     */
    private val webView: BMAWebView
        get() = findViewById(R.id.web_view)!!

    /**
     * Registered only on the first launch before any callback has been counted (see onStart). On
     * receipt it reloads the page with campaign parameters and unregisters itself.
     */
    private val appsflyerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ACTION_APPSFLYER_CALLBACK ->
                    reloadWebviewFromAppsflyerCallback()
            }
        }
    }

    @Inject
    lateinit var receiverManager: Lazy<ReceiverManager>

    @Inject
    lateinit var accountController: Lazy<CredentialStore>

    /**
     * Handles login events from the page. Each success path ends in fetchUser and logSuccessLogin
     * so the native user and the analytics stay in step with the web session.
     */
    private val onWebLoginListener = object : WebAppInterface.OnWebLoginListener {

        // Reads the last username and remember-me flag from page storage, stores an Account built
        // without a password, then refreshes the native user and logs the login.
        override fun onWebLogin(userId: String) {
            localStorageWebProxy.fetchLoginData { pair ->
                val lastUsername = pair.first
                val rememberMe = pair.second
                accountController.get().save(Account(userId, lastUsername))
                fetchUser()
                logSuccessLogin(userId, rememberMe)
            }
        }

        // Skipped once the activity is finishing. When touch id is off, it sends an empty error
        // message so the page can drop back to its normal login.
        override fun onWebLoginWithFingerprint() {
            if (isFinishing) return
            if (preferencesStorage.get().isTouchIdEnabled()) {
                displayFingerprintAuthenticationDialog()
            } else {
                jsExecutor.sendFingerprintLoginError("")
            }
        }

        // The page supplies the password on a fingerprint-enabled login. onNewFingerprintAccount
        // decides whether to store it and whether to change fingerprint flags; the setup dialog is
        // offered only after the loading dialog is gone.
        override fun onWebFingerprintLogin(userId: String, pass: String) {
            localStorageWebProxy.fetchLoginData { pair ->
                val lastUsername = pair.first
                val rememberMe = pair.second
                onNewFingerprintAccount(Account(userId, lastUsername, pass))
                hideFingerprintLoadingDialog()
                displayFingerprintSetupDialogIfNeeded(userId)
                fetchUser()
                logSuccessLogin(userId, rememberMe)
            }
        }

        // A wrong stored password is reported with the app's own localized match-error message.
        // Account errors forward the page's message as it is.
        override fun onWebFingerprintLoginPasswordError() {
            val errorMessage = getString(R.string.fingerprint_match_error)
            onFingerprintLoginError(errorMessage)
        }

        override fun onWebFingerprintLoginAccountError(errorMsg: String) {
            onFingerprintLoginError(errorMsg)
        }

        // A plain login failure only ends the fingerprint state and hides the loading dialog; no
        // error is sent back, since the page raised it.
        override fun onWebLoginError() {
            isFingerprintLogin = false
            hideFingerprintLoadingDialog()
        }

        // After logout the user is fetched again so the native copy matches the web session, and
        // any non-fullscreen stream player is closed.
        override fun onWebLogout() {
            fetchUser()
            removeStreamFragment()
        }

        // Shared error path that ends the fingerprint attempt, hides the loading dialog and passes
        // the message to the page.
        fun onFingerprintLoginError(errorMsg: String) {
            isFingerprintLogin = false
            hideFingerprintLoadingDialog()
            jsExecutor.sendFingerprintLoginError(errorMsg)
        }

        // isFingerprintLogin is cleared only after it has been handed to the login event. A
        // selected virtual event is then sent again so the page restores it once logged in.
        fun logSuccessLogin(userId: String, rememberMe: String) {
            preferencesStorage.get().setLastUserId(userId)

            appsFlyerAnalytics.get().logLoginEvent(userId)
            fireBaseAnalytics.get().trackLogin(userId, rememberMe, isFingerprintLogin)

            isFingerprintLogin = false

            virtualStreamEvent?.let {
                sendSelectedVirtualToWeb(it)
            }
        }
    }

    /**
     * Answers the page's query with a boolean from scanning the installed package list.
     */
    private val onWebConnectAppListener = object : WebAppInterface.OnWebConnectAppListener {
        override fun onConnectAppCheck() {
            jsExecutor.sendConnectAppInstalled(isConnectAppInstalled())
        }
    }

    /**
     * Answers the page's query with whether the grid package can be found.
     */
    private val onWebGridAppListener = object : WebAppInterface.OnWebGridAppListener {
        override fun onGridAppCheck() {
            jsExecutor.sendGridAppInstalled(isGridAppInstalled())
        }
    }

    /**
     * Registration always records the last user id. Analytics fire once per user id thanks to the
     * stored tracked flag, and fingerprint login is then switched off for the new user and the
     * page is told.
     */
    protected val onWebRegistrationListener: BaseWebAppInterface.RegistrationListener =
        object : BaseWebAppInterface.RegistrationListener {
            override fun onWebRegistration(userId: String) {
                preferencesStorage.get().setLastUserId(userId)

                if (!preferencesStorage.get().isRegistrationTracked(userId)) {
                    preferencesStorage.get().setRegistrationTracked(userId)
                    appsFlyerAnalytics.get().trackRegistration(userId)
                    appsFlyerAnalytics.get().logLoginEvent(userId)
                    fireBaseAnalytics.get().trackRegistration(userId)
                }

                configureFingerprint(false, userId)
            }

            override fun onWebRegistrationClosed() {}
        }

    /**
     * Money events are attributed to the last stored user id, not to the in-memory user.
     */
    protected val onWebWealthListener: BaseWebAppInterface.WealthListener =
        object : BaseWebAppInterface.WealthListener {
            // Reported once per user id: the stored flag is set before tracking, so a repeated
            // first-deposit call for the same user sends nothing.
            override fun onFirstDeposit(currency: String, revenue: String) {

                val userId = preferencesStorage.get().getLastUserId()
                if (!preferencesStorage.get().isFirstDepositTracked(userId)) {
                    preferencesStorage.get().setFirstDepositTracked(userId)
                    appsFlyerAnalytics.get().trackFirstDeposit(currency, revenue, userId)
                    fireBaseAnalytics.get().trackFirstDeposit(currency, revenue, userId)
                    Timber.d("From Appsflyer: %s", "currency $currency revenue $revenue userId $userId")
                }
            }

            // A false hasFreebets clears the stored list whatever freebets holds.
            override fun onFreebetsChanged(hasFreebets: Boolean, freebets: List<Dradalor>) {

                if (hasFreebets) {
                    preferencesStorage.get().saveFreebets(freebets)
                } else {
                    preferencesStorage.get().clearFreebets()
                }
            }

            // Unlike the first deposit, every deposit is tracked.
            override fun onDeposit(currency: String, revenue: String) {
                val userId = preferencesStorage.get().getLastUserId()
                appsFlyerAnalytics.get().trackDeposit(currency, revenue, userId)
                fireBaseAnalytics.get().trackDeposit(currency, revenue, userId)
            }

            // Non-numeric text is ignored: "12.50" sets the balance to 12.5, "n/a" changes
            // nothing. Nothing happens while user is null.
            override fun onBalanceChanged(balance: String) {
                balance.toFloatOrNull()?.let { user?.setBalance(it) }
            }
        }

    /**
     * Reacts only to the closing of the popup named exactly "Login", when it resends the selected
     * virtual event to the page.
     */
    private val onWebPopupListener = object : WebAppInterface.OnWebPopupListener {
        override fun onWebPopupOpened(popup: String) {}
        override fun onWebRateUsRequested() {
            requestWebRateUsDialog()
        }

        override fun onWebPopupClosed(popup: String, remainPopups: String) {
            if (popup == "Login") {
                this@BaseMainActivity.virtualStreamEvent?.let {
                    sendSelectedVirtualToWeb(it)
                }
            }
        }
    }

    /**
     * Web event types whose opening from a notification or deeplink is tracked, with the category
     * id sent along. Other types are never tracked as external opens.
     */
    val sportTypeToCategoryMap = hashMapOf("greyhound" to "19", "horseracing" to "21")

    private val onWebSubscriptionListener = object : WebAppInterface.OnWebSubscriptionListener {
        // With system notifications off, it shows the configured notification settings block
        // instead of the subscription flow.
        override fun onWebEventAlertClick(
            eventId: String,
            eventType: String,
            categoryId: String,
            streamProvider: String
        ) {

            if (areNotificationsEnabled()) {
                clickSportSubscription(eventId, eventType, categoryId, streamProvider)
            } else {
                fetchNotificationBlock()
            }
        }

        // Parses the page's JSON into LocationEventData and keeps only its location in the shared
        // companion value.
        override fun onWebMatchAlertsClick(location: String) {
            val locationEvent = Gson().fromJson(location, LocationEventData::class.java)
            LOCATIONEVENT = locationEvent.location
        }

        // Tracks the open only when externalUrl came from a notification or deeplink and the type
        // is in sportTypeToCategoryMap; externalUrl is then cleared. Any other page leaves it set.
        // The subscription check runs in every case.
        override fun onWebEventPageLoaded(eventId: String, eventType: String) {

            if (externalUrl != null && sportTypeToCategoryMap.keys.contains(eventType) && externalUrl!!.isNotificationOrDeeplink) {
                val categoryId = sportTypeToCategoryMap[eventType]
                if (categoryId != null) {
                    fireBaseAnalytics.get().trackExternalEventOpened(eventType, eventId, categoryId, user?.playerCode ?: "")
                }
                externalUrl = null
            }
            checkSubscriptionEventId(eventId)
        }

        override fun onWebMultipleEventPageLoaded(eventData: String) {
            checkSubscriptionEventIds(eventData)
        }

        // Win alert status needs the messaging token. An empty token skips the request; a failed
        // task is only logged. user must already be loaded, because its name is read with !!.
        override fun onWebWinAlertsStatus() {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.e("getInstanceId failed %s", task.exception)
                    return@addOnCompleteListener
                }
                val systemToken = task.result
                val subscriptions = if (systemToken?.isEmpty() == true) {
                    null
                } else {
                    WinAlertSubscriptions(systemToken, "android", "", user!!.name)
                }
                subscriptions?.let { presenter.get().getWinAlertStatus(it) }
            }
        }

        // Same token flow as onWebWinAlertsStatus, but passes the bet id so the presenter deletes
        // that bet's win alert.
        override fun onWebDisableWinAlertsStatus(betId: String) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.e("getInstanceId failed %s", task.exception)
                    return@addOnCompleteListener
                }
                val systemToken = task.result
                val subscriptions = if (systemToken?.isEmpty() == true) {
                    null
                } else {
                    WinAlertSubscriptions(systemToken, "android", betId, user!!.name)
                }
                subscriptions?.let { presenter.get().deleteWinAlert(it) }
            }
        }

        // Emptying the cache makes the next event page ask the presenter again instead of reusing
        // stored subscriptions.
        override fun onWebClearCache() {
            mCacheSubscriptions.clear()
        }
    }

    private val onWebRightMenuListener = object : WebAppInterface.OnWebRightMenuListener {
        override fun onWebRightMenuClick() {
            Timber.d("onWebRightMenuClick")
            minimizeStreamPlayer()
        }
    }

    /**
     * Page lifecycle hooks from the bridge. onWebPageLoaded is the point after which the screen
     * counts as loaded.
     */
    protected val onWebPageListener: WebAppInterface.OnWebPageListener = object : WebAppInterface.OnWebPageListener {
        // Runs on every page load. Measurement stops first, the user is fetched only while
        // unknown, the progress bar is hidden, isWebLoaded is set, and the load time is reported
        // last.
        override fun onWebPageLoaded() {
            measurementManager.get().stopMeasurement()
            // Removing all modifiers from the version name to make it match the format defined in the Web
            jsExecutor.sendAppVersion("7.0.1".replace("-debug", ""))
            setWebLandscapeOrientation(resources.configuration.orientation)
            if (user == null) {
                fetchUser()
            }
            setWebTouchIdConfiguration()
            setWebNotificationEnabled()
            onVideoPageLoaded()
            enableWebViewRotation()
            processAppsflyerCampaign()

            hideProgressBar()
            setStatusBarColor()

            presenter.get().fetchGoogleAdInfo()
            isWebLoaded = true
            appLoadTime()
        }

        // Bridge calls are logged to analytics only when the system configuration enables it;
        // params is added to the bundle only when present.
        override fun onNativeBridgeCalled(name: String, params: String?) {

            if (systemConfigHolder.get().isNativeBridgeLoggingEnabled()) {
                val bundle = Bundle()

                bundle.putString("nb_name", name)
                if (params != null) {
                    bundle.putString("nb_params", params)
                }
                fireBaseAnalytics.get().logNativeBridgeEvent("NATIVE_BRIDGE", bundle)
            }

            Timber.d("NB: $name" + (params?.let { " with params:$it" } ?: getString(R.string.global_empty_string)))
        }

        // Copies the page's choice into the network-indicator flag held by the base activity.
        override fun onNetworkIndicatorEnabled(isNetworkIndicatorEnabled: Boolean) {
            this@BaseMainActivity.isNetworkIndicatorEnabled = isNetworkIndicatorEnabled
        }
    }

    /**
     * Reacts to the page's touch id setting. Enabling is honoured only with biometric hardware:
     * enable=true on a device without it stores false.
     */
    private val onWebSettingsChangeListener = object : WebAppInterface.OnWebSettingsChangeListener {
        override fun onTouchIdChanged(enable: Boolean) {
            var toEnable = enable
            if (enable) {
                toEnable = biometricAuthenticationFacade.get().isHardwareEnable()
            }
            preferencesStorage.get().setTouchIdEnabled(toEnable)

            // The return inside this inline run leaves onTouchIdChanged, so an empty user skips
            // the per-user flags but the global flag is already written.
            user?.run {
                if (this.isEmpty()) return
                preferencesStorage.get().setTouchIdDialogShown(toEnable, this.playerCode!!)
                preferencesStorage.get().setTouchIdEnabledForUser(toEnable, this.playerCode!!)
            }
        }

        // Stores the closed banner state, then repositions the stream player because the space
        // above it has changed.
        override fun onWebCookieBannerClosed() {
            val sharedPref = getPreferences(Context.MODE_PRIVATE)
            with(sharedPref.edit()) {
                putBoolean(KEY_COOKIE_BANNER_VISIBILITY, false)
                apply()
            }
            setStreamFragmentContentTopMarin(findStreamFragment())
        }

        // Keeps the native user and any open stream player on the price format the page now uses.
        override fun onWebPriceFormatChanged(format: String) {
            user?.setPriceFormat(format)
            findStreamFragment()?.setPriceFormat(format)
        }
    }

    private val onWebVideoListener = object : WebAppInterface.OnWebVideoListener {
        // Only stored here; the new offset takes effect the next time
        // setStreamFragmentContentTopMarin runs.
        override fun onWebVideoPlayerOffsetChanged(videoPlayerOffset: Int) {
            this@BaseMainActivity.videoPlayerOffset = videoPlayerOffset
        }

        // Logs every request. A URL the handler does not recognise as a stream is refused at once.
        // Otherwise the user is fetched first, because the stream bundle reads user!!.
        override fun onWebShowVideo(
            eventUrl: String,
            eventId: Long,
            sportType: String,
            streamProvider: String
        ) {
            Timber.d("onWebShowVideo, StreamUrl: $eventUrl")
            fireBaseAnalytics
                .get()
                .logEvent(
                    "VIDEO_STREAM",
                    mapOf("url" to eventUrl, "eventId" to eventId, "sportType" to sportType)
                )

            if (urlHandler.isStreamUrl(eventUrl)) {
                fetchUser { fetchLocalStorageAndDisplayStreamFragment(eventUrl, eventId, sportType, streamProvider) }
            } else {
                jsExecutor.sendStreamUnavailable()
            }
        }

        // The reason is logged only when present, but the error dialog appears either way, at most
        // one at a time.
        override fun onWebShowVideoError(error: String?) {
            Timber.d("onWebShowVideoError: $error")

            error?.let {
                fireBaseAnalytics.get().logEvent("VIDEO_STREAM_ERROR", mapOf("reason" to it))
            }

            displayStreamErrorDialog(error)
        }

        // Pausing closes the player, except when it is fullscreen (see removeStreamFragment).
        override fun onWebPauseVideo() {
            Timber.d("onWebPauseVideo")
            removeStreamFragment()
        }

        override fun onWebRotateLandscape() {
            findStreamFragment()?.rotateLandscape()
        }

        // The presenter answers through showStreamBetConfigBundleInView, which stores the event
        // and may show the tutorial.
        override fun onWebStreamEventSelected(streamEvent: SportStreamEvent) {
            if (systemConfigHolder.get().isStreamBetEnabled()) {
                presenter.get().fetchStreamBetConfigsAndCheckForBetting(streamEvent)
            }
        }

    }

    /**
     * Connects the native stream player back to the page: closing collapses the page's player
     * state, and back-to-event navigates the web view.
     */
    private val onStreamEventListener = object : StreamFragment.OnStreamEventListener {
        // The page is told the player is closed and not playing before the fragment goes, so both
        // sides agree even if removal is skipped for fullscreen.
        override fun onClosed() {
            jsExecutor.sendVideoPlayerCollapsed(BasePlayerView.STATE_CLOSED)
            jsExecutor.sendStreamPlaying(false)
            removeStreamFragment()
        }

        override fun onBackToEvent(eventUrl: String) {
            val eventUrlWithLandingPageAndWindow: String =
                urlHandler.buildUrl(eventUrl)
            findViewById<BMAWebView>(
                R.id.web_view
            )!!.loadPage(eventUrlWithLandingPageAndWindow)
        }


    }

    /**
     * Without camera permission it asks for it; onRequestPermissionsResult opens the scanner once
     * permission is granted.
     */
    private val onWebBarcodeScanningListener = object : WebAppInterface.OnWebBarcodeScanningListener {
        override fun onWebBarcodeScan() {
            if (isCameraPermissionGranted()) {
                BarcodeScanActivity.start(this@BaseMainActivity)
            } else {
                requestCameraPermission(PERMISSIONS_REQUEST_CAMERA)
            }
        }
    }

    /**
     * Applies a subscription chosen in a sport dialog. toInt needs a numeric event id. The cache
     * is updated before the page is told, so a later click reuses this result.
     */
    private val onSubscriptionListener =
        object : BaseSubscriptionDialog.OnSubscriptionApplyListener {
            override fun onSubscriptionApply(subscription: SportSubscription) {
                val intEventId = subscription.eventId.toInt()
                val eventAlertStatus = EventAlertStatus(intEventId, subscription.hasTypes())
                val eventAlerts = listOf<EventAlertStatus>(eventAlertStatus)

                mCacheSubscriptions[subscription.eventId] = subscription
                jsExecutor.sendEventAlertStatuses(Gson().toJson(eventAlerts))
                jsExecutor.sendEventAlertSubscribed(subscription.hasTypes())
            }
        }

    /**
     * Any web link click shrinks the stream player. Phone links open the dialer.
     */
    private val onWebLinkClickListener = object : BMAWebViewClient.OnWebLinkClickListener {
        override fun onLinkClick() {
            minimizeStreamPlayer()
        }

        override fun onPhoneNumberClick(url: String) {
            dialPhoneNumber(url)
        }
    }

    /**
     * Only stored; used later on landscape rotation, after login and in handleVirtualSteamData.
     */
    private val onWebVirtualListener = object : WebAppInterface.OnWebVirtualListener {
        override fun onWebVirtualEventSelected(streamEvent: VirtualStreamEvent) {
            Timber.d("on web virtual event selected %s", streamEvent.sportId)
            virtualStreamEvent = streamEvent
        }
    }

    /**
     * Leaving a virtual URL drops the selection. The new URL is forwarded to an open stream
     * player.
     */
    private val onWebUrlChangeListener = object : WebAppInterface.OnWebUrlChangeListener {
        override fun onWebUrlChanged(url: String) {
            Timber.d("current changed url $url")
            if (!urlHandler.isVirtualUrl(url)) {
                virtualStreamEvent = null
            }
            val streamFragment = findStreamFragment() ?: return
            streamFragment.onEventUrlChanged(url)
        }
    }

    private val onWebNotificationSettingsListener = object : WebAppInterface.OnWebNotificationSettingsListener {
        override fun onWebNotificationSettingsClick() {
            fetchNotificationBlock()
        }
    }

    /**
     * Shares a bet image sent as a data URL. Only the text after the first comma is decoded:
     * "data:image/png;base64,AAAA" gives "AAAA", and text with no comma is decoded whole. Missing,
     * null or empty base64data does nothing.
     */
    private val onWebWinAlertListener = object : WebAppInterface.OnWebWinAlertListener {
        override fun onWebShareBet(json: String) {
            val `object` = JSONObject(json)
            if (`object`.has("base64data") && !`object`.isNull("base64data")) {
                val imageBase64 = `object`.getString("base64data")
                if (imageBase64.isNotEmpty()) {
                    val encodedImage = imageBase64.substring(imageBase64.indexOf(",") + 1)
                    val decodedString: ByteArray = Base64.decode(encodedImage, Base64.DEFAULT)
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    // The bitmap is written to betshare.png in the cache directory and shared
                    // through the FileProvider authority packageName plus ".provider", which the
                    // receiving app needs in order to read it.
                    val imgUri = FileProvider.getUriForFile(applicationContext, packageName + ".provider", bitmapToFile(decodedByte,"betshare.png")!!)
                    // The mutable broadcast PendingIntent gives the chooser an IntentSender so
                    // that, on API 22 and above, the chosen target is reported to
                    // ShareBroadCastReceiver.
                    val pendingIntent = PendingIntent.getBroadcast(this@BaseMainActivity, 0, Intent(this@BaseMainActivity, ShareBroadCastReceiver::class.java), PendingIntent.FLAG_MUTABLE)

                    val intent = ShareCompat.IntentBuilder(this@BaseMainActivity)
                            .setStream(imgUri)
                            .setText(if(`object`.has("sportsUrl")) `object`.getString("sportsUrl") else "")
                            .setType("image/*")
                            .intent

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        startForResult.launch(Intent.createChooser(intent, "Share", pendingIntent.intentSender))
                    } else {
                        startForResult.launch(Intent.createChooser(intent, "Share"))
                    }
                }
            }

        }

        // Requires the messaging token and a loaded user. The subscription analytics event fires
        // once the request has been handed to the presenter, before any result.
        override fun onWebWinAlertSubscribe(receiptId: String, betIds: Array<String>) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.e("getInstanceId failed %s", task.exception)
                    return@addOnCompleteListener
                }
                presenter.get().subscribeForWinAlertNotification(
                    WinAlertSubscription(
                        token = task.result,
                        betIds = betIds,
                        userName = user!!.name,
                        appVersionInt = 70001
                    )
                )
                fireBaseAnalytics.get().trackWinAlertSubscribed()
            }
        }
    }

    /**
     * Registered as a field initializer, which satisfies the rule that registerForActivityResult
     * is called before the activity starts. The share result is only logged.
     */
    val startForResult: ActivityResultLauncher<Intent> =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    Timber.d("Image Shared")
                } else {
                    Timber.d("Image Not Shared")
                }
            }

    /**
     * Mirrors each successful bet to both analytics services with an empty third field.
     */
    private val onWebBetPlaceSuccessfulListener = object : WebAppInterface.OnWebBetPlaceSuccessfulListener {
        override fun onWebBetPlaceSuccessful(receiptId: String, category: String, betType: String) {
            fireBaseAnalytics.get().logSuccessfulBet(receiptId, category, "", betType)
            appsFlyerAnalytics.get().logBetEvent(receiptId, category, "", betType)
        }
    }

    /**
     * Google Pay requests from the page. A fresh PaymentsClient is created on every event, so
     * isGpayAvailable always has one. Unknown event names are ignored.
     */
    private val onWebGpayEventsListener = object : WebAppInterface.OnWebGpayEventsListener {
        override fun onWebGpayEvent(data: String) {
            paymentsClient = createPaymentsClient()
            val jsonData = JSONObject(data)
            when (jsonData.get("eventName")) {
                "gPayAvailability" -> {
                    isGpayAvailable(jsonData.getJSONObject("parameters").toString())
                }
                "initiategPay" -> {
                    // The payment sheet's result returns to onActivityResult under
                    // LOAD_PAYMENT_DATA_REQUEST_CODE, where it is forwarded to the page.
                    val request: PaymentDataRequest =
                            PaymentDataRequest.fromJson(jsonData.getJSONObject("parameters").toString())!!
                    AutoResolveHelper.resolveTask(
                            paymentsClient.loadPaymentData(request),
                            this@BaseMainActivity,
                            LOAD_PAYMENT_DATA_REQUEST_CODE
                    )
                }
            }
        }
    }

    /**
     * A null deposit URL is ignored. Otherwise it opens in a Custom Tab, pinned to the browser
     * package CustomTabsHelper picks when it finds one.
     */
    private val onWebClientListener = object : BMAWebViewClient.OnWebClientListener {
        override fun onDepositPageRedirect(depositUrl: String?) {
            if (depositUrl == null) return
            val customTabsIntent =
                CustomTabsIntent.Builder()
                    .build()
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val packageName: String? = CustomTabsHelper.getPackageNameToUse(this@BaseMainActivity)

            packageName?.let {

                customTabsIntent.intent.setPackage(it)
            }
            customTabsIntent.launchUrl(
                baseContext,

                Uri.parse(depositUrl)
            )
        }

        // Each SSL error shows a dialog; the handler is cancelled from the dialog's listener.
        override fun onSslError(errorHandler: SslErrorHandler, sslError: SslError) {
            displaySslErrorDialog(errorHandler, sslError)
        }
    }

    // Location
    private val settingsClient by lazy { LocationServices.getSettingsClient(this) }
    /**
     * Created lazily on first use by the location flow.
     */
    private val locationClient by lazy { LocationServices.getFusedLocationProviderClient(this) }
    /**
     * High-accuracy request used for both the settings check and the single location fix.
     */
    private val locationRequest by lazy {
        LocationRequest().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    /**
     * Tells the settings client which request the device settings must satisfy.
     */
    private val locationSettingsRequest by lazy {
        LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .build()
    }

    /**
     * Guards against overlapping requests. Set when updates start and cleared once the first fix
     * arrives and updates are removed.
     */
    private var requestingLocationUpdates = false

    /**
     * Runs when device settings allow the request. Updates are delivered on the current looper,
     * the main one here since the listener is bound to the activity.
     */
    @SuppressLint("MissingPermission")
    val onSuccessListener = OnSuccessListener<LocationSettingsResponse> {
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
        requestingLocationUpdates = true
    }
    /**
     * RESOLUTION_REQUIRED shows the system dialog, whose answer returns to onActivityResult under
     * GPS_REQUEST_CODE. SETTINGS_CHANGE_UNAVAILABLE shows the location warning pointing to app
     * settings. Other status codes do nothing.
     */
    val onFailureListener = OnFailureListener { exception ->
        when ((exception as ApiException).statusCode) {
            CommonStatusCodes.RESOLUTION_REQUIRED -> {
                try {
                    (exception as ResolvableApiException).startResolutionForResult(this@BaseMainActivity, GPS_REQUEST_CODE)
                } catch (sendEx: IntentSender.SendIntentException) {
                    Timber.e(exception, "PendingIntent unable to execute request.")
                }
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                onCompleteListener = createOnCompleteAppSettingsListener()
                checkSystemConfigLocationStateAndContinue()
                requestingLocationUpdates = false
            }
        }
    }
    /**
     * Takes one fix, hands its coordinates to the presenter (which answers through
     * showGeolocationInfo) and unregisters. A result without a last location is ignored.
     */
    val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            val location = result.lastLocation ?: return
            presenter.get().parseLocation(location.latitude, location.longitude)
            if (requestingLocationUpdates) {
                locationClient.removeLocationUpdates(this)
                    .addOnCompleteListener {
                        requestingLocationUpdates = false
                    }
            }
        }
    }

    /**
     * Builds the chooser intent for the page's file input and receives its result under
     * RC_WEB_PHOTO.
     */
    val webPhotoManager by lazy { WebPhotoManager(packageManager, this) }

    /**
     * Lazy so that it is built on first use in setupWebView, after every listener field it wraps
     * has been initialised.
     */
    private val webAppInterface by lazy { buildWebAppInterface() }

    /**
     * Assigned on each Google Pay event from the page before it is used.
     */
    private lateinit var paymentsClient: PaymentsClient
    /**
     * Holds the page's camera request while the runtime permission dialog is open, so the result
     * handler can grant it.
     */
    var cameraPermissionRequest: PermissionRequest? = null
    private var PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_PRODUCTION

    /**
     * Reports whole seconds modulo 60: a start-to-load gap of 3400 ms sends "3sec", while 800 ms
     * gives 0 and is not reported.
     */
    private fun appLoadTime() {
        if (startTime != 0L) {
            endTime = System.currentTimeMillis()
            val userId = preferencesStorage.get().getLastUserId()
            val diff = (endTime - startTime)
            val second = (diff / 1000) % 60
            val timeSpend = "${second}sec"
            if (second > 0) {
                fireBaseAnalytics.get().trackAppLoadTime(userId, timeSpend)
            }
            startTime = 0
        }
    }

    /**
     * Order matters: the layout exists before injection and before any view lookup, rotation stays
     * portrait until the page loads, and the launch counter rises before onStart reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)

        setContentView(R.layout.activity_main)

        buildMainComponent().inject(this)
        setupDebugDrawer()
        disableWebViewRotation()
        updateLaunchCounter()
        processIndigoNotificationClickEvent()
    }

    /**
     * Builds the activity component on top of the app component; this activity is passed to both
     * the view module and the subscription module.
     */
    private fun buildMainComponent(): MainComponent {
        return DaggerMainActivityComponent
            .builder()
            .appComponent(App.getComponent())
            .mainViewModule(MainViewModule(this))
            .subscriptionModule(SubscriptionModule(this))
            .build()
    }

    /**
     * The connectivity receiver is registered on every start and removed in onStop.
     */
    override fun onStart() {
        super.onStart()
        // subscribe BroadcastReceiver
        registerConnectionBroadcastReceiver()

        // Launch count 1 with no counted callback means the first launch before campaign data
        // arrived, so only then does it listen for the callback.
        if (preferencesStorage.get().getLaunchCount() == 1 && preferencesStorage.get().getAppsflyerCallbackCount() == 0) {
            registerAppsflyerBroadCastReceiver()
        }

        // The user may have changed notification permission while away, so a loaded page receives
        // the current state again.
        if (isWebLoaded)
            setWebNotificationEnabled()

    }

    /**
     * Back walks the web history first and leaves the activity only when there is none.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Until a page has loaded, each reconnect clears the web cache and builds the web view again.
     * Permissions are checked here directly, or after the system config arrives in
     * showSystemConfigInView.
     */
    override fun onNetworkConnectionBack() {
        super.onNetworkConnectionBack()
        if (!isWebLoaded) {
            webView.clearCache(true)
            setupWebView()
        }

        if (systemConfigHolder.get().shouldFetchSystemConfig()) {
            presenter.get().fetchSystemConfig()
        } else {
            checkDefaultPermissions()
        }
    }

    /**
     * On Android 13 and above the notification permission comes first and chains to the location
     * check; older versions go straight to location.
     */
    private fun checkDefaultPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotificationPermission()
        } else {
            checkLocationPermission()
        }
    }

    private fun checkLocationPermission() {
        if (isLocationPermissionGranted()) {
            checkLocation()
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Skips the settings check while updates are already pending.
     */
    private fun checkLocation() {
        if (!requestingLocationUpdates) {
            checkLocationSettings()
        }
    }

    /**
     * Listeners are bound to the activity, so the task removes them when the activity stops.
     */
    @SuppressLint("MissingPermission")
    private fun checkLocationSettings(): Task<LocationSettingsResponse> =
        settingsClient.checkLocationSettings(locationSettingsRequest)
            .addOnSuccessListener(this, onSuccessListener)
            .addOnFailureListener(this, onFailureListener)

    private fun isLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * When the system says to show a rationale (the user denied before), the warning dialog leads
     * to app settings instead of asking again.
     */
    private fun requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            onCompleteListener = createOnCompleteAppSettingsListener()
            checkSystemConfigLocationStateAndContinue()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_CODE
            )
        }
    }

    /**
     * Granted goes straight on to location. Otherwise the request is made and
     * onRequestPermissionsResult continues to location whatever the answer.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun checkNotificationPermission() {
        if (isNotificationPermissionGranted()) {
            checkLocationPermission()
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                PERMISSION_REQUEST_POST_NOTIFICATIONS
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun isNotificationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

    }

    /**
     * Camera codes act only on a grant. For location, an empty result (a cancelled request) or a
     * denial leads to the warning dialog with app settings, and a grant starts the location check.
     * For example grantResults [0] counts as granted.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If request is cancelled, the result arrays are empty.
        //grantResults; EX) [0, -1, 0] 0 = Permitted condition, -1 = Not permitted State
        if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                PERMISSIONS_REQUEST_CAMERA -> BarcodeScanActivity.start(this)
                PERMISSIONS_REQUEST_CAMERA_WEB -> grantWebCameraPermissions(cameraPermissionRequest)
            }
        }

        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> {
                if (grantResults.isEmpty()) {
                    onCompleteListener = createOnCompleteAppSettingsListener()
                    checkSystemConfigLocationStateAndContinue()
                } else {
                    if (grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                        checkLocation()
                    } else {
                        onCompleteListener = createOnCompleteAppSettingsListener()
                        checkSystemConfigLocationStateAndContinue()
                    }
                }
            }
            PERMISSION_REQUEST_POST_NOTIFICATIONS -> checkLocationPermission()
        }
    }

    /**
     * An open biometric cancellation dialog is closed and the prompt is marked for reshowing on
     * resume. The presenter stops, a non-fullscreen player closes and both receivers are removed
     * before super.onStop.
     */
    override fun onStop() {
        if (::confirmBiometricCancellation.isInitialized && confirmBiometricCancellation.isShowing) {
            isBiometricIsInProcess = true
            confirmBiometricCancellation.dismiss()
        }

        presenter.get().stop()
        removeStreamFragment()
        // un-subscribe BroadcastReceiver
        receiverManager.get().unregisterReceiver(this, internetConnectionReceiver)
        unregisterAppsflyerBroadCastReceiver()

        super.onStop()
    }

    /**
     * Shows the prompt again when it was interrupted or cancelled by the system.
     */
    override fun onResume() {
        super.onResume()
        if (isBiometricIsInProcess) {
            displayFingerprintAuthenticationDialog()
        }
    }

    /**
     * CookieManager.flush writes cookies to persistent storage, so the web session survives the
     * process being killed in the background.
     */
    override fun onPause() {
        if (::confirmBiometricCancellation.isInitialized && confirmBiometricCancellation.isShowing) {
            isBiometricIsInProcess = true
            confirmBiometricCancellation.dismiss()
        }
        CookieManager.getInstance().flush()
        super.onPause()
    }

    /**
     * Listens for the platform connectivity action; the base activity's internetConnectionReceiver
     * handles it.
     */
    private fun registerConnectionBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        receiverManager.get().registerReceiver(this, internetConnectionReceiver, intentFilter)
    }

    private fun unregisterAppsflyerBroadCastReceiver() {
        receiverManager.get().unregisterReceiver(this, appsflyerReceiver)
    }

    /**
     * A fullscreen player is kept. commitAllowingStateLoss allows removal from onStop, after state
     * may have been saved. The page is told playback stopped.
     */
    private fun removeStreamFragment() {
        val streamFragment = findStreamFragment()
        if (streamFragment == null || streamFragment.isFullscreen()) return

        supportFragmentManager
            .beginTransaction()
            .remove(streamFragment)
            .commitAllowingStateLoss()
        jsExecutor.sendStreamPlaying(false)

    }

    /**
     * If the open player belongs to the page just loaded (paths compared ignoring case), the page
     * is told its stream is playing.
     */
    fun onVideoPageLoaded() {
        Timber.d("onStreamPageLoaded")
        val streamFragment = findStreamFragment() ?: return
        if (streamFragment.streamEventUrl.equals(
                webView.urlPath,
                ignoreCase = true
            )
        ) {
            jsExecutor.sendStreamPlaying(true)

        }
    }

    /**
     * jsExecutor and localStorageWebProxy must be bound to this web view before the "NativeBridge"
     * interface is added and the first page loads, because bridge callbacks use them at once.
     */
    private fun setupWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT)
        jsExecutor = WebBridge.getInstance()
        jsExecutor.setWebView(webView)
        localStorageWebProxy = UserWebStorage(webView, rxTransformerProvider)
        webView.addJavascriptInterface(webAppInterface, "NativeBridge")
        setupWebViewClients(webView)
        setUpCookieManager(webView)
        loadWebPage()
    }

    /**
     * The chrome client covers fullscreen video, camera access and file choosing; the view client
     * covers deposit redirects, SSL errors and link clicks.
     */
    private fun setupWebViewClients(webView: BMAWebView) {
        // add web-chrome client
        this.webView.webChromeClient = createWebViewChromeClient(webView)
        // add web-view client
        this.webView.webViewClient = BMAWebViewClient(
            onWebClientListener,
            onWebLinkClickListener,
            urlHandler
        )
    }

    /**
     * Session cookies are removed each time the web view is set up. Cookies are accepted,
     * including third-party ones for this web view.
     */
    private fun setUpCookieManager(webView: WebView) {
        CookieManager.setAcceptFileSchemeCookies(true)
        val cookieManager = CookieManager.getInstance()

        @Suppress("deprecation")
        cookieManager.run {
            removeSessionCookies { Timber.d("Session cookies have been removed: $it") }
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)
        }
    }

    /**
     * With no external URL the home page loads. A bitly link loads as a raw URL; any other path is
     * expanded by urlHandler.buildUrl. The start time is taken just before loading.
     */
    private fun loadWebPage() {
        externalUrl = getUrlFromIntent()
        processExternalUrl(externalUrl)

        startTime = System.currentTimeMillis()

        if (externalUrl == null) {
            webView.loadPage(urlHandler.getHomeUrl())
        } else {
            if (externalUrl!!.isBitly) {
                webView.loadUrl(externalUrl!!.path)
            } else {
                webView.loadPage(urlHandler.buildUrl(externalUrl!!.path))
            }
        }
    }

    private fun setupDebugDrawer() {

    }

    private fun setUpSystemConfigHolder(systemConfiguration: SystemConfiguration) {
        systemConfigHolder.get().setSystemConfiguration(systemConfiguration)
    }

    /**
     * Entering fullscreen adds FULLSCREEN and KEEP_SCREEN_ON and hides navigation. Leaving clears
     * only those two bits by ANDing with their inverses, so other window flags stay as they were.
     */
    private fun updateWindowFullScreenMode(isFullscreen: Boolean) {
        Timber.d("updateWindowFullScreenMode  %s", isFullscreen)

        val window: Window = window
        val params = window.attributes

        if (isFullscreen) {
            params.flags = params.flags or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            window.attributes = params

            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) // hide nav bar
        } else {
            params.flags = params.flags and
                    (WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()) and
                    (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv())
            window.attributes = params

            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /**
     * setIntent must come first because getUrlFromIntent and the campaign lookup read the
     * activity's current intent. Rating dialog errors are logged and swallowed so the URL is still
     * loaded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        externalUrl = getUrlFromIntent()
        processExternalUrl(externalUrl)
        processIndigoNotificationClickEvent()

        try {
            requestAppOpenRateUsDialog()
        } catch (e: Exception) {
            Timber.e(e, "RateUsDialog skipped with error")
        }

        // Invalid bitly links are dropped. Other paths load through buildUrl and close any open
        // subscription dialog. When the intent has no URL the current page stays.
        externalUrl?.let { url ->
            if (url.isBitly) {
                if (url.isValidUrl) {
                    webView.loadUrl(url.path)
                }
            } else {
                val eventUrlWithLandingPageAndWindow: String =
                    urlHandler.buildUrl(url.path)
                webView.loadPage(eventUrlWithLandingPageAndWindow)
                dismissSubscriptionDialog()

            }
        }
    }

    /**
     * Closes a subscription dialog found by its tag, with state loss allowed.
     */
    private fun dismissSubscriptionDialog() {
        val subscriptionDialog =
            supportFragmentManager.findFragmentByTag(BaseSubscriptionDialog.TAG)
                ?: return
        (subscriptionDialog as BaseSubscriptionDialog).dismissAllowingStateLoss()
    }

    private fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.pb_web)!!.visibility = View.GONE
    }

    private fun hideSplashScreen() {
        findViewById<ImageView>(R.id.iv_logo_jalrarex)!!.visibility = View.GONE
    }

    private fun showWebView() {
        findViewById<BMAWebView>(R.id.web_view)!!.visibility = View.VISIBLE
    }

    /**
     * The configuration is stored first because every following step reads it from
     * systemConfigHolder.
     */
    override fun showSystemConfigInView(config: SystemConfiguration) {
        setUpSystemConfigHolder(config)
        checkDefaultPermissions()
        checkForUpdate()
        showDynamicSplashScreen()
        requestAppOpenRateUsDialog()
        setupShortcuts()
        setupDebugDrawer()
        webAppInterface.envConfigHolder = envConfigHolder.get()
    }

    override fun showGoogleAdInfo(adId: String) {
        jsExecutor.sendGoogleAdId(adId)
    }

    override fun showNotificationsBlockInView(notifications: NotificationsBlock) {
        displayNotificationSettingDialog(notifications)
    }

    override fun showSportSubscriptionInView(subscription: SportSubscription) {
        jsExecutor.sendEventAlertSubscribed(subscription.hasTypes())
    }

    /**
     * At most one subscription dialog at a time. Football and the two racing types get their own
     * dialogs; other event types are ignored. A missing user gives an empty customer id.
     */
    override fun showSportSubscriptionClickedInView(
        subscription: SportSubscription,
        eventType: String,
        categoryId: String,
        streamProvider: String
    ) {
        val dialogTag = BaseSubscriptionDialog.TAG
        if (isDialogShown(dialogTag)) return

        val playerCode = user?.playerCode ?: ""
        val data = AnalyticsData(eventType, categoryId, playerCode)

        when (eventType) {
            "football" -> displayFootballSubscriptionDialog(subscription, data)
            "horseracing", "greyhound" -> displayRaceSubscriptionDialog(subscription, data, streamProvider)
            else -> return
        }
    }

    /**
     * Caches every result by event id, then sends all statuses to the page as one JSON list; each
     * event id must parse as an Int.
     */
    override fun showMultiSportSubscriptionInView(subscriptions: List<SportSubscription>) {
        subscriptions.forEach { subscription ->
            mCacheSubscriptions[subscription.eventId] = subscription
        }
        val eventAlertStatuses = subscriptions
            .map {
                val intEventId = it.eventId.toInt()
                val eventStatus = it.hasTypes()
                EventAlertStatus(intEventId, eventStatus)
            }

        jsExecutor.sendEventAlertStatuses(Gson().toJson(eventAlertStatuses))
    }

    override fun showNetworkConnectionError() {
        displayNoNetworkConnectionDialog()
    }

    override fun showGeolocationInfo(geolocationInfo: GeolocationInfo) {
        processGeolocation(geolocationInfo)
    }

    /**
     * Falls back to built-in strings when the config has no block. Nothing is shown while a
     * location dialog is already open. The dialog runs whatever onCompleteListener is set when it
     * opens.
     */
    override fun showDisabledLocationCheckBlockInView(block: LocationCheckBlock?) {
        val dialog =
            block?.let { LocationCheckDialog.newInstance(it, true) }
                ?: LocationCheckDialog.newInstance(createDefaultDisabledLocationCheckBlock(), true)

        if (isDialogShown(LocationCheckDialog.TAG)) return

        dialog.setOnCompleteListener(onCompleteListener)
        dialog.showSafely(supportFragmentManager, LocationCheckDialog.TAG)
    }

    /**
     * The analytics event is logged even when an open location dialog blocks this one.
     */
    override fun showProhibitedLocationCheckBlockInView(block: LocationCheckBlock?) {
        fireBaseAnalytics.get().logEvent("LOCATION_WARNING_DIALOG")

        val dialog =
            block?.let { LocationCheckDialog.newInstance(it, false) }
                ?: LocationCheckDialog.newInstance(createDefaultProhibitedLocationCheckBlock(), false)

        if (isDialogShown(LocationCheckDialog.TAG)) return

        dialog.setOnCompleteListener(onCompleteListener)
        dialog.showSafely(supportFragmentManager, LocationCheckDialog.TAG)
    }

    /**
     * The user is fetched first because provideVirtualStreamBundle reads user!!. The bet
     * activity's result returns under RC_STREAM_VIRTUAL.
     */
    override fun showVirtualStreamEventInView(event: VirtualStreamEvent) {
        fetchUser {
            startActivityForResult(
                VirtualBetActivity.createIntent(
                    this@BaseMainActivity,
                    provideVirtualStreamBundle(),
                    event
                ), RC_STREAM_VIRTUAL
            )
        }
    }

    /**
     * The event is stored even when betting is off; the tutorial is considered only for betting
     * events on supported devices.
     */
    override fun showStreamBetConfigBundleInView(event: SportStreamEvent) {
        sportStreamEvent = event

        if (event.isBettingAvailable && StreamBetAvailability.isSupported()) {
            fetchStreamBetTutorialBlock()
        }
    }

    /**
     * No configured tutorial means nothing to show. Otherwise the presenter fetches it only when
     * its version is newer than the one stored for the user.
     */
    private fun fetchStreamBetTutorialBlock() {
        val tutorialBlock =
            systemConfigHolder.get().getStreamBetTutorial() ?: return

        if (!isStreamBetTutorialViewed(tutorialBlock.getVersion())) {
            presenter.get().fetchStreamBetTutorialBlock(tutorialBlock)
        }
    }

    /**
     * A logged-out or unknown user never counts as having seen it. Example: stored version 2 with
     * config version 3 gives 3 <= 2, false, so the tutorial is shown.
     */
    private fun isStreamBetTutorialViewed(version: Int): Boolean {
        val user = this.user ?: return false
        if (!user.isLoggedIn) return false
        val storedVersion = preferencesStorage.get().getStreamBetTutorialVersion(user.playerCode!!)
        return version <= storedVersion
    }

    /**
     * The version is stored only for a logged-in user, so a logged-out viewer is offered the
     * tutorial again later.
     */
    override fun showStreamBetTutorialBlockInView(tutorial: StreamBetTutorialBlock) {
        displayStreamBetTutorialDialog(tutorial)
        storeStreamBetTutorialVersionIfUserLoggedIn()
    }

    fun storeStreamBetTutorialVersionIfUserLoggedIn() {
        user?.let {
            val tutorial = systemConfigHolder.get().getStreamBetTutorial()
            if (it.isLoggedIn && tutorial != null) {
                preferencesStorage.get().setStreamBetTutorialVersion(it.playerCode, tutorial.getVersion())
            }
        }
    }

    override fun deleteWinAlertSubscriptionInView(status: Boolean) {
        Timber.d("Winalert delete status %b", status)
    }

    override fun showWinAlertSubscriptionInView(subscriptions: List<String>) {
        val data = Gson().toJson(subscriptions)

        jsExecutor.sendWinAlertSubscriptions(data)
    }

    override fun showNotificationSubscriptionError() {
        Toast.makeText(
            this,
            R.string.activity_main_toast_subscription_error,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun processExternalUrl(externalUrl: ExternalUrl?) {
        externalUrl?.let {
            if (it.path.contains(getString(R.string.landing_page_domain)) || externalUrl.isNotificationOrDeeplink || externalUrl.isBitly) {

                setStatusBarColor()
                hideProgressBar()
                hideSplashScreen()
                showWebView()
            }
        }
    }

    /**
     * The helper returns an empty string when the extra is absent, and empty ids are not reported.
     */
    fun processIndigoNotificationClickEvent() {
        this.getIndigoCampaignIdFromIntent()?.let {
            if (it.isEmpty()) return@let
            mIndigoAnalyticsManager.get().trackNotificationClick(application, it, null)
        }
    }

    private fun checkForUpdate() {
        if (systemConfigHolder.get().isUpdateRequired()) {
            displayUpdateDialog()
        }
    }

    /**
     * Does nothing when the location check is off. An empty country code is treated as a network
     * failure; any other disallowed country shows the prohibited dialog. Success or failure, the
     * result is logged with the SIM and network countries.
     */
    private fun processGeolocation(locationInfo: GeolocationInfo) {
        if (isLocationCheckDisabled()) return

        val userCountry = locationInfo.address?.countryCode ?: ""
        val isCountryValid = systemConfigHolder.get().isCountryAllowed(userCountry)

        if (!isCountryValid) {
            if (userCountry.isEmpty()) {
                showNetworkConnectionError()
            } else {
                presenter.get().fetchProhibitedLocationCheckBlock(systemConfigHolder.get().getLocationCheck())
            }
        }
        val tManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val eventName = if (isCountryValid) "GEOLOCATION_SUCCESS" else "GEOLOCATION_FAIL"
        fireBaseAnalytics.get().logEvent(
            eventName,
            FirebaseAnalyticsManager.LocationCheckParams(
                latitude = locationInfo.latitude,
                longitude = locationInfo.longitude,
                address = locationInfo.address.toString(),
                countryCode = userCountry,
                countryCodeResult = isCountryValid,
                validCountries = systemConfigHolder.get().getLocationCheck()?.validCountries,
                networkCountryCode = tManager.networkCountryIso,
                simCountryCode = tManager.simCountryIso
            ).params()
        )
        mIndigoAnalyticsManager.get().setUserCountry(userCountry)
    }

    /**
     * A missing block counts as disabled.
     */
    private fun isLocationCheckDisabled(): Boolean {
        val locationCheckBlock = systemConfigHolder.get().getLocationCheck()
        return locationCheckBlock == null || locationCheckBlock.isDisabled()
    }

    private fun createDefaultDisabledLocationCheckBlock(): LocationCheckBlock {
        val title = getString(R.string.dialog_location_warning_disabled_title)
        val message = getString(R.string.dialog_location_warning_disabled_message)
        return LocationCheckBlock(title = title, message = message)
    }

    private fun createDefaultProhibitedLocationCheckBlock(): LocationCheckBlock {
        val title = getString(R.string.dialog_location_warning_prohibited_title)
        val message = getString(R.string.dialog_location_warning_prohibited_message)
        return LocationCheckBlock(title = title, message = message)
    }

    /**
     * processUser runs before executeAfter, so the follow-up action sees the updated user.
     */
    fun fetchUser(executeAfter: () -> Unit = {}) {
        localStorageWebProxy.fetchUser {
            processUser(it)
            executeAfter()
        }
    }

    /**
     * For a non-empty user the global touch id flag becomes the OR of its old value and the
     * per-user flag, so this never switches it off (false plus true gives true).
     */
    private fun processUser(user: User) {
        Timber.d("fetchUser: %S", user)
        this.user = user

        if (!user.isEmpty()) {
            fireBaseAnalytics.get().setUserId(user.playerCode!!)
            preferencesStorage.get().setTouchIdEnabled(preferencesStorage.get().isTouchIdEnabled() || preferencesStorage.get().isTouchIdEnabledForUser(user.playerCode!!))
            mIndigoAnalyticsManager.get().identifyUser(this.applicationContext, user.playerCode, true)
        }
    }

    /**
     * Uses the first item whose date range contains now and loads its image over the logo view. A
     * missing or disabled config, or no matching item, leaves the static logo.
     */
    private fun showDynamicSplashScreen() {
        val dynamicSplashScreen =
            systemConfigHolder.get().getDynamicSplashScreen() ?: return
        if (dynamicSplashScreen.isDisabled()) return

        val currentDate = Calendar.getInstance().time
        val splashScreenItem =
            dynamicSplashScreen.items
                .firstOrNull { withinDateRange(currentDate, it.startDate, it.endDate) }

        splashScreenItem?.let {
            loadImage(it.imageUrl)
        }
    }

    private fun isDialogShown(tag: String?) = supportFragmentManager.findFragmentByTag(tag) != null

    /**
     * Both bounds must be present, and both are exclusive: a time exactly at the start or end is
     * outside.
     */
    private fun withinDateRange(currentDate: Date, startDate: Date?, endDate: Date?): Boolean {
        return startDate != null && endDate != null
                && currentDate.after(startDate)
                && currentDate.before(endDate)
    }

    /**
     * The item's image path is appended to the environment's image base URL; an empty path loads
     * nothing.
     */
    private fun loadImage(imageUrl: String) {
        if (imageUrl.isEmpty()) return
        GlideApp.with(findViewById<ImageView>(R.id.iv_logo_jalrarex)!!.context)
            .load(envConfigHolder.get().getImageBaseUrl() + imageUrl)
            .into(findViewById<ImageView>(R.id.iv_logo_jalrarex)!!)
    }

    /**
     * Shows the football dialog under the shared subscription tag, so isDialogShown blocks a
     * second one.
     */
    private fun displayFootballSubscriptionDialog(
        subscription: SportSubscription,
        analyticsData: AnalyticsData
    ): BaseSubscriptionDialog {
        val dialog = FootballSubscriptionDialog.newInstance(subscription, analyticsData)
        dialog.setOnSubscriptionApplyListener(onSubscriptionListener)
        dialog.show(supportFragmentManager, BaseSubscriptionDialog.TAG)
        return dialog
    }

    /**
     * The boolean passed to the dialog is true only when the stream provider equals the literal
     * "iGameMedia".
     */
    private fun displayRaceSubscriptionDialog(
        subscription: SportSubscription,
        analyticsData: AnalyticsData,
        streamProvider: String
    ) {
        fireBaseAnalytics.get().trackRaceAlertsOpened(analyticsData.sportType, analyticsData.categoryId, analyticsData.customerId, subscription.eventId)

        val dialog = RaceSubscriptionDialog.newInstance(subscription, analyticsData, streamProvider == "iGameMedia")
        dialog.setOnSubscriptionApplyListener(onSubscriptionListener)
        dialog.show(supportFragmentManager, BaseSubscriptionDialog.TAG)
    }

    /**
     * Shows the settings dialog and records which button the user picks.
     */
    private fun displayNotificationSettingDialog(block: NotificationsBlock) {
        NotificationSettingsDialog.newInstance(block.title, block.message).apply {
            showSafely(supportFragmentManager, NotificationSettingsDialog.TAG)
            setListener(object : NotificationSettingsDialog.Listener {
                override fun onPositiveClick() {
                    fireBaseAnalytics.get().trackNotificationSettingsAccepted()
                }

                override fun onNegativeClick() {
                    fireBaseAnalytics.get().trackNotificationSettingsDeclined()
                }
            })
        }
    }

    /**
     * Marks the dialog as shown before it opens, so shouldRateUsDialogBeShown blocks every later
     * prompt even if this one is dismissed.
     */
    fun displayRateUsDialog() {
        fireBaseAnalytics.get().trackRateUsShown()
        preferencesStorage.get().setRateUsDialogShown(true)
        val dialog = RateUsDialog.newInstance({
            fireBaseAnalytics.get().trackRateUsRating(it.toString())
            if (it >= RATE_US_ALLOWED_RATING) {
                RateAppHelper.openStore(this)
            }
        }, {
            fireBaseAnalytics.get().trackRateUsDismissed()
        })
        dialog.showSafely(supportFragmentManager, RateUsDialog.TAG)
    }

    /**
     * The update button only closes the dialog.
     */
    private fun displayUpdateDialog() {
        val dialog = UpdateDialog.newInstance(systemConfigHolder.get().getUpdateInfo())
        dialog.setOnUpdateClickListener { dialog.dismissAllowingStateLoss() }
        dialog.showSafely(supportFragmentManager, AppDialog.TAG)
    }

    fun displayStreamBetTutorialDialog(block: StreamBetTutorialBlock) {
        val dialog = StreamBetTutorialDialog.newInstance(block)
        dialog.showSafely(supportFragmentManager, StreamBetTutorialDialog.TAG)
    }

    /**
     * Only one stream error dialog can be open at a time; later errors are only logged.
     */
    fun displayStreamErrorDialog(error: String?) {
        Timber.e("Error to open video, error is : %s", error)
        val supportFragmentManager = supportFragmentManager
        val tag = StreamErrorDialog.TAG

        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val dialog = StreamErrorDialog.newInstance(error)
            dialog.showSafely(supportFragmentManager, tag)
        }
    }

    /**
     * The container is made visible even when a player already exists, and a second player is
     * never added. A new player gets its listener and top margin before the transaction commits.
     */
    fun displayStreamFragment(streamBundle: StreamBundle) {
        val streamFragment = findStreamFragment()
        findViewById<FrameLayout>(R.id.content_stream)!!.visibility = View.VISIBLE
        if (streamFragment != null) return

        val newStreamFragment = StreamFragment.newInstance(streamBundle)
        newStreamFragment.onStreamEventListener = onStreamEventListener
        setStreamFragmentContentTopMarin(newStreamFragment)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.content_stream, newStreamFragment, StreamFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Takes a numeric event id and opens a player built from fetchStreamBundle's fixed values;
     * empty or non-numeric input does nothing.
     */
    fun displaySetupSportStreamAndBetDialog() {
        val input = androidx.appcompat.widget.AppCompatEditText(this)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        AlertDialog.Builder(this)
            .setTitle("Enter a football S&B event")
            .setMessage("Currently user is empty so betting not available, crash on bet place attempt is expected")
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                input.text.toString().toLongOrNull()?.let {
                    displayStreamFragment(fetchStreamBundle(it))
                }
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * Starts the virtual betting check for the typed event id under the default sport id; empty
     * input does nothing.
     */
    private fun displaySetupVirtualBetDialog() {
        val input = androidx.appcompat.widget.AppCompatEditText(this)
        input.inputType = InputType.TYPE_CLASS_NUMBER
        AlertDialog.Builder(this)
            .setTitle("Enter a virtual event id")
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                val eventId = input.text.toString()
                if (eventId.isNotEmpty()) {
                    showVirtualActivity(eventId = eventId)
                }
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * Stores the event before asking the presenter, which answers through
     * showVirtualStreamEventInView.
     */
    private fun showVirtualActivity(sportId: String = "285", eventId: String) {
        val event = VirtualStreamEvent(sportId, eventId)
        virtualStreamEvent = event
        presenter.get().fetchVirtualAndCheckForBetting(event)
    }

    /**
     * The flag is set before the prompt opens so an interrupted prompt is shown again on resume;
     * the outcome goes to onAuthenticationResult.
     */
    fun displayFingerprintAuthenticationDialog(){
        isBiometricIsInProcess = true
        biometricAuthenticationFacade.get().showAuthenticatingPrompt(::onAuthenticationResult)
    }

    fun displayFingerprintLoadingDialog() {
        val dialog = FingerprintLoadingDialog.newInstance()
        dialog.showSafely(supportFragmentManager, FingerprintLoadingDialog.TAG)
    }

    private fun hideFingerprintLoadingDialog() {
        (supportFragmentManager.findFragmentByTag(FingerprintLoadingDialog.TAG) as FingerprintLoadingDialog?)
            ?.dismissAllowingStateLoss()
    }

    /**
     * Success and failure end the attempt. ERROR_CANCELED keeps the flag so onResume prompts
     * again, ERROR_LOCKOUT sends the match-error message to the page, and the negative button just
     * ends quietly. Other error codes leave the flag unchanged.
     */
    internal fun onAuthenticationResult(result: AuthenticationResult) {

        when (result) {
            is AuthenticationResult.Success -> {
                isBiometricIsInProcess = false
                onBiometricAuthSuccess()
            }

            is AuthenticationResult.Failure -> {
                isBiometricIsInProcess = false
            }

            is AuthenticationResult.Error -> {
                when (result.errorCode) {

                    BiometricPrompt.ERROR_CANCELED -> {
                        isBiometricIsInProcess = true
                    }
                    BiometricPrompt.ERROR_LOCKOUT -> {
                        isBiometricIsInProcess = false
                        val errorMessage = getString(R.string.fingerprint_match_error)
                        onFingerPrintAuthenticationError(errorMessage)
                    }
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                        isBiometricIsInProcess = false
                        Timber.d("Biometric login locked or cancelled by user")
                    }

                }

            }

        }
    }

    /**
     * Called after a successful biometric check.
     */
    abstract fun onBiometricAuthSuccess()

    /**
     * Called when the page or an external URL becomes visible, so subclasses can style the status
     * bar.
     */
    abstract fun setStatusBarColor()

    private fun onFingerPrintAuthenticationError(errorMessage: String) {
        jsExecutor.sendFingerprintLoginError(errorMessage)
    }

    /**
     * Same user with a new password: the account is saved and the fingerprint flags stay.
     * Identical account: nothing happens. Otherwise the new user's stored fingerprint setting is
     * applied and then the account saved.
     */
    private fun onNewFingerprintAccount(newAccount: Account) {
        val currentAccount = accountController.get().load()
        if (currentAccount.userId == newAccount.userId && currentAccount.password != newAccount.password) {
            accountController.get().save(newAccount)
            return
        }
        if (currentAccount == newAccount) return

        configureFingerprint(
            preferencesStorage.get().isTouchIdEnabledForUser(newAccount.userId),
            newAccount.userId
        )
        accountController.get().save(newAccount)
    }

    /**
     * Offers setup only on devices with biometric hardware, to users who have not seen the dialog
     * and do not already have fingerprint login.
     */
    private fun displayFingerprintSetupDialogIfNeeded(userId: String) {
        if (!biometricAuthenticationFacade.get().isHardwareEnable()) return
        if (preferencesStorage.get().isTouchIdDialogShown(userId)) return

        if (!preferencesStorage.get().isTouchIdEnabledForUser(userId)) {
            displayFingerprintSetupDialog(userId)
        }
    }

    /**
     * Skipping records the dialog as shown with the user's choice. Enabling turns fingerprint
     * login on and confirms it.
     */
    private fun displayFingerprintSetupDialog(userId: String) {
        val dialog = FingerprintSetupDialog.newInstance()
        dialog.showSafely(supportFragmentManager, FingerprintSetupDialog.TAG)
        dialog.setListener(object : FingerprintSetupDialog.Listener {
            override fun onSkip(isEnable: Boolean) {
                preferencesStorage.get().setTouchIdDialogShown(isEnable, userId)
            }

            override fun onEnable() {
                configureFingerprint(true, userId)
                displayFingerprintConfirmedDialog()
            }
        })
    }

    private fun displayFingerprintConfirmedDialog() {
        val dialog = FingerprintConfirmedDialog.newInstance()
        dialog.showSafely(supportFragmentManager, FingerprintConfirmedDialog.TAG)
    }

    /**
     * Enabling needs hardware: toEnable true on a device without it writes false everywhere. The
     * dialog-shown, per-user and global flags all get the same value, and the page is told.
     */
    private fun configureFingerprint(toEnable: Boolean, identifier: String) {
        var shouldEnable = toEnable
        if (toEnable) {
            shouldEnable = biometricAuthenticationFacade.get().isHardwareEnable()
        }
        preferencesStorage.get().setTouchIdDialogShown(shouldEnable, identifier)
        preferencesStorage.get().setTouchIdEnabledForUser(shouldEnable, identifier)
        preferencesStorage.get().setTouchIdEnabled(shouldEnable)
        jsExecutor.sendTouchIdEnabled(shouldEnable)
    }

    /**
     * Tells the page whether biometric hardware exists and whether fingerprint login is on.
     */
    fun setWebTouchIdConfiguration(){
        jsExecutor.sendTouchIdAvailable(biometricAuthenticationFacade.get().isHardwareEnable())
        jsExecutor.sendTouchIdEnabled(preferencesStorage.get().isTouchIdEnabled())
    }

    /**
     * Can run from onConfigurationChanged before the web view is set up, so the bridge is checked
     * first.
     */
    fun setWebLandscapeOrientation(orientation: Int) {
        if (::jsExecutor.isInitialized) {
            jsExecutor.sendLandscapeOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE)
        }
    }

    /**
     * Opens this app's system details screen so the user can grant location there.
     */
    private fun createOnCompleteAppSettingsListener(): LocationCheckDialog.OnCompleteListener {
        return object : LocationCheckDialog.OnCompleteListener {
            override fun onComplete() {
                val i = Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.teltalix.jalrarex")
                )
                startActivity(i)
            }
        }
    }

    /**
     * Asks for the location permission again when the dialog completes.
     */
    private fun createOnCompleteLocationPermissionListener(): LocationCheckDialog.OnCompleteListener {
        return object : LocationCheckDialog.OnCompleteListener {
            override fun onComplete() {
                requestLocationPermission()
            }
        }
    }

    /**
     * A cached event answers the page at once. Otherwise the subscription is looked up with the
     * messaging token, and the presenter answers through showSportSubscriptionInView. An empty
     * token or a failed task sends nothing.
     */
    private fun checkSubscriptionEventId(eventId: String) {
        if (!mCacheSubscriptions.containsKey(eventId)) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.e("getInstanceId failed %s", task.exception)
                    return@addOnCompleteListener
                }
                val systemToken = task.result
                val subscription = if (systemToken?.isEmpty() == true) {
                    null
                } else {
                    SportSubscription.Builder()
                        .setEventId(eventId)
                        .setToken(systemToken)
                        .setAppVersionInt(70001)
                        .build()
                }
                subscription?.let { presenter.get().checkSportSubscription(it) }
            }
        } else {
            mCacheSubscriptions[eventId]?.run { showSportSubscriptionInView(this) }
        }
    }

    /**
     * The event ids come from the page's JSON. A single request covers all of them, and the answer
     * arrives in showMultiSportSubscriptionInView, which fills the cache.
     */
    private fun checkSubscriptionEventIds(eventData: String) {
        val eventIds = Gson().fromJson(eventData, EventAlertData::class.java).eventIds
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.e("getInstanceId failed %s", task.exception)
                return@addOnCompleteListener
            }
            val systemToken = task.result
            val subscriptions = if (systemToken?.isEmpty() == true) {
                null
            } else {
                MultipleSportsSubscriptions(eventIds, systemToken, "android", "70001")
            }
            subscriptions?.let { presenter.get().checkMultipleSubscriptions(it) }
        }
    }

    /**
     * A cached subscription opens its dialog directly. Otherwise the presenter fetches it with the
     * token and calls back showSportSubscriptionClickedInView.
     */
    private fun clickSportSubscription(
        eventId: String,
        eventType: String,
        categoryId: String,
        streamProvider: String
    ) {
        if (mCacheSubscriptions.keys.contains(eventId)) {
            mCacheSubscriptions[eventId]?.run {
                showSportSubscriptionClickedInView(this, eventType, categoryId, streamProvider)
            }
        } else {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.e("getInstanceId failed %s", task.exception)
                    return@addOnCompleteListener
                }
                val systemToken = task.result
                val subscription = if (systemToken?.isEmpty() == true) {
                    null
                } else {
                    SportSubscription.Builder()
                        .setEventId(eventId)
                        .setToken(systemToken)
                        .setAppVersionInt(70001)
                        .build()
                }
                subscription?.let {
                    presenter.get()
                        .clickSportSubscription(
                            it,
                            eventType,
                            categoryId,
                            streamProvider
                        )
                }
            }
        }
    }

    /**
     * Both dialog buttons cancel the failing request through the handler and finish the activity.
     */
    fun displaySslErrorDialog(errorHandler: SslErrorHandler, sslError: SslError) {
        val dialog = SslErrorDialog.newInstance(sslError.primaryError)
        dialog.showSafely(supportFragmentManager, SslErrorDialog.TAG)
        dialog.setListener(object : SslErrorDialog.SslErrorListener {
            override fun onContinue() = onCancel()

            override fun onCancel() {
                errorHandler.cancel()
                this@BaseMainActivity.finish()
            }
        })
    }

    /**
     * Needs API 25. The config's string form is compared with the saved one, so an unchanged
     * config does nothing; it is saved before applying. A disabled config removes every dynamic
     * shortcut.
     */
    private fun setupShortcuts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return

        val shortcuts = systemConfigHolder.get().getShortcuts() ?: return
        val shortcutsString = shortcuts.toString()
        if (shortcutsString == preferencesStorage.get().getShortcutsConfig()) return

        preferencesStorage.get().setShortcutsConfig(shortcutsString)

        val shortcutManager = getSystemService(ShortcutManager::class.java)
        if (shortcuts.isEnabled) {
            shortcuts.items
                .let { setShortcuts(it, shortcutManager!!) }
        } else {
            shortcutManager?.removeAllDynamicShortcuts()
        }
    }

    /**
     * Empty items are skipped. The list is shared with every icon load and grows as each one
     * finishes.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun setShortcuts(
        items: List<SystemConfiguration.Shortcuts.Item>,
        shortcutManager: ShortcutManager
    ) {
        val shortcutItems = ArrayList<ShortcutInfo>()
        items.filter { it.isNotEmpty() }
            .forEach { addShortcutItem(it, shortcutManager, shortcutItems) }
    }

    /**
     * After each icon arrives, the growing list becomes the full dynamic shortcut set, so
     * shortcuts appear one by one in load order. An item whose icon never arrives is never added.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    fun addShortcutItem(
        shortcut: SystemConfiguration.Shortcuts.Item,
        shortcutManager: ShortcutManager,
        shortcutsInfo: MutableList<ShortcutInfo>
    ) {
        Glide.with(this).asBitmap().load(envConfigHolder.get().getImageBaseUrl() + shortcut.imageUri)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val builder = ShortcutInfo.Builder(this@BaseMainActivity, shortcut.title)
                        .setShortLabel(shortcut.title).setRank(shortcut.rank)
                        .setIcon(Icon.createWithBitmap(resource))

                    val info = builder.setIntent(
                        Companion.createShortcutIntent(
                            applicationContext,
                            shortcut.link
                        )
                    ).build()
                    shortcutsInfo.add(info)
                    shortcutManager.dynamicShortcuts = shortcutsInfo
                }

                override fun onLoadCleared(drawable: Drawable?) {
                    Timber.e("Download shortcut icon failed")
                }
            })
    }

    /**
     * Shows the prompt once the launch count reaches appOpens: with appOpens "5", launch 4 shows
     * nothing and launch 5 shows it. It needs a rate-us config with appOpens set.
     */
    private fun requestAppOpenRateUsDialog() {
        if (!shouldRateUsDialogBeShown()) return

        val config = systemConfigHolder.get().getRateUsDialogConfig()!!
        val appOpens: Int? = config.appOpens?.toInt()
        val launchCount = preferencesStorage.get().getLaunchCount()
        val appOpensIsPassed: Int? = if (launchCount < appOpens!!) null else appOpens

        if (appOpensIsPassed != null) {
            fireBaseAnalytics.get().trackRateUsSource("n_launches")
            displayRateUsDialog()
        }

        // takeIf yields null for false and also for a missing value, so this check passes only
        // when winAlert is true.
        val winAlert: Boolean? = config.winAlert.takeIf { it != false }

        if (winAlert != null && externalUrl?.isNotificationOrDeeplink == true && externalUrl?.path.equals(
                BET_HISTORY_URL_PATH, ignoreCase = true
            )
        ) {
            fireBaseAnalytics.get().trackRateUsSource("win_alert")
            displayRateUsDialog()
        }
    }

    /**
     * With no nativeBridge value it does nothing; only a true value shows the dialog.
     */
    fun requestWebRateUsDialog() {
        if (!shouldRateUsDialogBeShown()) return

        val nativeBridge = systemConfigHolder.get().getRateUsDialogConfig()!!.nativeBridge ?: return
        val isNativeBridgeEnabled = nativeBridge == true

        if (isNativeBridgeEnabled) {
            fireBaseAnalytics.get().trackRateUsSource("web")
            displayRateUsDialog()
        }
    }

    /**
     * Builds the stream bundle from the current page and shows the player.
     */
    fun fetchLocalStorageAndDisplayStreamFragment(
            streamUrl: String,
            eventId: Long,
            category: String,
            streamProvider: String
    ) {
        displayStreamFragment(provideSportStreamBundle(streamUrl, eventId, category, streamProvider))
    }

    /**
     * Builds a bundle from fixed test values with betting on, using an empty user when none is
     * loaded.
     */
    fun fetchStreamBundle(eventID: Long): StreamBundle {
        return StreamBundle(
            streamUrl = "https://www.rmp-streaming.com/media/bbb-360p.mp4",
            category = "FOOTBALL",
            eventUrl = "/tennis/tennis/toyota-thailand-open/t-zidansek-v-j-brady/12169686",
            eventId = eventID,
            user = user ?: User.empty(),
            isBettingAvailable = true
        )
    }

    /**
     * The player is found by its container id, not by tag.
     */
    fun findStreamFragment(): StreamFragment? {
        return supportFragmentManager.findFragmentById(R.id.content_stream) as StreamFragment?
    }

    /**
     * Shrinks an open player; otherwise does nothing.
     */
    fun minimizeStreamPlayer() {
        val streamFragment = findStreamFragment() ?: return
        streamFragment.minimize()
    }

    /**
     * Schedules a fresh start 100 ms later by elapsed time, then removes the task and kills the
     * process so the restarted app begins clean.
     */
    fun restartApp() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val restartIntent = Companion.createRestartPendingIntent(this)
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, restartIntent)
        finishAndRemoveTask()
        android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL)
    }

    /**
     * The URL is used as it comes, so "tel:123" opens the dialer prefilled without placing a call.
     */
    private fun dialPhoneNumber(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(phoneNumber)
        startActivity(intent)
    }

    /**
     * A returned virtual event replaces the stored one. If the bet screen asked for login, the
     * page opens it and the selection is resent after login. Otherwise the user is refreshed and
     * the selection sent at once.
     */
    fun handleVirtualSteamData(intent: Intent?) {
        val data: Intent? =
            if (intent != null && intent.hasExtra("EXTRA_VIRTUAL_STREAM_EVENT")) intent else null

        if(data != null) {
            virtualStreamEvent = data.getParcelableExtra("EXTRA_VIRTUAL_STREAM_EVENT")
        }

        if (intent?.getBooleanExtra("OPEN_LOGIN", false) == true) {
            jsExecutor.openLogin()
        } else {
            fetchUser()
            sendSelectedVirtualToWeb(virtualStreamEvent)
        }
    }

    fun sendSelectedVirtualToWeb(event: VirtualStreamEvent?) {
        if (event == null) return
        jsExecutor.sendSelectedVirtual(event.sportId)
    }

    /**
     * parseActivityResult returns null for results it does not recognise, in which case nothing is
     * sent.
     */
    fun handleBarcodeData(requestCode: Int, resultCode: Int, data: Intent?) {
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let { code ->
            jsExecutor.sendBarcode(code.contents)
        }
    }

    /**
     * The dp offset from the page becomes a pixel top margin on the container, and the fragment
     * gets the same value so its content lines up.
     */
    fun setStreamFragmentContentTopMarin(streamFragment: StreamFragment?) {
        if (streamFragment == null) return

        val layoutParams = findViewById<FrameLayout>(R.id.content_stream)!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = resources.dpToPx(videoPlayerOffset)

        streamFragment.contentMarginTop = layoutParams.topMargin
        findViewById<FrameLayout>(R.id.content_stream)!!.layoutParams = layoutParams
    }

    /**
     * Sends whether system notifications are enabled for the app.
     */
    fun setWebNotificationEnabled() {
        jsExecutor.sendNotificationsEnabled(areNotificationsEnabled())
    }

    private fun areNotificationsEnabled() = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()

    /**
     * No block or a disabled block means nothing is shown; otherwise the presenter fetches it and
     * answers through showNotificationsBlockInView.
     */
    fun fetchNotificationBlock() {
        val notificationBlock =
            systemConfigHolder.get().getNotifications() ?: return
        if (notificationBlock.areDisabled()) return

        presenter.get().fetchNotificationBlock(notificationBlock)
    }

    /**
     * Sends the payment JSON to the page; a null result sends nothing.
     */
    @Throws(JSONException::class)
    private fun handlePaymentSuccess(paymentData: PaymentData) {
        val json = paymentData.toJson()
        if (json == null) return
        jsExecutor.sendPaymentData(json)
    }

    /**
     * Needs a loaded user and a current page URL, both read with !!.
     */
    fun provideVirtualStreamBundle() = StreamBundle(
        eventUrl = webView.urlPath,
        absoluteEventUrl = webView.url!!,
        user = user!!,
        isBettingAvailable = true
    )

    /**
     * Path segments 4 and 5 of the current page give the league type and event name; for example a
     * 6-segment path supplies both, while a shorter one gives empty strings.
     */
    fun provideSportStreamBundle(
            streamUrl: String,
            eventId: Long,
            category: String,
            streamProvider: String
    ): StreamBundle {
        val path = webView.urlPath
        val pathSegments = webView.urlSegments
        val url = webView.url!!
        return StreamBundle(
            streamUrl = streamUrl,
            category = category,
            eventUrl = path,
            absoluteEventUrl = url,
            eventId = eventId,
            user = user!!,
            isBettingAvailable = isStreamBettingAvailable(eventId),
            leagueType = pathSegments.getOrNull(4) ?: "",
            eventName = pathSegments.getOrNull(5) ?: "",
            streamProvider = streamProvider
        )
    }

    /**
     * Betting is offered only when the last confirmed stream event has the same id as the one
     * opening.
     */
    private fun isStreamBettingAvailable(eventId: Long): Boolean {
        if ((sportStreamEvent != null) && sportStreamEvent!!.eventId.toLong() == eventId) {
            return sportStreamEvent!!.isBettingAvailable
        }

        return false
    }

    /**
     * The presenter returns the block through showDisabledLocationCheckBlockInView. Nothing
     * happens when the location check is off.
     */
    fun checkSystemConfigLocationStateAndContinue() {
        if (!isLocationCheckDisabled()) {
            presenter.get().fetchDisabledLocationCheckBlock(systemConfigHolder.get().getLocationCheck())
        }
    }

    /**
     * Locks portrait until the first page load.
     */
    private fun disableWebViewRotation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    /**
     * Runs once: it unlocks orientation, drops the window background and replaces the logo with
     * the web view.
     */
    fun enableWebViewRotation() {
        if (isWebRotationEnabled) return

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        window.setBackgroundDrawable(null)
        findViewById<BMAWebView>(R.id.web_view)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_logo_jalrarex)!!.visibility = View.GONE
        isWebRotationEnabled = true

    }

    /**
     * getPackageInfo throws when the package is absent; the exception is logged and false
     * returned.
     */
    private fun isGridAppInstalled(): Boolean {
        try {
            val grid = packageManager.getPackageInfo(PACKAGE_GRID_APP, PackageManager.GET_ACTIVITIES)
            if (grid.packageName == PACKAGE_GRID_APP) return true
        } catch (error: Exception) {
            Timber.e("Grid app was not found in the device, exception raised :" + error.message)
        }
        return false

    }

    /**
     * Walks the installed package list and compares each name with the package constant.
     */
    private fun isConnectAppInstalled(): Boolean {
        val pkgAppsList =
            this.packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
        for (i in pkgAppsList.indices) {
            if (pkgAppsList[i].packageName == PACKAGE_CONNECT_APP) {
                return true
            }
        }
        return false
    }

    fun isCameraPermissionGranted() = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun requestCameraPermission(requestCode: Int) {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)
    }

    /**
     * Fullscreen toggles from the page change the window flags. Camera requests are granted at
     * once when permitted, otherwise after the runtime prompt. File choosers start the photo
     * intent under RC_WEB_PHOTO.
     */
    fun createWebViewChromeClient(webView: BMAWebView) :ChromeWebClient{
        val chromeWebClient = ChromeWebClient(findViewById<FrameLayout>(R.id.content_stream)!!, webView)
        chromeWebClient.toggledFullscreenCallback = object : ChromeWebClient.FullscreenToggleCallback {
            override fun onFullscreenToggled(enable: Boolean) {
                updateWindowFullScreenMode(enable)
            }

        }
        chromeWebClient.cameraPermissionCallback = object : ChromeWebClient.CameraPermissionCallback {
            override fun onCameraPermissionRequest(request: PermissionRequest?) {
                cameraPermissionRequest = request
                if (isCameraPermissionGranted()) {
                    grantWebCameraPermissions(cameraPermissionRequest)
                } else {
                    requestCameraPermission(PERMISSIONS_REQUEST_CAMERA_WEB)
                }
            }
        }
        chromeWebClient.photoCallback = object : ChromeWebClient.FileChooserCallback {
            override fun onFileChooserRequest(callback: ValueCallback<Array<Uri>>?) {
                Timber.d("onWebTakePicture")
                val intent = webPhotoManager.createPhotoIntent(callback)
                startActivityForResult(intent, RC_WEB_PHOTO)
            }
        }
        return chromeWebClient
    }

    /**
     * Grants every resource the page asked for, on the UI thread; a null request is ignored.
     */
    private fun grantWebCameraPermissions(request: PermissionRequest?) {
        if (request == null) return

        runOnUiThread {
            request.grant(request.resources)
        }
    }

    /**
     * Uses the environment in PAYMENTS_ENVIRONMENT, which is set to production.
     */
    fun createPaymentsClient(): PaymentsClient {
        val gpayOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(PAYMENTS_ENVIRONMENT)
            .build()
        return Wallet.getPaymentsClient(this, gpayOptions)
    }

    /**
     * Invalid request JSON gets no reply. An ApiException sends false. Otherwise the readiness
     * result is forwarded.
     */
    private fun isGpayAvailable(isReadyToPayRequestJson: String) {
        val request = IsReadyToPayRequest.fromJson(isReadyToPayRequestJson)
        if (request == null) {
            return
        }
        paymentsClient.isReadyToPay(request).addOnCompleteListener { task ->
            try {
                task.getResult(ApiException::class.java)?.let { setGooglePayAvailable(it) }
            } catch (exception: ApiException) {
                Timber.tag("GpayAvailability failed").w(exception)
                setGooglePayAvailable(false)
            }
        }
    }

    private fun setGooglePayAvailable(available: Boolean) {
        jsExecutor.sendGooglePayAvailable(available)
    }

    /**
     * The profile cookie is written before the campaign values go to the page.
     */
    private fun processAppsflyerCampaign() {
        val campaign = appsFlyerAnalytics.get().getCampaignData()
        setProfileIntoCookies(campaign.profileId)

        jsExecutor.sendAppsflyerCampaign(campaign.btag, campaign.profileId, campaign.tdpeh)
    }

    /**
     * The cookie is set on the current endpoint URL and flushed so it reaches storage at once.
     */
    private fun setProfileIntoCookies(profileId: String) {
        val cookieManager = CookieManager.getInstance()

        cookieManager.setCookie(
            endpointStorage.get().getEndpoint().url,
                    "$PROFILE_COOKIES_KEY=$PROFILE_PATTERN$profileId"
        )
        cookieManager.flush()
    }

    /**
     * Paired with unregisterAppsflyerBroadCastReceiver in onStop and after the first callback.
     */
    private fun registerAppsflyerBroadCastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_APPSFLYER_CALLBACK)
        receiverManager.get().registerReceiver(this, appsflyerReceiver, intentFilter)
    }

    /**
     * Reloads the base URL with the campaign query parameters added. Unregistering and raising the
     * callback count ensure onStart never registers the receiver again.
     */
    private fun reloadWebviewFromAppsflyerCallback() {
        val campaignData = appsFlyerAnalytics.get().getCampaignData()

        var url = urlHandler.getBaseUrl()

        url = UrlUtils.addQueryParameter(url, "tdpeh", campaignData.tdpeh)
        url = UrlUtils.addQueryParameter(url, "trackerId", campaignData.profileId)
        url = UrlUtils.addQueryParameter(url, "btag", campaignData.btag)

        findViewById<BMAWebView>(
            R.id.web_view
        )!!.loadUrl(url)

        unregisterAppsflyerBroadCastReceiver()
        preferencesStorage.get().incrementAppsflyerCallbackCount()

    }

    /**
     * Runs once per activity creation; onStart and the rating check read the count.
     */
    private fun updateLaunchCounter() {
        preferencesStorage.get().incrementLaunchCount()
    }

    private fun startEndpointActivity() {
        startActivityForResult(EndpointActivity.newIntent(this), RC_ENDPOINT)
    }

    /**
     * True only with a rate-us config that is enabled and a prompt not shown before.
     */
    fun shouldRateUsDialogBeShown(): Boolean =
        systemConfigHolder.get().getRateUsDialogConfig() != null
                && systemConfigHolder.get().getRateUsDialogConfig()!!.enabled
                && !preferencesStorage.get().isRateUsDialogShown()

    /**
     * Location settings, payment and photo results are handled whatever the result code. The later
     * cases run only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("on result %s and %s", resultCode, requestCode)

        // Declining the settings dialog shows the warning, and completing it asks for the location
        // permission again.
        if (requestCode == GPS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                checkLocation()
            } else {
                onCompleteListener = createOnCompleteLocationPermissionListener()
                checkSystemConfigLocationStateAndContinue()
            }
        }

        if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let {
                        PaymentData.getFromIntent(it)?.let { paymentData ->
                            handlePaymentSuccess(paymentData)
                        }
                    }

                }
                Activity.RESULT_CANCELED ->
                    // The user cancelled the payment attempt
                    jsExecutor.sendPaymentCancelled()
                // Payment errors are reported to the page the same way as cancellations.
                AutoResolveHelper.RESULT_ERROR -> {
                    jsExecutor.sendPaymentCancelled()
                }
            }

        }

        if (requestCode == RC_WEB_PHOTO) {
            webPhotoManager.onPhotoResult(resultCode, data)
        }

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            RC_STREAM_VIRTUAL -> {
                handleVirtualSteamData(data)
            }
            RC_ENDPOINT -> {
                restartApp()
            }
            RC_SCAN_BARCODE -> handleBarcodeData(requestCode, resultCode, data)
        }
    }

    /**
     * The listener order must match the bridge constructor's parameter order.
     */
    private fun buildWebAppInterface() = WebAppInterface(
        onWebRegistrationListener,
        onWebWealthListener,
        onWebPageListener,
        onWebLoginListener,
        onWebSubscriptionListener,
        onWebRightMenuListener,
        onWebSettingsChangeListener,
        onWebPopupListener,
        onWebBarcodeScanningListener,
        onWebVideoListener,
        onWebUrlChangeListener,
        onWebConnectAppListener,
        onWebGridAppListener,
        onWebVirtualListener,
        onWebNotificationSettingsListener,
        onWebWinAlertListener,
        onWebBetPlaceSuccessfulListener,
        onWebGpayEventsListener
    )

    /**
     * Forwards the leave hint to an open player.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        val streamFragment = findStreamFragment() ?: return
        streamFragment.onUserLeaveHint()

    }

    /**
     * Turning to landscape with a selected virtual event asks the presenter about virtual betting,
     * which can open the bet screen. The page is then told the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        startVirtualStreamBetActivity(newConfig.orientation)
        setWebLandscapeOrientation(newConfig.orientation)
    }

    /**
     * Skipped when stream betting is disabled in the configuration.
     */
    private fun startVirtualStreamBetActivity(orientation: Int) {
        if (systemConfigHolder.get().isStreamBetDisabled()) return

        if (virtualStreamEvent != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter.get().fetchVirtualAndCheckForBetting(virtualStreamEvent!!)
        }
    }

    /**
     * Returns an empty string, not null, when the extra is absent.
     */
    fun getIndigoCampaignIdFromIntent(): String? {
        return if(intent.hasExtra(EXTRA_CAMPAIGN_ID_INDIGO)) intent.getStringExtra(EXTRA_CAMPAIGN_ID_INDIGO) else ""
    }

    /**
     * Checks ACTION_VIEW data first (missing data gives an empty path), then the Parcelable extra,
     * then the shortcut extra. As a side effect the result is also stored in externalUrl.
     */
    fun getUrlFromIntent(): ExternalUrl? {
        when {
            intent.action == Intent.ACTION_VIEW -> {
                val url = intent.data?.toString() ?: ""

                externalUrl = ExternalUrl(url, isBitly = false, isNotificationOrDeeplink = false)
            }

            intent.hasExtra(EXTRA_URL) -> externalUrl = intent.getParcelableExtra(EXTRA_URL)
            intent.hasExtra(SHORTCUT_URL) -> {
                externalUrl = ExternalUrl(intent.getStringExtra(SHORTCUT_URL)!!, isBitly = false, isNotificationOrDeeplink = false)
            }
            else -> externalUrl = null
        }
        return externalUrl
    }


    /**
     * Writes the bitmap as PNG to a file with this name in the cache directory; an existing file
     * is reused and overwritten. PNG is lossless, so the quality value is ignored.
     */
    fun bitmapToFile(bitmap: Bitmap, fileNameToSave: String): File? {
        var file: File? = null
        return try {
            file = File(cacheDir.path + File.separator.toString() + fileNameToSave)
            file.createNewFile()

            //Convert bitmap to byte array
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos) // YOU can also save it in JPEG
            val bitmapdata = bos.toByteArray()

            //write the bytes in file
            val fos = FileOutputStream(file)
            fos.write(bitmapdata)
            fos.flush()
            fos.close()
            file
        } catch (e: Exception) {
            e.printStackTrace()
            file
        }
    }

}
