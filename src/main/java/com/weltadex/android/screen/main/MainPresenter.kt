/*
 * Presents the main screen's data. Each public fetch, check or subscribe method starts one RxJava
 * stream against a lazily obtained source and routes the result or error to a MainView callback.
 * It then registers the stream's disposable in one shared CompositeDisposable, so stop() can
 * cancel everything in flight. Build info is loaded into the endpoint configuration before the
 * system configuration is requested. The stream-bet checks walk a nested StreamBetConfig tree to
 * decide availability. Most error paths log through Timber and show a network error only for
 * NoConnectionException, while a few hand the view a null or fallback value instead.
 */
package com.weltadex.android.screen.main

import com.weltadex.android.data.buildInfo.BuildInfoSource
import com.weltadex.android.data.buildInfo.model.BuildInfo
import com.weltadex.android.data.keystone.KeystoneSource
import com.weltadex.android.data.keystone.model.LocationCheckBlock
import com.weltadex.android.data.keystone.model.NotificationsBlock
import com.weltadex.android.data.keystone.model.StreamBetConfig
import com.weltadex.android.data.keystone.model.StreamBetTutorialBlock
import com.weltadex.android.data.keystone.model.SystemConfiguration
import com.weltadex.android.data.subscription.SubscriptionSource
import com.weltadex.android.data.subscription.model.MultipleSportsSubscriptions
import com.weltadex.android.data.subscription.model.SportSubscription
import com.weltadex.android.data.subscription.model.WinAlertSubscription
import com.weltadex.android.data.subscription.model.WinAlertSubscriptions
import com.weltadex.android.data.web.stream.model.SportStreamEvent
import com.weltadex.android.data.web.stream.model.VirtualStreamEvent
import dagger.Lazy
import app.config.EndpointConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.subscribers.DisposableSubscriber
import io.reactivex.rxjava3.annotations.NonNull
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import connectivity.NoConnectionException
import location.geocode.GeocodingException
import rx.RxTransformerProvider
import app.url.UrlHandler
import timber.log.Timber
import location.geocode.GeolocationInfo
import location.geocode.ReverseGeocoder
import app.advertising.AdvertisingIdProvider

/**
 * Sources wrapped in dagger Lazy are created on their first get() call, so dependencies this
 * presenter never touches are never built; each later get() returns the same instance.
 */
