/*
 * Reads a JSON price object into an immutable Price, using a per-field fallback for each of its
 * seven values and returning the shared Price.EMPTY for a JSON null.
 */
package com.weltadex.android.data.microservice.json;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Price;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Price} objects.
 */
public class PriceDeserializer extends BaseDeserializer<Price> {

    @Override
    public Price deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return Price.EMPTY;
        }

        JsonObject jsonObject = json.getAsJsonObject();

        final String id = parseAsStringOrDefault(jsonObject.get("id"), "");

        final boolean isActive = parseAsBooleanOrDefault(jsonObject.get("isActive"), false);

        final int displayOrder = parseAsIntOrDefault(jsonObject.get("displayOrder"), 0);

        // A missing price type falls back to "LP" rather than "", so a price with no type never
        // reads as blank.
        final String priceType = parseAsStringOrDefault(jsonObject.get("priceType"), "LP");

        // Numerator and denominator each fall back to 0. A price with neither key gives 0/0, so
        // any division by priceDen must guard against zero.
        final int priceNum = parseAsIntOrDefault(jsonObject.get("priceNum"), 0);

        final int priceDen = parseAsIntOrDefault(jsonObject.get("priceDen"), 0);

        // The decimal form is a float read by a separately named helper. Its fallback is 0.0,
        // which consumers cannot tell apart from a real zero.
        final float priceDec = parseAsFloatWithDefault(jsonObject.get("priceDec"), 0.00f);

        return new Price(
                id,
                isActive,
                displayOrder,
                priceType,
                priceNum,
                priceDen,
                priceDec
        );
    }
}
