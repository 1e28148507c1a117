/*
 * Turns virtual sports messages into RxJava streams. onData reads an event id from the first
 * element of each parsed message and pushes the second element to the inherited datumProcessor
 * when isDatumEvent accepts the id, and to sportsProcessor when the id equals EVENT_SPORTS.
 * Subscribers parse those elements lazily, sports lists through gson with VirtualSportDeserializer
 * registered. Each subscribe or unsubscribe method sends its own fixed key with either an event id
 * or 0.
 */
package com.weltadex.android.data.microservice.source.streamBet.virtual

import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.source.streamBet.BaseBetRepository
import com.weltadex.android.data.microservice.source.streamBet.virtual.json.VirtualSportDeserializer
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.PublishProcessor
import okhttp3.OkHttpClient
import timber.log.Timber

class VirtualRepository(
        okHttpClient: OkHttpClient,
        uri: String
) : BaseBetRepository(okHttpClient, uri),
        VirtualSource {

    private val EVENT_DATUM_SUBSCRIBE = "11011"
    private val EVENT_SPORTS_SUBSCRIBE = "11012"
    private val EVENT_SPORTS_UNSUBSCRIBE = "11022"
    private val EVENT_SPORTS = "12002"
    private val EVENT_UNSUBSCRIBE = "11002"

    val sportsProcessor = PublishProcessor.create<JsonElement>()

    override fun onData(data: Array<Any>) {
        Timber.d("onData: %s", *data)

        val dataArray = parseData(data)

        val eventId = dataArray[0].asString

        if (isDatumEvent(eventId)) {
            datumProcessor.onNext(dataArray[1])
        }

        if (isSports(eventId)) {
            sportsProcessor.onNext(dataArray[1])
        }
    }

    override fun configureGsonBuilder(builder: GsonBuilder): GsonBuilder =
            builder.registerTypeAdapter(VirtualSport::class.java, VirtualSportDeserializer())

    /**
     * Exact equality, not a prefix match, so an id with extra characters is not a sports message.
     */
    fun isSports(eventId: String): Boolean =
            eventId == EVENT_SPORTS

    override fun subscribeToDatumUpdate(): Flowable<Datum> =
            datumProcessor.map { parseDatum(it.asJsonObject["event"]) }

    override fun subscribeToSports() {
        subscribeEvent(EVENT_SPORTS_SUBSCRIBE, 0)
    }

    /**
     * The payload must be a JSON array, since asJsonArray runs here, outside the try in
     * parseSports.
     */
    override fun subscribeToSportsUpdate(): Flowable<List<VirtualSport>> =
            sportsProcessor.map { parseSports(it.asJsonArray) }

    override fun subscribeWithEventId(eventId: Long) =
            subscribeEvent(EVENT_DATUM_SUBSCRIBE, eventId)

    override fun unsubscribeSportsUpdate() {
        unsubscribeEvent(EVENT_SPORTS_UNSUBSCRIBE, 0)
    }

    fun parseSports(jsonArray: JsonArray): List<VirtualSport> {
        // An anonymous TypeToken subclass keeps the generic List<VirtualSport> type, which erasure
        // would drop from a plain class literal.
        val type = object : TypeToken<List<VirtualSport>>() {}.type
        return try {
            gson.fromJson(jsonArray, type)
        } catch (e: Exception) {
            Timber.e(e)
            // A bad payload reaches subscribers as an empty list rather than as an error.
            emptyList()
        }
    }

    override fun unsubscribeWithEventId(eventId: Long) =
            unsubscribeEvent(EVENT_UNSUBSCRIBE, eventId)
}
