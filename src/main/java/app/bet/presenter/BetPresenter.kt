package app.bet.presenter

import androidx.annotation.CallSuper
import com.weltadex.android.data.freebets.BuildBetSubscriber
import com.weltadex.android.data.freebets.DradaLorSource
import com.weltadex.android.data.freebets.FreeBetsData
import com.weltadex.android.data.freebets.Dradalor
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.source.betting.BettingSource
import com.weltadex.android.data.microservice.source.betting.model.BetBir
import com.weltadex.android.data.microservice.source.betting.model.BetError
import com.weltadex.android.data.microservice.source.betting.model.BetPlace
import com.weltadex.android.data.microservice.source.betting.model.BetResult
import com.weltadex.android.data.microservice.source.betting.model.BetSubscription
import com.weltadex.android.data.web.localStorage.model.User
import dagger.Lazy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.subscribers.DisposableSubscriber
import rx.RxTransformerProvider
import timber.log.Timber

/**
 * Presenter for betting in the app
 */

abstract class BetPresenter<V : BetView>(private val user: User, private val bettingSource: Lazy<BettingSource>, private val dradaLorSource: Lazy<DradaLorSource>, val rxTransformerProvider: RxTransformerProvider, val view: V) {
    /**
     * Every stream subscription is added here, so onDestroy can clear them all at once.
     */
    protected val disposables = CompositeDisposable()

    private var betBirDisposable: Disposable? = null

    /**
     * Sets the price format of every outcome in the datum to the current user's price format
     *
     * @param datum The datum whose outcomes are updated
     */
    fun applyPriceFormat(datum: Datum) {
        // Mutates the outcomes in place; nothing is copied or returned.
        datum.markets.forEach { m -> m.outcomes.forEach { o -> o.priceFormat = user.priceFormat } }
    }

    /**
     * Call when initializing the presenter created to make [placeBet] calls
     */
    @CallSuper
    open fun subscribe() {
        // Error, subscription and result streams are wired before any placeBet call, so replies to
        // the first bet are not missed.
        subscribeBetError()
        subscribeBetSubscription()
        subscribeBetResult()
        // Subscribes to the source's freebets stream, not the token-based subscribeForFreeBets.
        subscribeForFreebets()
        subscribeAdditional()
    }
    abstract fun subscribeAdditional()

    /**
     * Call when destroying the presenter created to make [placeBet] calls
     */
    @CallSuper
    open fun onDestroy() {
        // The session is closed before disposing, while the betting source is still reachable.
        closeBetSession()
        // clear() disposes the current observers but keeps the container usable, so subscribe can
        // run again later.
        disposables.clear()
    }

    /**
     * Opens a bet session for bet calls
     *
     * @param outcomeId The outcome id for the bet session
     */
    open fun openBetSession(outcomeId: String) {
        bettingSource.get().openBetSession(outcomeId)
    }

    /**
     * Closes the current bet session
     */
    open fun closeBetSession() {
        bettingSource.get().closeBetSession()
    }

    /**
     * Requests the freebets
     *
     * @param token The token to use for this call
     */
    open fun fetchFreebets(token: String) {
        bettingSource.get().fetchFreebets(token)
    }

    /**
     * Subscribes to the bet BIR updates and places a bet
     *
     * @param betPlace The bet request
     */
    open fun placeBet(betPlace: BetPlace) {
        // Each call replaces the previous BIR observer, so placing several bets keeps a single
        // observer.
        subscribeBetBir()
        bettingSource.get().placeBet(betPlace)
    }

    /**
     * Subscribes to the freebets and shows those of the first bets in the view
     *
     * @param token The token to use for this call
     */
    open fun subscribeForFreeBets(token: String, buildBetSubscriber: BuildBetSubscriber) {
        // Only the first entry of bets is shown; an empty list shows nothing.
        disposables.add(dradaLorSource.get().subscribeForFreeBets(token, buildBetSubscriber).compose(rxTransformerProvider.transformer()).subscribeWith(object : DisposableObserver<FreeBetsData>() {
            override fun onError(e: Throwable) = Timber.e(e)
            override fun onComplete() {}
            override fun onNext(freeBetsData: FreeBetsData) {
                freeBetsData.bets.firstOrNull()?.let { view.showFreebetsInView(it.dradalor) }
            }
        }))
    }

    fun subscribeBetBir() {
        betBirDisposable?.let { disposables.remove(it) }
        disposables.add(bettingSource.get().subscribeToBetBir().compose(rxTransformerProvider.transformer()).subscribeWith(object : DisposableSubscriber<BetBir>() {
            override fun onError(t: Throwable) = Timber.e(t)
            override fun onComplete() {}
            override fun onNext(betBir: BetBir) = view.showBetBirInView(betBir)
        }).also { betBirDisposable = it })
    }

    fun subscribeBetError() {
        disposables.add(bettingSource.get().subscribeToBetError().compose(rxTransformerProvider.transformer()).subscribeWith(object : DisposableSubscriber<BetError>() {
            override fun onError(t: Throwable) {
                // Errors with no message are logged with an empty string instead of null.
                Timber.e("Bet Error: %s", t.message ?: "")
                Timber.e(t)
            }
            override fun onComplete() {}
            // A BetError arrives as a normal item, so the stream stays open for later bets.
            override fun onNext(e: BetError) {
                Timber.e("Bet Error: %s", e.message ?: "")
                view.showBetErrorInView(e)
            }
        }))
    }

    fun subscribeBetResult() {
        // A result without receipts (a payload that did not parse) is skipped; the map is an
        // identity step.
        disposables.add(bettingSource.get().subscribeToBetResult().filter { !it.receipts.isNullOrEmpty() }.map { it }.compose(rxTransformerProvider.transformer()).subscribeWith(object : DisposableSubscriber<BetResult>() {
            override fun onError(t: Throwable) = Timber.e(t)
            override fun onComplete() {}
            override fun onNext(betResult: BetResult) {
                Timber.d("Bet Success: %s", betResult.betId)
                view.showBetResultInView(betResult)
            }
        }))
    }

    fun subscribeBetSubscription() {
        // The user's price format is stamped before the transformer runs, so the view always
        // receives the adjusted subscription.
        disposables.add(bettingSource.get().subscribeToBetSubscription().filter { !it.isEmpty }.doOnNext { s ->
            s.setPriceFormat(user.priceFormat)
        }.compose(rxTransformerProvider.transformer()).subscribeWith(object : DisposableSubscriber<BetSubscription>() {
            override fun onError(t: Throwable) = Timber.e(t)
            override fun onComplete() {}
            override fun onNext(s: BetSubscription) = view.showBetSubscriptionInView(s)
        }))
    }

    fun subscribeForFreebets() {
        // Empty lists are dropped before reaching the observer.
        disposables.add(bettingSource.get().subscribeToFreebets().filter { l -> l.isNotEmpty() }.compose(rxTransformerProvider.transformer()).subscribeWith(object : DisposableSubscriber<List<Dradalor>>() {
            override fun onError(t: Throwable) = Timber.e(t)
            override fun onComplete() {}
            override fun onNext(freebets: List<Dradalor>) = view.showFreebetsInView(freebets)
        }))
    }
}
