/*
 * Maps the rate-us dialog block of the system configuration onto a
 * SystemConfiguration.RateUsDialogConfig, reading three boolean flags and an app-open count, each
 * through a base-class helper that is given a fallback.
 */
package com.weltadex.android.data.keystone.json

import com.weltadex.android.data.BaseDeserializer
import com.weltadex.android.data.keystone.model.SystemConfiguration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RateUsDeserializer : BaseDeserializer<SystemConfiguration.RateUsDialogConfig>() {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SystemConfiguration.RateUsDialogConfig {
        val jsonObject = json.asJsonObject
        return SystemConfiguration.RateUsDialogConfig().apply {
            // Unlike the Shortcuts and DynamicSplashScreen deserializers, which read enabled with
            // asBoolean directly, this one sends enabled through the helper with false as its
            // fallback.
            enabled = parseAsBooleanOrDefault(jsonObject.get("enabled"), false)
            winAlert = parseAsBooleanOrDefault(jsonObject.get("win_alert"), false)
            nativeBridge = parseAsBooleanOrDefault(jsonObject.get("native_bridge"), false)
            appOpens = parseAsIntOrDefault(jsonObject.get("app_opens"), 1_000_000)
        }
    }

    companion object {
        @JvmStatic
        val TYPE: Type = SystemConfiguration.RateUsDialogConfig::class.java
    }
}
