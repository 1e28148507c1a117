/*
 * Sends analytics events through the GVCAndroidLibrary SDK, keyed by the device Android ID and the
 * FCM push token. The token arrives asynchronously from FirebaseMessaging. Once it is present,
 * initialise sets the brand and event endpoint, sends an INIT event with install, locale,
 * timezone, device and app details, and then sends an OPEN event. Click, login and open events
 * reuse the cached pushToken, brand and eventUrl, so an event sent before initialise has run
 * passes null for them. The country must be set through setUserCountry before initialise for it to
 * reach the INIT event.
 */
package app.injection

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.google.firebase.messaging.FirebaseMessaging
import com.gvc.playermetrics.android.sdk.GVCAndroidLibrary
import com.gvc.playermetrics.android.sdk.beans.AppEvent
import com.gvc.playermetrics.android.sdk.beans.AppInfo
import com.gvc.playermetrics.android.sdk.beans.DeviceInfo
import com.gvc.playermetrics.android.sdk.utils.Constants
import com.gvc.playermetrics.android.sdk.utils.Utils
import java.util.Locale
import javax.inject.Singleton
import com.google.android.gms.tasks.Task
import timber.log.Timber

@Singleton
class MetricsReporter {

    /**
     * Cached FCM token; initialise returns without doing anything while this is null, so a token
     * fetch has to complete first.
     */
    private var pushToken: String? = null
    /**
     * Assigned only by initialise, so it is null until the first successful initialise.
     */
    private var eventUrl: String? = null
    /**
     * Set by setUserCountry and read only in initialise, so a later change does not alter an INIT
     * event already sent.
     */
    private var country: String? = null
    private var brand: String? = null

    /**
     * Completion handler for fetchFcmToken. It stores the token and runs initialise only when the
     * SDK reports it is not yet initialised. A failed task is logged and leaves pushToken as it
     * was.
     */
    private fun onFcmTokenFetched(application: Application, task: Task<String>) {
        if (!task.isSuccessful) {
            Timber.e("getInstanceId failed %s", task.exception)
            return
        }
        pushToken = task.result
        if (!GVCAndroidLibrary.isInitialised()) {
            initialise(application)
            Timber.d("fcm : get token %s ", pushToken)
        }
    }

    /**
     * Completion handler used when a notification click arrived without a token. It stores the
     * token, initialises if needed, then sends the CLICKED event that trackNotificationClick held
     * back.
     */
    private fun onTokenFetchedAndTrack(
        application: Application,
        source: String?,
        campaignId: String?,
        task: Task<String>
    ) {
        if (!task.isSuccessful) {
            Timber.e("getInstanceId failed %s", task.exception)
            return
        }
        pushToken = task.result

        if (!GVCAndroidLibrary.isInitialised()) {
            initialise(application)
            Timber.d("fcm : get token %s ", pushToken)
        }

        // The source goes in the first constructor slot, where other events pass null or the user
        // id.
        val appEvent = AppEvent(
            source,
            Constants.Product.SPORTS.name,
            Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.CLICKED.name,
            getAndroidId(application.applicationContext),
            pushToken,
            brand
        )
        appEvent.campaignId = campaignId
        GVCAndroidLibrary.getInstance(application.applicationContext)
            .registerAppEvent(appEvent, eventUrl)
    }

    private fun buildAppInfo(context: Context): AppInfo {
        val appInfo = AppInfo()
        appInfo.appName = Utils.getInstance(context).appName
        appInfo.appVersion = Utils.getInstance(context).appVersion
        // The version code is a fixed string, not read from the package info.
        appInfo.appVersionInt = "70001"
        return appInfo
    }

    private fun buildDeviceInfo(context: Context): DeviceInfo {
        val deviceInfo = DeviceInfo()
        deviceInfo.deviceType = Utils.getInstance(context).deviceType
        deviceInfo.deviceVersion = Utils.getInstance(context).deviceVersion
        deviceInfo.manufacturer = Utils.getInstance(context).manufacturer
        deviceInfo.osName = Utils.getInstance(context).osName
        deviceInfo.osVersion = Utils.getInstance(context).osVersion
        return deviceInfo
    }

