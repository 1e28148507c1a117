/*
 * Declares the virtual sports stream operations that VirtualRepository implements: Datum and
 * VirtualSport list updates as Flowables, per-event subscribe and unsubscribe by a Long id, sports
 * subscription calls, and keyed subscribeEvent and unsubscribeEvent.
 */
package com.weltadex.android.data.microservice.source.streamBet.virtual

import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport
import io.reactivex.rxjava3.core.Flowable

interface VirtualSource {

    fun subscribeToDatumUpdate(): Flowable<Datum>

    fun subscribeToSports()

    fun subscribeToSportsUpdate(): Flowable<List<VirtualSport>>

    fun subscribeWithEventId(eventId: Long)

    fun unsubscribeSportsUpdate()

    fun unsubscribeWithEventId(eventId: Long)

    fun subscribe()

    fun subscribeEvent(key: String, value: Any)

    fun unsubscribeEvent(key: String, value: Any)

    fun unsubscribe()
}
