/*
 * Turns a stream-event JSON element into a SportStreamEvent for Gson. A JSON null maps to the
 * shared EMPTY value, and otherwise four integer ids are read into the Builder.
 */
package com.weltadex.android.data.web.stream.json

import com.weltadex.android.data.BaseDeserializer
import com.weltadex.android.data.web.stream.model.SportStreamEvent
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom deserializer for SportStreamEvent model.
 **/
class SportStreamEventDeserializer : BaseDeserializer<SportStreamEvent>() {

    companion object {
        val TYPE = SportStreamEvent::class.java
    }

    override fun deserialize(
        jsonElement: JsonElement, typeOfT: Type,
        context: JsonDeserializationContext
    ): SportStreamEvent {

        if (jsonElement.isJsonNull) {
            return SportStreamEvent.EMPTY
        }

        // asJsonObject throws if the element is a primitive or array; only null is handled above.
        val streamEventJson = jsonElement.asJsonObject

        // Each id is read with parseAsIntOrDefault using 0 as the default; an absent key gives the
        // helper a null element.
        return SportStreamEvent.Builder()
            .setCategoryId(parseAsIntOrDefault(streamEventJson["categoryId"], 0))
            .setClassId(parseAsIntOrDefault(streamEventJson["classId"], 0))
            .setTypeId(parseAsIntOrDefault(streamEventJson["typeId"], 0))
            .setEventId(parseAsIntOrDefault(streamEventJson["eventId"], 0))
            .build()
    }
}
