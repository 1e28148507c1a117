/*
 * Socket client base for bet data that connects to the given URI on path "/edp". It parses
 * incoming socket data into a JSON array and maps elements to Datum through Gson with custom
 * deserializers for Datum, Market, Outcome and Price. Subclasses add adapters via
 * configureGsonBuilder. isDatumEvent identifies the datum event id.
 */
package com.weltadex.android.data.microservice.source.streamBet

import com.weltadex.android.data.microservice.json.DatumDeserializer
import com.weltadex.android.data.microservice.json.MarketDeserializer
import com.weltadex.android.data.microservice.json.OutcomeDeserializer
import com.weltadex.android.data.microservice.json.PriceDeserializer
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.model.module.Market
import com.weltadex.android.data.microservice.model.module.Outcome
import com.weltadex.android.data.microservice.model.module.Price
import com.weltadex.android.socket.BaseSocketClient
import com.weltadex.android.socket.client.SocketClientConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.rxjava3.processors.PublishProcessor
import java.net.URI
import okhttp3.OkHttpClient
import timber.log.Timber

abstract class BaseBetRepository(val okHttpClient: OkHttpClient, val uri: String) : BaseSocketClient(okHttpClient, URI.create(uri)) {

    private val EVENT_DATUM = "12001"

    /**
     * Runs during base construction, so configureGsonBuilder is called before subclass properties
     * are initialised.
     */
    val gson = createGson()

    val jsonParser = JsonParser()

    /**
     * A PublishProcessor replays nothing: subscribers only receive elements emitted after they
     * subscribe.
     */
    val datumProcessor = PublishProcessor.create<JsonElement>()

    //region SocketClient function overrides

    override fun configureSocketOptions(opts: SocketClientConfig.Options) {
        opts.path = "/edp"
    }

    //endregion

    //region data parsing

    fun parseData(data: Array<Any>): JsonArray {
        // Requires a non-empty array whose first element's string is a JSON array, e.g. "[{},{}]"
        // gives two elements; otherwise parsing throws.
        return jsonParser.parse(data[0].toString()).asJsonArray
    }

    fun parseDatum(jsonElement: JsonElement): Datum {
        return try {
            gson.fromJson(jsonElement, Datum::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            // Deserialisation failures are logged and replaced by Datum.EMPTY instead of being
            // thrown to the caller.
            Datum.EMPTY
        }
    }

    fun createGson(): Gson {
        return configureGsonBuilder(GsonBuilder()
                .registerTypeAdapter(Datum::class.java, DatumDeserializer())
                .registerTypeAdapter(Market::class.java, MarketDeserializer())
                .registerTypeAdapter(Outcome::class.java, OutcomeDeserializer())
                .registerTypeAdapter(Price::class.java, PriceDeserializer())).create()
    }

    /**
     * Overrides must not read subclass properties, which are still unset when this runs.
     */
    abstract fun configureGsonBuilder(
            builder: GsonBuilder): GsonBuilder

    //endregion

    fun isDatumEvent(eventId: String): Boolean {
        // Exact string comparison, so "12001" matches but " 12001" does not.
        return EVENT_DATUM == eventId
    }
}
