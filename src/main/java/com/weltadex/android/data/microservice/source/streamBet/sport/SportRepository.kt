/*
 * Turns bet stream messages into RxJava streams for sports. onData reads an event id from the
 * first element of each parsed message and pushes the second element to liveProcessor when the id
 * has one of five live prefixes. It pushes the same element to the inherited datumProcessor when
 * isDatumEvent accepts the id. Subscribers parse those raw elements lazily, Live ones through gson
 * with LiveDeserializer registered.
 */
package com.weltadex.android.data.microservice.source.streamBet.sport

import com.weltadex.android.data.microservice.json.LiveDeserializer
import com.weltadex.android.data.microservice.model.live.Live
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.source.streamBet.BaseBetRepository
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.processors.PublishProcessor
import okhttp3.OkHttpClient
import timber.log.Timber
import kotlin.text.startsWith

open class SportRepository(
        okHttpClient: OkHttpClient,
        uri: String
) : BaseBetRepository(okHttpClient, uri),
        SportSource {

    private val EVENT_SUBSCRIBE = "11003"
    private val EVENT_UNSUBSCRIBE = "11002"
    private val EVENT_LIVE_EVENT = "sEVENT"
    private val EVENT_LIVE_MARKET = "sEVMKT"
    private val EVENT_LIVE_SELECTION = "sSELCN"
    private val EVENT_LIVE_SCOREBOARD = "sSCBRD"
    private val EVENT_LIVE_CLOCK = "sCLOCK"

    /**
     * Prefix match, so any id that starts with one of these five tags counts as live.
     */
    private fun isLiveEvent(eventId: String): Boolean =
            eventId.startsWith(EVENT_LIVE_SELECTION)
                    || eventId.startsWith(EVENT_LIVE_MARKET)
                    || eventId.startsWith(EVENT_LIVE_SCOREBOARD)
                    || eventId.startsWith(EVENT_LIVE_CLOCK)
                    || eventId.startsWith(EVENT_LIVE_EVENT)

    /**
     * A parse failure is logged and yields Live.EMPTY, so one bad message does not end the live
     * stream with an error.
     */
    private fun parseLive(jsonElement: JsonElement): Live =
            try {
                gson.fromJson(jsonElement, Live::class.java)
            } catch (e: Exception) {
                Timber.e(e)
                Live.EMPTY
            }

    val liveProcessor = PublishProcessor.create<JsonElement>()

    override fun onData(data: Array<Any>) {
        Timber.d("onData: %s", *data)

        val dataArray = parseData(data)

        val eventId = dataArray[0].asString

        // The two checks are independent: an id that passes both is pushed to both processors, and
        // one that passes neither is dropped.
        if (isLiveEvent(eventId)) {
            liveProcessor.onNext(dataArray[1])
        }

        if (isDatumEvent(eventId)) {
            datumProcessor.onNext(dataArray[1])
        }
    }

    override fun configureGsonBuilder(builder: GsonBuilder): GsonBuilder =
            builder.registerTypeAdapter(Live::class.java, LiveDeserializer())

    /**
     * Only the "event" member of each message goes to parseDatum; a payload that is not a JSON
     * object throws here and ends the stream.
     */
    override fun subscribeToDatumUpdate(): Flowable<Datum> =
            datumProcessor.map { parseDatum(it.asJsonObject["event"]) }

    override fun subscribeToLiveUpdate(): Flowable<Live> =
            liveProcessor.map { parseLive(it) }

    /**
     * The key is built as market count and event joined by an underscore, e.g. 5 markets and
     * event 1234 give "5_1234".
     */
    override fun subscribeWithEventId(marketCount: Long, eventId: Int) =
            subscribeEvent(EVENT_SUBSCRIBE, "${marketCount}_$eventId")

    override fun unsubscribeWithEventId(eventId: Long) =
            unsubscribeEvent(EVENT_UNSUBSCRIBE, eventId)
}
