/*
 * Defines how the attribution Campaign is kept, so the manager only loads and saves it.
 */
package com.weltadex.android.analytics.appsflyyer

interface CampaignStorage {
    fun loadCampaign(): AppsFlyerAnalyticsManager.Campaign
    fun saveCampaign(campaign: AppsFlyerAnalyticsManager.Campaign)
}
