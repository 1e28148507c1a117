package com.weltadex.android.screen.main

import com.weltadex.android.data.keystone.model.LocationCheckBlock
import com.weltadex.android.data.keystone.model.NotificationsBlock
import com.weltadex.android.data.keystone.model.StreamBetTutorialBlock
import com.weltadex.android.data.keystone.model.SystemConfiguration
import com.weltadex.android.data.subscription.model.SportSubscription
import com.weltadex.android.data.web.stream.model.SportStreamEvent
import com.weltadex.android.data.web.stream.model.VirtualStreamEvent
import location.geocode.GeolocationInfo

/**
 * MainView Interface
 */
public interface MainView {
    /**
     * Show virtual stream event in the view
     * @param event VirtualStreamEvent
     */
    public fun showVirtualStreamEventInView(event: VirtualStreamEvent)

    /**
     * Show subscription in the view
     * @param subscription SportSubscription
     */
    public fun showSportSubscriptionInView(subscription: SportSubscription)

    /**
     * Show multi sport subscription in the view
     * @param subscriptions List<SportSubscription>
     */
    public fun showMultiSportSubscriptionInView(subscriptions: List<SportSubscription>)

    /**
     * Show win alert subscription type in the view
     * @param types List<String>
     */
    public fun showWinAlertSubscriptionInView(types: List<String>)

    /**
     * Delete win alert subscription in the view
     * @param deleted Boolean
     */
    public fun deleteWinAlertSubscriptionInView(deleted: Boolean)

    /**
     * Show bundle stream bet config in the view
     * @param event SportStreamEvent
     */
    public fun showStreamBetConfigBundleInView(event: SportStreamEvent)

    /**
     * Show stream bet tutorial block in the view
     * @param block StreamBetTutorialBlock
     */
    public fun showStreamBetTutorialBlockInView(block: StreamBetTutorialBlock)

    /**
     * Show sport subscription clicked in the view
     * @param subscription SportSubscription
     */
    public fun showSportSubscriptionClickedInView(subscription: SportSubscription, eventType: String, categoryId: String, streamProvider: String)

    /**
     * Show notifications block in the view
     * @param notificationBlock NotificationsBlock
     */
    public fun showNotificationsBlockInView(notificationBlock: NotificationsBlock)

    /**
     * Show google ad info the in view
     */
    public fun showGoogleAdInfo(adInfo: String)

    /**
     * Error is raised for network connection problem and show the error in the view
     */
    public fun showNetworkConnectionError()

    /**
     * Show system configuration in the view
     * @param systemConfiguration SystemConfiguration
     */
    public fun showSystemConfigInView(systemConfiguration: SystemConfiguration)

    /**
     * Show prohibited location check block in the view
     * @param locationCheckBlock LocationCheckBlock?
     */
    public fun showProhibitedLocationCheckBlockInView(locationCheckBlock: LocationCheckBlock?)

    /**
     * Show disabled location check block in the view
     * @param locationCheckBlock LocationCheckBlock?
     */
    public fun showDisabledLocationCheckBlockInView(locationCheckBlock: LocationCheckBlock?)

    /**
     * Show geolocation info the in view
     * @param info GeolocationInfo
     */
    public fun showGeolocationInfo(info: GeolocationInfo)

    /**
     * Handles notification subscription error
     */
    public fun showNotificationSubscriptionError()
}
