/*
 * Turns one node of the stream-and-bet configuration tree into a StreamBetConfig, mapping JSON
 * null to StreamBetConfig.EMPTY and otherwise reading an id (fallback 0), a name (fallback empty),
 * androidActive (fallback false) and a list of children.
 */
package com.weltadex.android.data.keystone.json

import com.weltadex.android.data.BaseDeserializer
import com.weltadex.android.data.keystone.model.StreamBetConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

class StreamBetConfigDeserializer :
        BaseDeserializer<StreamBetConfig>() {
    override fun deserialize(
        jsonElement: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StreamBetConfig {
        // Checked before asJsonObject, which throws for a JsonNull element.
        return if (jsonElement.isJsonNull) {
            StreamBetConfig.EMPTY
        } else {
            val jsonObject = jsonElement.asJsonObject
            // Children are parsed through the context with StreamBetConfig as the element class,
            // so nested nodes at any depth go through whichever adapter that Gson holds for the
            // class.
            StreamBetConfig(
                parseAsIntOrDefault(jsonObject.get("id"), 0),
                parseAsStringOrDefault(jsonObject.get("name"), ""),
                parseAsBooleanOrDefault(jsonObject.get("androidActive"), false),
                parseAsListOrDefault(context, jsonObject.get("children"), StreamBetConfig::class.java)
            )
        }
    }

    companion object {
        @JvmStatic
        val TYPE: Class<StreamBetConfig> = StreamBetConfig::class.java
    }
}
