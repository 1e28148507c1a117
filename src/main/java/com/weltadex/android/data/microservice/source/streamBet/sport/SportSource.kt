package com.weltadex.android.data.microservice.source.streamBet.sport

import com.weltadex.android.data.microservice.model.live.Live
import com.weltadex.android.data.microservice.model.module.Datum
import io.reactivex.rxjava3.core.Flowable

/**
 * Operations of the sport stream source; subscribe and unsubscribe calls go through the shared
 * base repository.
 */
interface SportSource {

    fun subscribeToDatumUpdate(): Flowable<Datum>

    fun subscribeToLiveUpdate(): Flowable<Live>

    /**
     * Takes a market count as well as an event, unlike the unsubscribe call.
     */
    fun subscribeWithEventId(marketCount: Long, eventId: Int)

    fun unsubscribeWithEventId(eventId: Long)

    fun subscribe()

    fun subscribeEvent(key: String, value: Any)

    fun unsubscribeEvent(key: String, value: Any)

    fun unsubscribe()
}
