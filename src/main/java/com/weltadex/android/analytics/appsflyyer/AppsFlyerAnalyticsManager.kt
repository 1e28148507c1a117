/*
 * Receives install attribution from the AppsFlyer SDK, turns it into a Campaign and saves it
 * through the injected CampaignStorage; it also logs registration, login, deposit and bet events.
 * initialize must run first, because it sets the context and SDK fields, and the SDK is started
 * only once the Firebase installation ID arrives. The conversion listener cleans the raw map and
 * passes it to handleInstallConversionData. That method tries the UAC, Google and status-based
 * parsers in that order and saves the first result; a broadcast follows so others can read the
 * saved campaign through getCampaignData. Campaign strings pack their fields with an "@@@"
 * separator.
 */
package com.weltadex.android.analytics.appsflyyer

import android.content.Context
import android.content.Intent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.weltadex.android.App
import com.google.firebase.installations.FirebaseInstallations
import java.util.Locale
import javax.inject.Singleton
import timber.log.Timber

/**
 * The tracking methods read the lateinit fields, so calling them before initialize throws
 * UninitializedPropertyAccessException.
 */
@Singleton
class AppsFlyerAnalyticsManager(private val storage: CampaignStorage) {

    // Placeholder tokens that are treated as empty values
    private val ignoredValues = arrayListOf("WMID", "BTAG", "TDPEH", "SCHEME", "URL")
    private lateinit var context: Context
    private lateinit var appsFlyer: AppsFlyerLib

