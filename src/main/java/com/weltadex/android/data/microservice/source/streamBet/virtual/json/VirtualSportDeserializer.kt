/*
 * Turns a Gson JSON element into a VirtualSport by reading an integer id and a nested event
 * object. A JSON null gives a default VirtualSport, and an event the context cannot produce falls
 * back to Datum.EMPTY.
 */
package com.weltadex.android.data.microservice.source.streamBet.virtual.json

import com.weltadex.android.data.BaseDeserializer
import com.weltadex.android.data.microservice.model.module.Datum
import com.weltadex.android.data.microservice.source.streamBet.virtual.model.VirtualSport
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

class VirtualSportDeserializer : BaseDeserializer<VirtualSport>() {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): VirtualSport {
        if (json.isJsonNull) {
            return VirtualSport()
        } else {
            // asJsonObject throws if the element is an array or primitive, so only null and
            // objects are handled.
            val obj = json.asJsonObject

            return VirtualSport(
                parseAsIntOrDefault(obj.get(KEY_ID), 0),
                parseAsObjectOrNull(context, obj.get(KEY_EVENT), Datum::class.java) ?: Datum.EMPTY
            )
        }
    }

    private companion object {
        const val KEY_ID = "id"
        const val KEY_EVENT = "event"
    }
}
