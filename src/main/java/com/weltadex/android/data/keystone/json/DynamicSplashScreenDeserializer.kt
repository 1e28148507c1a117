/*
 * Turns the dynamic splash screen block of the system configuration into a
 * SystemConfiguration.DynamicSplashScreen holding an enabled flag and five items, one for each
 * numbered key group 1 to 5. deserialize first stores the incoming object in a field, and
 * parseSplashScreenItem then reads each key group from that field, so the two share state and must
 * run in that order.
 */
package com.weltadex.android.data.keystone.json

import com.weltadex.android.data.BaseDeserializer
import com.weltadex.android.data.keystone.model.SystemConfiguration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class DynamicSplashScreenDeserializer : BaseDeserializer<SystemConfiguration.DynamicSplashScreen>() {

    /**
     * Assigned at the start of every deserialize call; reading it in parseSplashScreenItem before
     * that assignment would throw, since it is lateinit.
     */
    private lateinit var jsonObject: JsonObject

    /**
     * Builds one item from a title key, an image key and a date-range key of the stored object,
     * passing an empty string as the fallback for the title and the image.
     */
    private fun parseSplashScreenItem(
        titleKey: String,
        imageKey: String,
        dateRangeKey: String
    ): SystemConfiguration.DynamicSplashScreen.Item {
        // The same date-range element is read twice: once with DATE_FROM for the start date and
        // once with DATE_TO for the end date.
        return SystemConfiguration.DynamicSplashScreen.Item.Builder()
            .setTitle(parseAsStringOrDefault(jsonObject.get(titleKey), ""))
            .setImage(parseAsStringOrDefault(jsonObject.get(imageKey), ""))
            .setStartDate(parseAsDateOrNull(jsonObject.get(dateRangeKey), DATE_FROM))
            .setEndDate(parseAsDateOrNull(jsonObject.get(dateRangeKey), DATE_TO))
            .build()
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SystemConfiguration.DynamicSplashScreen {
        jsonObject = json.asJsonObject
        return SystemConfiguration.DynamicSplashScreen().apply {
            isEnabled = jsonObject.get("enabled").asBoolean
            // Every slot from 1 to 5 is appended in order, even when its keys are absent, so each
            // call adds five entries.
            items.add(parseSplashScreenItem("splash_title_1", "splash_image_1", "splash_daterange_1"))
            items.add(parseSplashScreenItem("splash_title_2", "splash_image_2", "splash_daterange_2"))
            items.add(parseSplashScreenItem("splash_title_3", "splash_image_3", "splash_daterange_3"))
            items.add(parseSplashScreenItem("splash_title_4", "splash_image_4", "splash_daterange_4"))
            items.add(parseSplashScreenItem("splash_title_5", "splash_image_5", "splash_daterange_5"))
        }
    }

    companion object {
        @JvmStatic
        val TYPE: Type = SystemConfiguration.DynamicSplashScreen::class.java
        const val DATE_FROM = "from"
        const val DATE_TO = "to"
    }
}
