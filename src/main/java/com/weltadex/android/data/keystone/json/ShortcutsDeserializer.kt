/*
 * Builds SystemConfiguration.Shortcuts from a JSON object holding an enabled flag and five
 * numbered groups of title, link and image keys. deserialize stores the object in a field, and
 * parseShortcutItem then reads one group at a time from it. Unlike the other deserializers here,
 * it implements Gson's JsonDeserializer directly and reads values with asString instead of
 * base-class helpers.
 */
package com.weltadex.android.data.keystone.json

import com.weltadex.android.data.keystone.model.SystemConfiguration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class ShortcutsDeserializer : JsonDeserializer<SystemConfiguration.Shortcuts> {

    /**
     * Assigned at the start of deserialize; parseShortcutItem relies on it already being set.
     */
    private lateinit var jsonObject: JsonObject

    private fun parseShortcutItem(
        titleKey: String,
        linkKey: String,
        imageKey: String,
        rank: Int
    ): SystemConfiguration.Shortcuts.Item {
        // JsonObject.get returns null for an absent key, so a missing title, link or image becomes
        // an empty string, while the rank comes from the slot number and not from the JSON.
        return SystemConfiguration.Shortcuts.Item.Builder()
            .setTitle(jsonObject.get(titleKey)?.asString ?: "")
            .setLink(jsonObject.get(linkKey)?.asString ?: "")
            .setImageUri(jsonObject.get(imageKey)?.asString ?: "")
            .setRank(rank)
            .build()
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SystemConfiguration.Shortcuts {
        jsonObject = json.asJsonObject
        return SystemConfiguration.Shortcuts().apply {
            isEnabled = jsonObject.get("enabled").asBoolean
            // Slots are appended in order 1 to 5, so each item's rank matches its position among
            // the five it appends.
            items.add(parseShortcutItem("title_1", "link_1", "image_1", 1))
            items.add(parseShortcutItem("title_2", "link_2", "image_2", 2))
            items.add(parseShortcutItem("title_3", "link_3", "image_3", 3))
            items.add(parseShortcutItem("title_4", "link_4", "image_4", 4))
            items.add(parseShortcutItem("title_5", "link_5", "image_5", 5))
        }
    }

    companion object {
        @JvmStatic
        val TYPE: Type = SystemConfiguration.Shortcuts::class.java
    }
}
