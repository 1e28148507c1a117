/*
 * Extends BetPresenter to drive a virtual-sports bet screen from a VirtualSource.
 * subscribeToSports opens a stream of sport lists, asks the source for them on subscription, and
 * passes each list to the view. subscribeAdditional listens for Datum updates, price-formats each
 * one, and for a non-empty one ends the sports stream and shows the event. The sports Disposable
 * is kept apart from the base disposables so it can be ended alone, either when an event arrives
 * or in onDestroy.
 */
package com.weltadex.android.screen.stream.bet.virtual

import app.bet.presenter.BetPresenter
import com.weltadex.android.data.freebets.DradaLorSource
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.source.betting.BettingSource
import com.weltadex.android.data.microservice.source.streamBet.virtual.VirtualSource
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport
import com.weltadex.android.data.web.localStorage.model.User
import dagger.Lazy
import org.reactivestreams.Subscription
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subscribers.DisposableSubscriber
import javax.inject.Inject
import rx.RxTransformerProvider
import timber.log.Timber

class VirtualBetPresenter @Inject constructor(
        user: User,
        val virtualBetSource: Lazy<VirtualSource>,
        bettingSource: Lazy<BettingSource>,
        dradaLorSource: Lazy<DradaLorSource>,
        rxTransformerProvider: RxTransformerProvider,
        view: VirtualBetView
) : BetPresenter<VirtualBetView>(user, bettingSource, dradaLorSource, rxTransformerProvider, view) {

    /**
     * Null until subscribeToSports runs; disposing it does not set it back to null.
     */
    private var sportsSubscription: Disposable? = null

    /**
     * Subscribes and requests sports
     */
    fun subscribeToSports() {
        // The request is sent from doOnSubscribe, so sports are asked for only after the
        // subscriber is attached to the update stream.
        sportsSubscription = virtualBetSource.get()
                .subscribeToSportsUpdate()
                .doOnSubscribe { requestSports(it) }
                .compose(rxTransformerProvider.transformer<List<VirtualSport>>())
                .subscribeWith(object : DisposableSubscriber<List<VirtualSport>>() {
                    override fun onComplete() {}

                    override fun onNext(t: List<VirtualSport>) {
                        view.showSportsInView(t)
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    /**
     * Unsubscribe and clears sports subscription
     */
    fun disposeSportsSubscription() {
        // Tells the source to stop sport updates before disposing the local subscriber; does
        // nothing if subscribeToSports was never called.
        sportsSubscription?.let {
            virtualBetSource.get().unsubscribeSportsUpdate()
            it.dispose()
        }
    }

    override fun subscribe() {
        super.subscribe()
        virtualBetSource.get().subscribe()
    }

    override fun onDestroy() {
        disposeSportsSubscription()
        super.onDestroy()
    }

    override fun subscribeAdditional() {
        // Unlike the sports stream, this subscriber is added to the base class disposables rather
        // than held in its own field.
        virtualBetSource.get().subscribeToDatumUpdate()
                .doOnNext { onDatumUpdate(it) }
                .compose(rxTransformerProvider.transformer<Datum>())
                .subscribeWith(object : DisposableSubscriber<Datum>() {

                    override fun onComplete() {

                    }

                    override fun onNext(t: Datum) {
                        // Empty datums are still price-formatted by doOnNext but are otherwise
                        // ignored, so the sports stream keeps running.
                        if (t.isEmpty()) {
                            return
                        }

                        //unsubscribe and stop receive updates
                        disposeSportsSubscription()
                        // Drops the source's per-event subscription for this datum's id, the
                        // counterpart of subscribeToEvent, converting the id to Long.
                        virtualBetSource.get().unsubscribeWithEventId(t.id.toLong())

                        //show event
                        view.showDatumInView(t)
                    }

                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                    }
                }).also { disposables.add(it) }
    }

    private fun requestSports(subscription: Subscription) {
        virtualBetSource.get().subscribeToSports()
    }

    private fun onDatumUpdate(datum: Datum) {
        // Runs in doOnNext before the transformer is applied, so it also runs for empty datums.
        applyPriceFormat(datum)
    }

    fun subscribeToEvent(eventId: Long) {
        virtualBetSource.get().subscribeWithEventId(eventId)
    }
}