class MainPresenter @Inject constructor(
    val buildInfoSource: BuildInfoSource,
    val envConfigHolder: EndpointConfig,
    val urlHandler: UrlHandler,
    val subscriptionSource: Lazy<SubscriptionSource>,
    val rxTransformerProvider: RxTransformerProvider,
    val keystoneSource: Lazy<KeystoneSource>,
    val geocoderManager: Lazy<ReverseGeocoder>,
    val googleAdManager: Lazy<AdvertisingIdProvider>,
    val view: MainView
) {
    /**
     * Holds the disposable of every stream started here; clear() in stop() disposes them all but
     * leaves the container usable, so fetches started after stop() are tracked again.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    @NonNull
    fun createBuildInfoFlowable(): Observable<BuildInfo> {
        // doOnNext runs before downstream operators see the item, so in fetchSystemConfig the
        // endpoint configuration is already loaded with this build info and the handler's base URL
        // when the keystone request is made.
        return buildInfoSource.buildInfo
            .doOnNext { buildInfo -> envConfigHolder.load(buildInfo, urlHandler.baseUrl) }
    }

    /**
     * Linear scan of one level of the config tree: returns the first entry whose id matches, so
     * later entries with a duplicate id are ignored, and returns null for an empty list or no
     * match.
     */
    private fun findStreamingBetConfig(configs: List<StreamBetConfig>, configId: Int): StreamBetConfig? {
        for (config in configs) {
            if (config.id == configId) {
                return config
            }
        }
        return null
    }

    fun start() {

    }

    fun stop() {
        // Disposes every tracked stream, so callbacks from pending requests stop reaching the view
        // after this call.
        compositeDisposable.clear()
    }

    fun fetchGoogleAdInfo() {
        // The lookup is subscribed on the IO scheduler and delivered on the main thread before it
        // reaches the view; a failure is only logged and the view gets no callback.
        val disposable = googleAdManager.get().getAdvertisingId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                Timber.d("Google AdID: $info")
                view.showGoogleAdInfo(info)
            }, { e: Throwable? ->
                Timber.e(e)
            })
        compositeDisposable.add(disposable)
    }

    fun parseLocation(latitude: Double, longitude: Double) {
        // reverseGeocode is consumed as a Flowable, so the view may receive several
        // GeolocationInfo values, each on the main thread.
        val disposable = geocoderManager.get().reverseGeocode(
            latitude,
            longitude
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<GeolocationInfo>() {
                override fun onNext(geolocationInfo: GeolocationInfo) {
                    Timber.d("parseLocation with $geolocationInfo")
                    view.showGeolocationInfo(geolocationInfo)
                }

                override fun onError(t: Throwable) {
                    Timber.d(t, "parseLocation error while parsing lat long")
                    // Only a GeocodingException produces a fallback: the view still gets the
                    // original coordinates with a null first field. Any other error is logged and
                    // the view gets nothing.
                    if (t is GeocodingException) {
                        Timber.d("Last error while parsing lat long fails")
                        // Log exception
                        Timber.e(t, "Extract country code error")
                        view.showGeolocationInfo(GeolocationInfo(null, latitude, longitude))
                    }
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    fun fetchSystemConfig() {
        // flatMap starts one system-configuration request per build-info emission, each after the
        // endpoint configuration has been loaded from it; if build info emits more than once,
        // several configurations may reach the view.
        val disposable = createBuildInfoFlowable()
            .flatMap<SystemConfiguration> { _: BuildInfo? -> keystoneSource.get().systemConfiguration }
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(
                createSystemConfigSubscriber()
            )
        compositeDisposable.add(disposable)
    }

    /**
     * The title and message from the system configuration are passed unchanged to the keystone
     * source; the resulting block goes to the view, and errors are logged and shown only when they
     * are NoConnectionException.
     */
    fun fetchNotificationBlock(notifications: SystemConfiguration.Notifications) {
        val disposable = keystoneSource.get()
            .getNotificationBlock(notifications.title, notifications.message)
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<NotificationsBlock>() {
                override fun onNext(notificationsBlock: NotificationsBlock) {
                    view.showNotificationsBlockInView(notificationsBlock)
                }

                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                    if (throwable is NoConnectionException) {
                        view.showNetworkConnectionError()
                    }
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    fun fetchDisabledLocationCheckBlock(check: SystemConfiguration.LocationCheck?) {
        // With no location-check section, no request is made and the view is not called.
        if (check == null) return
        // The disabled alert's title path and message path are sent together as an array, in that
        // order.
        val disposable = keystoneSource.get()
            .getLocationCheckBlock(
                arrayOf(
                    check.disabledAlertTitlePath,
                    check.disabledAlertMessagePath
                )
            )
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(
                object :
                    DisposableObserver<LocationCheckBlock>() {
                    override fun onNext(locationCheckBlock: LocationCheckBlock) {
                        view.showDisabledLocationCheckBlockInView(
                            locationCheckBlock
                        )
                    }

                    override fun onError(t: Throwable) {
                        // On failure the view still gets a callback with null, so it is told the
                        // block is unavailable instead of receiving nothing as in the other
                        // keystone fetches.
                        view.showDisabledLocationCheckBlockInView(null)
                        Timber.e(t, "Fetch location block error")
                    }

                    override fun onComplete() {}
                })
        compositeDisposable.add(disposable)
    }

    /**
     * Same flow as fetchDisabledLocationCheckBlock, but with the prohibited alert paths and the
     * prohibited view callback, including null on error.
     */
    fun fetchProhibitedLocationCheckBlock(check: SystemConfiguration.LocationCheck?) {
        if (check == null) return
        val disposable = keystoneSource.get()
            .getLocationCheckBlock(
                arrayOf(
                    check.prohibitedAlertTitlePath,
                    check.prohibitedAlertMessagePath
                )
            )
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(
                object :
                    DisposableObserver<LocationCheckBlock>() {
                    override fun onNext(locationCheckBlock: LocationCheckBlock) {
                        view.showProhibitedLocationCheckBlockInView(
                            locationCheckBlock
                        )
                    }

                    override fun onError(t: Throwable) {
                        view.showProhibitedLocationCheckBlockInView(null)
                        Timber.e(t, "Fetch location block error")
                    }

                    override fun onComplete() {}
                })
        compositeDisposable.add(disposable)
    }

    fun fetchStreamBetTutorialBlock(tutorial: SystemConfiguration.StreamBetTutorial) {
        // The four tutorial fields are passed in title, subtitle, body, call-to-action order.
        val disposable = keystoneSource.get()
            .getStreamBetTutorialBlock(tutorial.title, tutorial.subTitle, tutorial.body, tutorial.cta)
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<StreamBetTutorialBlock>() {
                override fun onNext(tutorial: StreamBetTutorialBlock) {
                    view.showStreamBetTutorialBlockInView(tutorial)
                }

                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                    if (throwable is NoConnectionException) {
                        view.showNetworkConnectionError()
                    }
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    fun fetchStreamBetConfigsAndCheckForBetting(event: SportStreamEvent) {
        // The map step writes the availability result into the passed event and emits that same
        // object, so the caller's SportStreamEvent is changed in place before the view receives
        // it.
        val disposable = keystoneSource.get()
            .streamBetConfigs
            .map { configs: List<StreamBetConfig> ->
                event.isBettingAvailable = isStreamBetAvailable(
                    event,
                    configs
                )
                event
            }
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<SportStreamEvent>() {
                override fun onNext(configBundle: SportStreamEvent) {
                    view.showStreamBetConfigBundleInView(configBundle)
                }

                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                    if (throwable is NoConnectionException) {
                        view.showNetworkConnectionError()
                    }
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    fun fetchVirtualAndCheckForBetting(event: VirtualStreamEvent) {
        // The event is not modified here. It reaches the view only when the config tree marks it
        // available, and a false result produces no callback.
        val disposable = keystoneSource.get()
            .streamBetConfigs
            .map { configs: List<StreamBetConfig> ->
                isVirtualAvailable(
                    event,
                    configs
                )
            }
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<Boolean>() {
                override fun onNext(isAvailable: Boolean) {
                    if (isAvailable) {
                        view.showVirtualStreamEventInView(event)
                    }
                }

                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                    if (throwable is NoConnectionException) {
                        view.showNetworkConnectionError()
                    }
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Walks the config tree from category to class to type to event id. The deepest level that
     * matches decides via its isAndroidActive, so a missing lower level inherits its parent's
     * flag. Example: category active true, class found with active false, no matching type; the
     * result is false, taken from the class. A missing category yields false.
     */
    fun isStreamBetAvailable(
        event: SportStreamEvent,
        responseConfigs: List<StreamBetConfig>
    ): Boolean {
        val categoryConfig: StreamBetConfig = findStreamingBetConfig(
            responseConfigs,
            event.categoryId
        ) ?: return false
        val classConfig: StreamBetConfig = findStreamingBetConfig(
            categoryConfig.children,
            event.classId
        ) ?: return categoryConfig.isAndroidActive
        val typeConfig: StreamBetConfig = findStreamingBetConfig(
            classConfig.children,
            event.typeId
        ) ?: return classConfig.isAndroidActive
        val eventConfig: StreamBetConfig = findStreamingBetConfig(
            typeConfig.children,
            event.eventId
        ) ?: return typeConfig.isAndroidActive
        return eventConfig.isAndroidActive
    }

    fun isVirtualAvailable(
        event: VirtualStreamEvent,
        responseConfigs: List<StreamBetConfig>
    ): Boolean {
        // The top-level entry with id 39 must exist and be Android-active; otherwise the result is
        // false without looking at its children.
        val virtualConfig: StreamBetConfig = findStreamingBetConfig(
            responseConfigs,
            39
        ) ?: return false
        if (virtualConfig.isAndroidActive) {
            // The event's sportId is converted with toInt() to match a child id. If no child
            // matches, the parent flag, already true here, is returned, so an unlisted sport
            // counts as available while a listed sport uses its own flag.
            val sportIdConfig: StreamBetConfig = findStreamingBetConfig(
                virtualConfig.children,
                event.sportId.toInt()
            ) ?: return virtualConfig.isAndroidActive
            return sportIdConfig.isAndroidActive
        }
        return false
    }

    @NonNull
    fun createSystemConfigSubscriber(): DisposableObserver<SystemConfiguration> {
        return object : DisposableObserver<SystemConfiguration>() {
            override fun onError(throwable: Throwable) {
                Timber.e(throwable)
                if (throwable is NoConnectionException) {
                    view.showNetworkConnectionError()
                }
            }

            override fun onComplete() {
                // Do nothing
            }

            override fun onNext(config: SystemConfiguration) {
                view.showSystemConfigInView(config)
            }
        }
    }

    /**
     * The saved subscription returned by the source is only logged; the view hears from this call
     * only through a network-error message.
     */
    fun subscribeForWinAlertNotification(subscription: WinAlertSubscription) {
        val disposable = subscriptionSource.get()
            .subscribeForWinAlertNotification(
                subscription
            )
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<WinAlertSubscription>() {
                override fun onNext(subscription: WinAlertSubscription) {
                    Timber.d("winAlertsSubscriptionSaved")
                }

                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                    if (throwable is NoConnectionException) {
                        view.showNetworkConnectionError()
                    }
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    /**
     * The source's list of strings goes straight to the view; any error is only logged, with no
     * network-error message.
     */
    fun getWinAlertStatus(subscription: WinAlertSubscriptions) {
        val disposable = subscriptionSource.get().getWinAlertStatus(
            subscription
        )
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<List<String>>() {
                override fun onNext(winAlertSubscriptions: List<String>) {
                    view.showWinAlertSubscriptionInView(winAlertSubscriptions)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    /**
     * The source's Boolean result is passed to the view unchanged, so the view decides what false
     * means; errors are only logged.
     */
    fun deleteWinAlert(subscription: WinAlertSubscriptions) {
        val disposable = subscriptionSource.get().deleteWinAlert(
            subscription
        )
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<Boolean>() {
                override fun onNext(result: Boolean) {
                    view.deleteWinAlertSubscriptionInView(result)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Errors are only logged here, whereas clickSportSubscription makes the same source call but
     * tells the view about failures.
     */
    fun checkSportSubscription(subscription: SportSubscription) {
        val disposable = subscriptionSource.get().checkSportSubscription(subscription)
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<SportSubscription>() {
                override fun onNext(sportSubscription: SportSubscription) {
                    view.showSportSubscriptionInView(sportSubscription)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Runs the same check as checkSportSubscription, then hands the result to a different view
     * callback. The event type, category id and stream provider are not used in the request; they
     * are passed through to the view.
     */
    fun clickSportSubscription(
        subscription: SportSubscription,
        eventType: String,
        categoryId: String,
        streamProvider: String
    ) {
        val disposable = subscriptionSource.get().checkSportSubscription(subscription)
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<SportSubscription>() {
                override fun onNext(sportSubscription: SportSubscription) {
                    view.showSportSubscriptionClickedInView(
                        sportSubscription,
                        eventType,
                        categoryId,
                        streamProvider
                    )
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                    // Every failure, not only a lost connection, shows the
                    // notification-subscription error.
                    view.showNotificationSubscriptionError()
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }

    /**
     * One request covers every subscription in the bundle; the view receives the whole list in one
     * callback, and errors are only logged.
     */
    fun checkMultipleSubscriptions(subscriptions: MultipleSportsSubscriptions) {
        val disposable = subscriptionSource.get().checkMultipleSubscriptions(subscriptions)
            .compose(rxTransformerProvider.transformer())
            .subscribeWith(object : DisposableObserver<List<SportSubscription>>() {
                override fun onNext(sportSubscription: List<SportSubscription>) {
                    view.showMultiSportSubscriptionInView(sportSubscription)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onComplete() {}
            })
        compositeDisposable.add(disposable)
    }
}
