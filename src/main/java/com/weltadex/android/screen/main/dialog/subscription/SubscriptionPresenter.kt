/*
 * Sends the sport-notification subscribe request and passes its outcome to the view. subscribe
 * gets SubscriptionSource lazily on first use and applies the shared Rx transformer. It keeps each
 * observer in a composite, so dispose can cancel requests still pending.
 */
package com.weltadex.android.screen.main.dialog.subscription

import com.weltadex.android.data.subscription.SubscriptionSource
import com.weltadex.android.data.subscription.model.SportSubscription
import dagger.Lazy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import javax.inject.Inject
import rx.RxTransformerProvider

class SubscriptionPresenter @Inject constructor(
        val view: SubscriptionView,
        private val subscriptionSource: Lazy<SubscriptionSource>,
        private val rxTransformerProvider: RxTransformerProvider) {

    private val disposables = CompositeDisposable()

    fun subscribe(subscription: SportSubscription) {
        // Each call adds a new observer, so repeated calls run side by side.
        val observer = subscriptionSource.get().subscribeForSportNotification(subscription)
                .compose(rxTransformerProvider.observableTransformer())
                .subscribeWith(SportSubscriptionObserver())
        disposables.add(observer)
    }

    fun dispose() {
        // clear disposes the observers but leaves the composite usable, so later subscribe calls
        // still work.
        this.disposables.clear()
    }

    inner class SportSubscriptionObserver : DisposableObserver<SportSubscription>() {

        override fun onNext(sportSubscription: SportSubscription) {
            view.showSportSubscriptionInView(sportSubscription)

        }

        override fun onError(t: Throwable) {
            view.showSportSubscriptionError()
        }

        /**
         * A completion with no onNext leaves the view untouched.
         */
        override fun onComplete() {
        }

    }

}
