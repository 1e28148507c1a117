/*
 * Receives what BetPresenter's subscriptions emit; each stream ends in the matching show method,
 * called on whatever scheduler the presenter's transformer delivers on.
 */
package app.bet.presenter

import com.weltadex.android.data.freebets.Dradalor
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.source.betting.model.BetBir
import com.weltadex.android.data.microservice.source.betting.model.BetError
import com.weltadex.android.data.microservice.source.betting.model.BetResult
import com.weltadex.android.data.microservice.source.betting.model.BetSubscription

interface BetView {
    fun showBetBirInView(betBir: BetBir)
    fun showBetErrorInView(error: BetError)
    /**
     * Only results carrying at least one receipt are passed here.
     */
    fun showBetResultInView(result: BetResult)
    /**
     * Arrives non-empty, with the current user's price format already applied.
     */
    fun showBetSubscriptionInView(subscription: BetSubscription)
    fun showDatumInView(datum: Datum)
    /**
     * Receives non-empty lists from the freebets stream, or the first bet's list from the
     * free-bets request.
     */
    fun showFreebetsInView(freebets: List<Dradalor>)
}
