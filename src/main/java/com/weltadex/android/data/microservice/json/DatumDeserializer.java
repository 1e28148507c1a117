/*
 * Turns one JSON event object into an immutable Datum by reading each known key with a
 * BaseDeserializer helper, passing a fallback value for every field. The result goes straight into
 * the Datum constructor. Nested markets are not parsed here; they are handed back to the Gson
 * context, so whatever adapter that context has for Market builds each list element. A JSON null
 * input short-circuits to the shared Datum.EMPTY instance rather than a fresh object.
 */
package com.weltadex.android.data.microservice.json;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.Market;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Datum} objects.
 */
public class DatumDeserializer extends BaseDeserializer<Datum> {

    /**
     * Gson calls this for each element it must turn into a Datum, including each entry of a
     * Module's "data" array when ModuleDeserializer delegates through the context. All keys are
     * read independently, so the order of the reads does not matter. Only the order of arguments
     * in the final constructor call matters.
     */
    @Override
    public Datum deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // This guard only catches an explicit JsonNull. Any other non-object element, such as a
        // string or array, reaches getAsJsonObject below, which Gson makes throw instead of
        // returning EMPTY.
        if (json.isJsonNull()) {
            return Datum.EMPTY;
        }
        // JsonObject.get returns null for an absent key. Every read below passes that result, null
        // or not, to a helper together with its fallback.
        JsonObject eventJsonObject = json.getAsJsonObject();

        // Numeric fields use 0 as the fallback. As a result, an event with {"id": 7} and no
        // "marketsCount" key gets marketsCount built from the helper's 0 fallback, not a sentinel
        // value.
        final int id = parseAsIntOrDefault(eventJsonObject.get("id"), 0);

        final int marketsCount = parseAsIntOrDefault(eventJsonObject.get("marketsCount"), 0);

        final String name = parseAsStringOrDefault(eventJsonObject.get("name"), "");
        final String nameOverride = parseAsStringOrDefault(eventJsonObject.get("nameOverride"), "");

        final boolean outcomeStatus = parseAsBooleanOrDefault(eventJsonObject.get("outcomeStatus"), false);

        final boolean outright = parseAsBooleanOrDefault(eventJsonObject.get("outright"), false);
        final boolean isActive = parseAsBooleanOrDefault(eventJsonObject.get("isActive"), false);

        final int displayOrder = parseAsIntOrDefault(eventJsonObject.get("displayOrder"), 0);

        final String siteChannels = parseAsStringOrDefault(eventJsonObject.get("siteChannels"), "");
        final String eventSortCode = parseAsStringOrDefault(eventJsonObject.get("eventSortCode"), "");

        final String startTime = parseAsStringOrDefault(eventJsonObject.get("startTime"), "");
        final String rawIsOffCode = parseAsStringOrDefault(eventJsonObject.get("rawIsOffCode"), "");
        final String classId = parseAsStringOrDefault(eventJsonObject.get("classId"), "");
        final String typeId = parseAsStringOrDefault(eventJsonObject.get("typeId"), "");
        final String sportId = parseAsStringOrDefault(eventJsonObject.get("sportId"), "");
        final String liveServChannels = parseAsStringOrDefault(eventJsonObject.get("liveServChannels"), "");
        final String liveServChildrenChannels = parseAsStringOrDefault(eventJsonObject.get("liveServChildrenChannels"), "");
        final String liveServLastMsgId = parseAsStringOrDefault(eventJsonObject.get("liveServLastMsgId"), "");
        final String categoryId = parseAsStringOrDefault(eventJsonObject.get("categoryId"), "");
        // categoryCode is the only string in this method whose fallback is "UNKNOWN" rather than
        // "". Code that compares against "UNKNOWN" and code that checks for an empty string will
        // therefore see different things for a missing category.
        final String categoryCode = parseAsStringOrDefault(eventJsonObject.get("categoryCode"), "UNKNOWN");
        final String categoryName = parseAsStringOrDefault(eventJsonObject.get("categoryName"), "");