    fun initialize(application: App) {
        this.context = application.applicationContext
        appsFlyer = AppsFlyerLib.getInstance()

        // The SDK gets the installation ID and is initialised and started only inside this
        // callback. If fetching the ID fails, nothing starts, but appsFlyer is already assigned,
        // so tracking calls still reach the SDK instance.
        FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                Timber.d("Device Id :  ${task.result}")
                appsFlyer.setImeiData(token)
                appsFlyer.init(APPS_FLYER_KEY, conversionListener, context)
                appsFlyer.start(application)
            } else {
                Timber.e("Unable to get Installation ID")
            }
        }
    }

    private val conversionListener = object : AppsFlyerConversionListener {

        override fun onConversionDataSuccess(map: MutableMap<String, Any>?) {
            // Null entries are dropped and the rest are turned into strings, so the parsers work
            // on Map<String, String>. The campaign is saved before the broadcast, so a receiver
            // that reads getCampaignData sees the new value.
            map?.let { newMap ->
                val cleanedMap = newMap
                        .filter { entry -> entry.value != null }
                        .mapValues { entry -> entry.value.toString() }

                handleInstallConversionData(cleanedMap)

                context.sendBroadcast(Intent("com.appsflyer.data"))
                Timber.d("From Appsflyer: %s", newMap.toString())
                Timber.d("Handled by manager: %s", cleanedMap.toString())
            }
        }

        override fun onConversionDataFail(s: String?) {
            Timber.w("onInstallConversionFailure: %s", s)
        }

        override fun onAppOpenAttribution(map: MutableMap<String, String>) {
            Timber.d(map.toString())
        }

        override fun onAttributionFailure(failure: String) {
            Timber.w("onAttributionFailure: %s", failure)
        }
    }

    fun getCampaignData() = storage.loadCampaign()

    private fun buildDeepLink(scheme: String, url: String): String {
        return if (ignoredValues.contains(scheme).or(ignoredValues.contains(url))) {
            ""
        } else {
            "$scheme://$url"
        }
    }

    /**
     * Tries the parsers in priority order and stops at the first non-null result. The return
     * inside let leaves the whole method, so a UAC match is never overridden by a Google or status
     * result. Only when both return null does af_status decide.
     */
    fun handleInstallConversionData(map: Map<String, String>) {
        Timber.d("handleInstallConversionData %s", map)

        parseUacCampaign(map)?.let {
            Timber.d("handleInstallConversionData uac")
            storage.saveCampaign(it)
            return
        }

        parseGoogleCampaign(map)?.let {
            Timber.d("handleInstallConversionData google")
            storage.saveCampaign(it)
            return
        }

        processStatus(map["af_status"], map)
    }

    private fun sanitizeValue(element: String): String {
        return if (ignoredValues.contains(element)) "" else element
    }

    fun parseCampaign(map: Map<String, String>): Campaign {
        Timber.d("parseCampaign %s", map)
        val campaign = map["campaign"] ?: return Campaign.createEmpty()

        // "profileId@@@btag" or "profileId@@@btag@@@tdpeh@@@scheme@@@url"
        val elements = campaign.split("@@@".toRegex())
        return when {
            elements.size == 2 -> Campaign.createForProfile(elements[0], elements[1])
            elements.size >= 5 -> Campaign.createWithDeeplink(
                    profileId = sanitizeValue(elements[0]),
                    BTAG = sanitizeValue(elements[1]),
                    TDPEH = sanitizeValue(elements[2]),
                    deeplink = buildDeepLink(elements[3], elements[4])
            )
            else -> Campaign.createEmpty()
        }
    }

    /**
     * Missing sub-parameters become "", so the result is always a campaign; af_sub3 is not read.
     */
    fun parseInstallCampaign(map: Map<String, String>): Campaign {
        Timber.d("parseInstallCampaign %s", map)
        val profileId = map["af_sub1"] ?: ""
        val btag = map["af_sub2"] ?: ""
        val tdpeh = map["af_sub4"] ?: ""

        return Campaign.createForProfile(profileId, btag, tdpeh)
    }

    /**
     * The Facebook check comes before the media-source check, and anything else falls back to the
     * af_sub fields.
     */
    fun processNonOrganic(map: Map<String, String>): Campaign {
        Timber.d("processNonOrganic %s", map)
        return when {
            isFacebookCampaign(map) -> processFBCampaign(map)
            isPaidMediaSource(map) -> parseCampaign(map)
            else -> parseInstallCampaign(map)
        }
    }

    fun isFacebookCampaign(map: Map<String, String>): Boolean {
        Timber.d("isFacebookCampaign %s", map)
        return map["is_fb"]?.equals("true", ignoreCase = true) ?: false
    }

    fun isPaidMediaSource(map: Map<String, String>): Boolean {
        return when (map["media_source"]) {
            "twitter", "instagram", "snapchat", "facebook", "googleadwords" -> true
            else -> false
        }
    }

    fun processFBCampaign(map: Map<String, String>): Campaign {
        Timber.d("processFBCampaign %s", map)
        val adset = map["adset"]

        // An adset shorter than 2 characters, or one without the separator, yields an empty
        // campaign. Otherwise only the first two parts are used, so "a@@@" gives profileId a and
        // an empty btag.
        return if (adset == null || adset.length < 2) {
            Campaign.createEmpty()
        } else {
            val splits = adset.split("@@@".toRegex())
            if (splits.size < 2) {
                Campaign.createEmpty()
            } else {
                Campaign.createForProfile(splits[0], splits[1])
            }
        }
    }

    fun processStatus(@Status status: String?, map: Map<String, String>) {
        Timber.d("processStatus")
        // Any other status, including null or empty, leaves storage untouched.
        when {
            status == null || status.isEmpty() -> return
            status == "Organic" -> storage.saveCampaign(Campaign.createEmpty())
            status == "Non-organic" -> storage.saveCampaign(processNonOrganic(map))
        }
    }

    fun parseUacCampaign(map: Map<String, String>): Campaign? {
        // The prefix check is case-sensitive, and a missing af_channel counts as no match.
        return if (map["af_channel"]?.startsWith("UAC_", false) == true) {
            parseCampaign(map)
        } else {
            null
        }
    }

    fun parseGoogleCampaign(map: Map<String, String>): Campaign? {
        val campaignType = map["campaigntype"]

        // Only a campaigntype of exactly "a" with a campaignid present yields a campaign;
        // otherwise it returns null and the caller moves on to the status check.
        if (campaignType != null && campaignType == "a") {
            val id = map["campaignid"] ?: return null
            return Campaign.createForGoogleCampaign(id)
        }

        return null
    }

    /**
     * Each account and deposit event sets the customer user ID on the SDK before logging and also
     * puts it in the event values.
     */
    fun trackRegistration(userId: String) {
        val map = hashMapOf<String, Any>("af_customer_user_id" to userId)
        appsFlyer.setCustomerUserId(userId)
        appsFlyer.logEvent(context, "af_complete_registration", map)
    }

    fun logLoginEvent(userId: String) {
        val map = hashMapOf<String, Any>("af_customer_user_id" to userId)
        appsFlyer.setCustomerUserId(userId)
        appsFlyer.logEvent(context, "af_login", map)
    }

    fun trackFirstDeposit(currency: String, revenue: String, userId: String) {
        val map = hashMapOf<String, Any>(
                "af_revenue" to revenue,
                "af_currency" to currency,
                "af_customer_user_id" to userId
        )
        appsFlyer.setCustomerUserId(userId)
        appsFlyer.logEvent(context, "first_time_deposit", map)
    }

    fun trackDeposit(currency: String, revenue: String, userId: String) {
        val map = hashMapOf<String, Any>(
                "af_revenue" to revenue,
                "af_currency" to currency,
                "af_customer_user_id" to userId
        )
        appsFlyer.setCustomerUserId(userId)
        appsFlyer.logEvent(context, "af_all_deposits", map)
    }

    fun logBetEvent(betId: String, betCategory: String, bonusBet: String,  betType: String)
    {
        val map = hashMapOf<String, Any>()

        map["bet_id"] = betId
        map["bet_type"] = betType
        // Locale.ROOT keeps the lowercased category independent of the device locale.
        map["bet_category"] = betCategory.lowercase(Locale.ROOT)

        // The two bonus fields are added only for a non-empty bonusBet; otherwise the event
        // carries just id, type and category.
        if (bonusBet.isNotEmpty())
        {
            map["bet_in_play"] = "yes"
            map["bonus_bet"] = bonusBet
        }


        appsFlyer.logEvent(context, "af_successful_bet", map)
    }
    companion object {
        private const val APPS_FLYER_KEY = "YOUR_APPSFLYER_DEV_KEY"
    }

    private annotation class Status

    /**
     * Every field defaults to "", so createEmpty yields a campaign of all-empty strings.
     */
    data class Campaign(
        val googleCampaignId: String = "",
        val profileId: String = "",
        val btag: String = "",
        val deeplink: String = "",
        val tdpeh: String = ""
    ) {
        /**
         * "abc" becomes "BTAG:abc"; an empty btag stays empty rather than becoming a bare prefix.
         */
        fun getFormattedBtag(): String {
            if (btag.isEmpty()) {
                return btag
            }
            return "BTAG:$btag"
        }

        companion object CampaignFactory {
            fun createForProfile(profileId: String, BTAG: String, TDPEH: String = ""): Campaign {
                return Campaign(profileId = profileId, btag = BTAG, tdpeh = TDPEH)
            }

            fun createForGoogleCampaign(googleCampaignId: String, profileId: String = "", BTAG: String = ""): Campaign {
                return Campaign(googleCampaignId = googleCampaignId, profileId = profileId, btag = BTAG)
            }

            fun createEmpty(): Campaign {
                return Campaign()
            }

            fun createWithDeeplink(profileId: String, BTAG: String, deeplink: String, TDPEH: String): Campaign {
                return Campaign(profileId = profileId, btag = BTAG, deeplink = deeplink, tdpeh = TDPEH)
            }
        }
    }
}
