/*
 * Maps one JSON market object to an immutable Market by reading each key through BaseDeserializer
 * helpers with a fallback per field. Its outcomes list is delegated back to the Gson context, so
 * the Outcome handling registered there builds each entry. A JSON null returns the shared
 * Market.EMPTY.
 */
package com.weltadex.android.data.microservice.json;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Market} objects.
 */
public class MarketDeserializer extends BaseDeserializer<Market> {

    /**
     * Reached directly or through the context when a Datum's "markets" array is parsed. The flow
     * is the same flat sequence of independent reads followed by one positional constructor call.
     */
    @Override
    public Market deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return Market.EMPTY;
        }
        JsonObject jsonObject = json.getAsJsonObject();

        final String id = parseAsStringOrDefault(jsonObject.get("id"), "");
        final String eventId = parseAsStringOrDefault(jsonObject.get("eventId"), "");

        final String dispSortName = parseAsStringOrDefault(jsonObject.get("dispSortName"), "");

        final String marketMeaningMajorCode = parseAsStringOrDefault(jsonObject.get("marketMeaningMajorCode"), "");
        final String marketMeaningMinorCode = parseAsStringOrDefault(jsonObject.get("marketMeaningMinorCode"), "");

        final String templateMarketName = parseAsStringOrDefault(jsonObject.get("templateMarketName"), "");
        final String templateMarketId = parseAsStringOrDefault(jsonObject.get("templateMarketId"), "");

        final String name = parseAsStringOrDefault(jsonObject.get("name"), "");

        final int displayOrder = parseAsIntOrDefault(jsonObject.get("displayOrder"), 0);

        final int maxAccumulators = parseAsIntOrDefault(jsonObject.get("maxAccumulators"), 0);

        final String cashoutAvail = parseAsStringOrDefault(jsonObject.get("cashoutAvail"), "");

        final String terms = parseAsStringOrDefault(jsonObject.get("terms"), "");

        final String rawHandicapValue = parseAsStringOrDefault(jsonObject.get("rawHandicapValue"), "");

        // The context handles each element, so the Outcome, Price and RacingForm parsing nested
        // beneath a market all runs inside this one call. Any exception there aborts the whole
        // market.
        final List<Outcome> outcomes = parseAsListOrDefault(context, jsonObject.get("outcomes"), Outcome.class);

        final String marketStatusCode = parseAsStringOrDefault(jsonObject.get("marketStatusCode"), "");

        final String displayed = parseAsStringOrDefault(jsonObject.get("displayed"), "");

        // The denominator is read before the numerator, and the constructor takes them in that
        // same order. Both fall back to 0, so a market without each-way data carries 0 for both.
        final int eachWayFactorDen = parseAsIntOrDefault(jsonObject.get("eachWayFactorDen"), 0);
        final int eachWayFactorNum = parseAsIntOrDefault(jsonObject.get("eachWayFactorNum"), 0);

        final int eachWayPlaces = parseAsIntOrDefault(jsonObject.get("eachWayPlaces"), 0);

        final boolean isEachWayAvailable = parseAsBooleanOrDefault(jsonObject.get("isEachWayAvailable"), false);

        // Arguments are positional, with long runs of String parameters. Keep this order in step
        // with the Market constructor, because a swap compiles without error.
        return new Market(
                id,
                eventId,
                dispSortName,
                marketMeaningMajorCode,
                marketMeaningMinorCode,
                templateMarketName,
                templateMarketId,
                name,
                displayOrder,
                maxAccumulators,
                cashoutAvail,
                terms,
                rawHandicapValue,
                outcomes,
                marketStatusCode,
                displayed,
                eachWayFactorDen,
                eachWayFactorNum,
                eachWayPlaces,
                isEachWayAvailable
        );
    }
}
