/*
 * Presenter for the betting panel of one sport event stream. Its subscribe() runs the base bet
 * subscriptions, attaches live-update and datum-update streams to the view, and then starts the
 * sport source. On destroy, it detaches this event and the source before the base teardown. Both
 * update streams drop empty items and only log errors, and their subscriptions are kept in the
 * shared disposables container.
 */
package com.weltadex.android.screen.stream.bet.sport

import app.bet.presenter.BetPresenter
import com.weltadex.android.data.freebets.DradaLorSource
import com.weltadex.android.data.microservice.model.live.Live
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.source.betting.BettingSource
import com.weltadex.android.data.microservice.source.streamBet.sport.SportSource
import com.weltadex.android.data.web.localStorage.model.User
import dagger.Lazy
import io.reactivex.rxjava3.subscribers.DisposableSubscriber
import javax.inject.Inject
import rx.RxTransformerProvider
import timber.log.Timber

class SportBetPresenter @Inject constructor(
  private val eventId: Long,
  user: User,
  streamBetSource: Lazy<SportSource>,
  dradaLorSource: Lazy<DradaLorSource>,
  bettingSource: Lazy<BettingSource>,
  rxTransformerProvider: RxTransformerProvider,
  view: LiveEventListener
) : BetPresenter<LiveEventListener>(user = user, bettingSource = bettingSource, rxTransformerProvider = rxTransformerProvider, dradaLorSource = dradaLorSource, view = view) {

  /**
   * Kept as Lazy, so the source is only built on the first get().
   */
  private val streamBetSource: Lazy<SportSource> = streamBetSource

  fun subscribeLiveUpdates() {
    disposables.add(streamBetSource.get().subscribeToLiveUpdate()
        .compose(rxTransformerProvider.observableTransformer())
        .subscribeWith(LiveUpdateSubscriber()))
  }

  override fun subscribe() {
    super.subscribe()

    // The live-update subscriber is attached before the source is started.
    subscribeLiveUpdates()

    streamBetSource.get().subscribe()
  }

  override fun onDestroy() {
    // The event-specific unsubscribe runs first, then the general one, and both run before the
    // base class disposes its subscriptions.
    streamBetSource.get().unsubscribeWithEventId(eventId)
    streamBetSource.get().unsubscribe()
    super.onDestroy()
  }

  override fun subscribeAdditional() {
    // applyPriceFormat runs before the transformer, so it sees each datum on the source's thread,
    // and it still runs for empty datums.
    disposables.add(streamBetSource.get().subscribeToDatumUpdate()
        .doOnNext { datum -> applyPriceFormat(datum) }
        .compose(rxTransformerProvider.observableTransformer())
        .subscribeWith(DatumUpdateSubscriber()))
  }

  /**
   * Inner class, so it can reach the presenter's view.
   */
  private inner class LiveUpdateSubscriber : DisposableSubscriber<Live>() {
    override fun onComplete() {}

    override fun onError(e: Throwable) {
      // Errors are only logged, and nothing here resubscribes.
      Timber.e(e)
    }

    override fun onNext(live: Live) {
      // Empty Live items are skipped, so the view only receives real updates.
      if (live.isEmpty) return
      view.onLiveUpdate(live)
    }
  }

  private inner class DatumUpdateSubscriber : DisposableSubscriber<Datum>() {
    override fun onComplete() {}

    override fun onError(e: Throwable) {
      Timber.e(e)
    }

    override fun onNext(datum: Datum) {
      if (datum.isEmpty) return
      view.showDatumInView(datum)
    }
  }

  fun subscribeToEvent(pageSize: Int) {
    // eventId is fixed by the constructor, so only pageSize varies between calls.
    streamBetSource.get().subscribeWithEventId(pageSize.toLong(), eventId.toInt())
  }
}
