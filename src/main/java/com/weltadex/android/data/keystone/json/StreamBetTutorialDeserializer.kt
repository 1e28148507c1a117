/*
 * Reads the stream-and-bet tutorial text block into a SystemConfiguration.StreamBetTutorial. It
 * returns StreamBetTutorial.empty() for a JSON null and otherwise fills five string fields, each
 * with an empty-string fallback.
 */
package com.weltadex.android.data.keystone.json

import com.weltadex.android.data.BaseDeserializer
import com.weltadex.android.data.keystone.model.SystemConfiguration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

class StreamBetTutorialDeserializer :
        BaseDeserializer<SystemConfiguration.StreamBetTutorial>() {
    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SystemConfiguration.StreamBetTutorial {
        // The null case is handled first because asJsonObject throws on a JsonNull element.
        return if (jsonElement.isJsonNull) {
            SystemConfiguration.StreamBetTutorial.empty()
        } else {
            val jsonObject = jsonElement.asJsonObject
            SystemConfiguration.StreamBetTutorial().apply {
                version = parseAsStringOrDefault(jsonObject.get("version"), "")
                title = parseAsStringOrDefault(jsonObject.get("title"), "")
                // The JSON names differ from the model here: textAboveImage fills subTitle,
                // textBelowImage fills body, and ctaText fills cta.
                subTitle = parseAsStringOrDefault(jsonObject.get("textAboveImage"), "")
                body = parseAsStringOrDefault(jsonObject.get("textBelowImage"), "")
                cta = parseAsStringOrDefault(jsonObject.get("ctaText"), "")
            }
        }
    }

    companion object {
        @JvmStatic
        val TYPE: Class<SystemConfiguration.StreamBetTutorial> = SystemConfiguration.StreamBetTutorial::class.java
    }
}
