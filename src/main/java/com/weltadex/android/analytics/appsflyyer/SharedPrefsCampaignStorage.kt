/*
 * Persists a Campaign as five string entries in a private SharedPreferences file, one key per
 * field, and rebuilds it from them on load.
 */
package com.weltadex.android.analytics.appsflyyer

import android.content.Context
import android.content.SharedPreferences
import com.weltadex.android.analytics.appsflyyer.AppsFlyerAnalyticsManager.Campaign
import timber.log.Timber

class SharedPrefsCampaignStorage(private val context: Context) : CampaignStorage {

    companion object {
        private const val PREF_NAME = "PREF_APPS_FLYER"

        private const val KEY_PROFILE_ID = "KEY_PROFILE_ID"
        private const val KEY_BTAG = "KEY_BTAG"
        private const val KEY_DEEP_LINK = "KEY_DEEP_LINK"
        private const val KEY_TDPEH = "KEY_TDPEH"
        private const val KEY_GOOGLE_CAMPAIGN_ID = "KEY_GOOGLE_CAMPAIGN_ID"
    }

    override fun loadCampaign(): Campaign {
        getPreferences().apply {
            // Every read passes "" as its default, so a missing key yields "" and the !! does not
            // throw. Before any save, load returns an empty Campaign.
            val googleCampaignId = getString(KEY_GOOGLE_CAMPAIGN_ID, "")!!
            val profileId = getString(KEY_PROFILE_ID, "")!!
            val btag = getString(KEY_BTAG, "")!!
            val deeplink = getString(KEY_DEEP_LINK, "")!!
            val tdpeh = getString(KEY_TDPEH, "")!!

            return Campaign(googleCampaignId, profileId, btag, deeplink, tdpeh)
        }
    }

    override fun saveCampaign(campaign: Campaign) {
        Timber.d("putCampaign %s", campaign)

        // The btag is stored with its "BTAG:" prefix via getFormattedBtag, and loadCampaign
        // returns it as stored, so a loaded Campaign's btag already holds the prefix. apply writes
        // in the background.
        getPreferences().edit()
            .putString(KEY_GOOGLE_CAMPAIGN_ID, campaign.googleCampaignId)
            .putString(KEY_PROFILE_ID, campaign.profileId)
            .putString(KEY_BTAG, campaign.getFormattedBtag())
            .putString(KEY_DEEP_LINK, campaign.deeplink)
            .putString(KEY_TDPEH, campaign.tdpeh)
            .apply()
    }

    private fun getPreferences(): SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
