/*
 * Reads the URL-redirect block into a SystemConfiguration.URLRedirect, made of an enabled flag
 * with a false fallback and a urls field whose value is itself JSON text, so that text is parsed a
 * second time.
 */
package com.weltadex.android.data.keystone.json

import com.weltadex.android.data.BaseDeserializer
import com.weltadex.android.data.keystone.model.SystemConfiguration
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class UrlRedirectDeserializer : BaseDeserializer<SystemConfiguration.URLRedirect>() {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SystemConfiguration.URLRedirect {
        val jsonObject = json.asJsonObject
        val urlRedirect = SystemConfiguration.URLRedirect()
        urlRedirect.enabled = parseAsBooleanOrDefault(jsonObject.get("enabled"), false)

        // "urls" holds a JSON string, which is parsed into a map
        val urlsJson = parseAsStringOrDefault(jsonObject.get("urls"), "")

        // A new Gson instance parses the text into a HashMap, so none of the adapters registered
        // on the outer Gson take part in this step.
        urlRedirect.urls = Gson().fromJson(urlsJson, HashMap::class.java) as Map<String, String>?

        return urlRedirect
    }

    companion object {
        @JvmStatic
        val TYPE: Type = SystemConfiguration.URLRedirect::class.java
    }
}