    /**
     * Returns early when there is no token, so a token fetch must succeed first. Each call that
     * gets past the check runs GVCAndroidLibrary.init again and sends both an INIT and an OPEN
     * event.
     */
    fun initialise(application: Application) {
        if (pushToken == null) {
            return
        }

        GVCAndroidLibrary.init(application)
        brand = "jalrarex"
        eventUrl =
            "https://events.example/api/rest/mcsgateway/v1/eventListener"
        val appEvent = AppEvent(
            null,
            Constants.Product.SPORTS.name,
            Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.INIT.name,
            getAndroidId(application.applicationContext),
            pushToken,
            brand
        )
        // country should be uppercase
        appEvent.country = country?.uppercase(Locale.getDefault())

        //Install date, language, platform, timezone
        val pm = application.applicationContext.packageManager
        val packageName = application.applicationContext.packageName
        // If the package lookup fails, installDate stays unset and the event is still sent.
        if (pm != null && packageName != null) {
            try {
                val packageInfo = pm.getPackageInfo(packageName, 0)
                // firstInstallTime is epoch milliseconds, sent as its decimal string.
                appEvent.installDate = packageInfo.firstInstallTime.toString() + ""
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e)
            }
        }
        // Two-letter language code of the default locale, for example "en" for an English locale.
        appEvent.language = Locale.getDefault().language.lowercase(Locale.getDefault())

        //Define Platform OS
        appEvent.platform = Utils.getInstance(application.applicationContext).osName

        //Define timezone
        appEvent.timeZone = Utils.getTimeZoneOffset()
            .toString() + ""

        //Define DeviceInfo
        appEvent.deviceInfo = buildDeviceInfo(application.applicationContext)

        //Define AppInfo
        appEvent.appInfo = buildAppInfo(application.applicationContext)
        GVCAndroidLibrary.getInstance(application.applicationContext).registerAppEvent(
            appEvent,
            eventUrl
        )

        // The OPEN event follows INIT, so it carries the same token, brand and URL.
        sendOpenEvent(application.applicationContext)
    }

    fun sendOpenEvent(context: Context) {
        val appEvent = AppEvent(
            null,
            Constants.Product.SPORTS.name,
            Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.OPEN.name,
            getAndroidId(context),
            pushToken,
            brand
        )
        GVCAndroidLibrary.getInstance(context).registerAppEvent(appEvent, eventUrl)
    }

    /**
     * Ignores clicks whose campaign id is null or empty. Without a token, it fetches one and
     * defers sending to onTokenFetchedAndTrack; otherwise it sends the CLICKED event at once.
     */
    fun trackNotificationClick(application: Application, campaignId: String?, source: String?) {
        if (campaignId.isNullOrEmpty()) {
            return
        }
        if (pushToken == null) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                onTokenFetchedAndTrack(application, source, campaignId, task)
            }
        } else {
            val appEvent = AppEvent(
                source,
                Constants.Product.SPORTS.name,
                Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.CLICKED.name,
                getAndroidId(application.applicationContext),
                pushToken,
                brand
            )
            appEvent.campaignId = campaignId
            GVCAndroidLibrary.getInstance(application.applicationContext)
                .registerAppEvent(appEvent, eventUrl)
        }

    }

    /**
     * Sends a LOG_IN event with userId in the first slot and sportsLogin as the string "true" or
     * "false".
     */
    fun identifyUser(context: Context, userId: String?, sportsLogin: Boolean) {
        val appEvent = AppEvent(
            userId,
            Constants.Product.SPORTS.name,
            Constants.PRODUCT_OFFERINGS.SPORTS.EVENTS.LOG_IN.name,
            getAndroidId(context),
            pushToken,
            brand
        )
        appEvent.setSportsLogin(sportsLogin.toString())
        GVCAndroidLibrary.getInstance(context).registerAppEvent(appEvent, eventUrl)
    }

    /**
     * The device's Settings.Secure.ANDROID_ID, passed as the device identifier in every event
     * built here.
     */
    private fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Returns at once; the token is handled later in onFcmTokenFetched.
     */
    fun fetchFcmToken(application: Application) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            onFcmTokenFetched(application, it)
        }
    }

    fun setUserCountry(country: String?) {
        this.country = country
    }

}