        final String className = parseAsStringOrDefault(eventJsonObject.get("className"), "");
        final int classDisplayOrder = parseAsIntOrDefault(eventJsonObject.get("classDisplayOrder"), 0);
        final String classSortCode = parseAsStringOrDefault(eventJsonObject.get("classSortCode"), "");
        final String classFlagCodes = parseAsStringOrDefault(eventJsonObject.get("classFlagCodes"), "");

        final String typeName = parseAsStringOrDefault(eventJsonObject.get("typeName"), "");
        final int typeDisplayOrder = parseAsIntOrDefault(eventJsonObject.get("typeDisplayOrder"), 0);
        final boolean isOpenEvent = parseAsBooleanOrDefault(eventJsonObject.get("isOpenEvent"), false);
        final boolean isNext24HourEvent = parseAsBooleanOrDefault(eventJsonObject.get("isNext24HourEvent"), false);
        final boolean isAvailable = parseAsBooleanOrDefault(eventJsonObject.get("isAvailable"), false);

        final String cashoutAvail = parseAsStringOrDefault(eventJsonObject.get("cashoutAvail"), "");

        final String responseCreationTime = parseAsStringOrDefault(eventJsonObject.get("responseCreationTime"), "");
        final String localTime = parseAsStringOrDefault(eventJsonObject.get("localTime"), "");
        final boolean isUS = parseAsBooleanOrDefault(eventJsonObject.get("isUS"), false);
        final boolean eventIsLive = parseAsBooleanOrDefault(eventJsonObject.get("eventIsLive"), false);
        final boolean liveStreamAvailable = parseAsBooleanOrDefault(eventJsonObject.get("liveStreamAvailable"), false);
        // The context is passed so each array element is deserialized through Gson's registered
        // handling for Market. Failures inside that nested parse propagate out of this call, and
        // so out of the whole Datum parse.
        final List<Market> markets = parseAsListOrDefault(context, eventJsonObject.get("markets"), Market.class);

        final boolean isLiveNowOrFutureEvent = parseAsBooleanOrDefault(eventJsonObject.get("isLiveNowOrFutureEvent"), false);

        final String drilldownTagNames = parseAsStringOrDefault(eventJsonObject.get("drilldownTagNames"), "");

        // This is read as a long, not an int, so millisecond counts beyond the int range are kept
        // intact.
        final long millisUntilStart = parseAsLongOrDefault(eventJsonObject.get("millisUntilStart"), 0);

        final String eventStatusCode = parseAsStringOrDefault(eventJsonObject.get("eventStatusCode"), "");

        final String displayed = parseAsStringOrDefault(eventJsonObject.get("displayed"), "");

        // Arguments are passed by position, and many neighbours share a type, for example the long
        // run of Strings from siteChannels to categoryName. Reordering them here or in Datum still
        // compiles but silently swaps field values.
        return new Datum(
                id,
                marketsCount,
                name,
                nameOverride,
                outcomeStatus,
                outright,
                isActive,
                displayOrder,
                siteChannels,
                eventSortCode,
                startTime,
                rawIsOffCode,
                classId,
                typeId,
                sportId,
                liveServChannels,
                liveServChildrenChannels,
                liveServLastMsgId,
                categoryId,
                categoryCode,
                categoryName,
                className,
                classDisplayOrder,
                classSortCode,
                classFlagCodes,
                typeName,
                typeDisplayOrder,
                isOpenEvent,
                isNext24HourEvent,
                isAvailable,
                cashoutAvail,
                responseCreationTime,
                localTime,
                isUS,
                eventIsLive,
                liveStreamAvailable,
                markets,
                isLiveNowOrFutureEvent,
                drilldownTagNames,
                millisUntilStart,
                eventStatusCode,
                displayed
        );
    }
}
