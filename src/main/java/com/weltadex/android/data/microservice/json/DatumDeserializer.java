package com.weltadex.android.data.microservice.json;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.Market;

import e8.j_2;
import e8.l_2;
import e8.o_2;
import e8.p_2;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Datum} objects.
 */
public class DatumDeserializer extends BaseDeserializer<Datum> {

    /**
     * Returns the shared Datum.EMPTY for a JSON null, so callers never get a null Datum. Any other
     * element must be an object, since it is read as one at once.
     */
    @Override
    public Datum deserialize(l_2 json, Type typeOfT, j_2 context) throws p_2 {
        if (json.w()) {
            return Datum.EMPTY;
        }
        o_2 eventJsonObject = json.m();

        // Every field falls back to a default when absent, so a sparse event still builds: numbers
        // become 0, booleans false and strings "". An id of 0 therefore can mean a missing id.
        final int id = parseAsIntOrDefault(eventJsonObject.E("id"), 0);

        final int marketsCount = parseAsIntOrDefault(eventJsonObject.E("marketsCount"), 0);

        final String name = parseAsStringOrDefault(eventJsonObject.E("name"), "");
        final String nameOverride = parseAsStringOrDefault(eventJsonObject.E("nameOverride"), "");

        final boolean outcomeStatus = parseAsBooleanOrDefault(eventJsonObject.E("outcomeStatus"), false);

        final boolean outright = parseAsBooleanOrDefault(eventJsonObject.E("outright"), false);
        final boolean isActive = parseAsBooleanOrDefault(eventJsonObject.E("isActive"), false);

        final int displayOrder = parseAsIntOrDefault(eventJsonObject.E("displayOrder"), 0);

        final String siteChannels = parseAsStringOrDefault(eventJsonObject.E("siteChannels"), "");
        final String eventSortCode = parseAsStringOrDefault(eventJsonObject.E("eventSortCode"), "");

        final String startTime = parseAsStringOrDefault(eventJsonObject.E("startTime"), "");
        final String rawIsOffCode = parseAsStringOrDefault(eventJsonObject.E("rawIsOffCode"), "");
        final String classId = parseAsStringOrDefault(eventJsonObject.E("classId"), "");
        final String typeId = parseAsStringOrDefault(eventJsonObject.E("typeId"), "");
        final String sportId = parseAsStringOrDefault(eventJsonObject.E("sportId"), "");
        final String liveServChannels = parseAsStringOrDefault(eventJsonObject.E("liveServChannels"), "");
        final String liveServChildrenChannels = parseAsStringOrDefault(eventJsonObject.E("liveServChildrenChannels"), "");
        final String liveServLastMsgId = parseAsStringOrDefault(eventJsonObject.E("liveServLastMsgId"), "");
        final String categoryId = parseAsStringOrDefault(eventJsonObject.E("categoryId"), "");
        // categoryCode alone defaults to "UNKNOWN" rather than "", so code reading it can tell a
        // missing category from an empty one.
        final String categoryCode = parseAsStringOrDefault(eventJsonObject.E("categoryCode"), "UNKNOWN");
        final String categoryName = parseAsStringOrDefault(eventJsonObject.E("categoryName"), "");

        final String className = parseAsStringOrDefault(eventJsonObject.E("className"), "");
        final int classDisplayOrder = parseAsIntOrDefault(eventJsonObject.E("classDisplayOrder"), 0);
        final String classSortCode = parseAsStringOrDefault(eventJsonObject.E("classSortCode"), "");
        final String classFlagCodes = parseAsStringOrDefault(eventJsonObject.E("classFlagCodes"), "");

        final String typeName = parseAsStringOrDefault(eventJsonObject.E("typeName"), "");
        final int typeDisplayOrder = parseAsIntOrDefault(eventJsonObject.E("typeDisplayOrder"), 0);
        final boolean isOpenEvent = parseAsBooleanOrDefault(eventJsonObject.E("isOpenEvent"), false);
        final boolean isNext24HourEvent = parseAsBooleanOrDefault(eventJsonObject.E("isNext24HourEvent"), false);
        final boolean isAvailable = parseAsBooleanOrDefault(eventJsonObject.E("isAvailable"), false);

        final String cashoutAvail = parseAsStringOrDefault(eventJsonObject.E("cashoutAvail"), "");

        final String responseCreationTime = parseAsStringOrDefault(eventJsonObject.E("responseCreationTime"), "");
        final String localTime = parseAsStringOrDefault(eventJsonObject.E("localTime"), "");
        final boolean isUS = parseAsBooleanOrDefault(eventJsonObject.E("isUS"), false);
        final boolean eventIsLive = parseAsBooleanOrDefault(eventJsonObject.E("eventIsLive"), false);
        final boolean liveStreamAvailable = parseAsBooleanOrDefault(eventJsonObject.E("liveStreamAvailable"), false);
        // Markets are parsed through the context, so each entry goes through whatever deserializer
        // is registered for Market, such as MarketDeserializer.
        final List<Market> markets = parseAsListOrDefault(context, eventJsonObject.E("markets"), Market.class);

        final boolean isLiveNowOrFutureEvent = parseAsBooleanOrDefault(eventJsonObject.E("isLiveNowOrFutureEvent"), false);

        final String drilldownTagNames = parseAsStringOrDefault(eventJsonObject.E("drilldownTagNames"), "");

        // Read as a long rather than an int, since a millisecond count past about 24.8 days
        // overflows an int.
        final long millisUntilStart = parseAsLongOrDefault(eventJsonObject.E("millisUntilStart"), 0);

        final String eventStatusCode = parseAsStringOrDefault(eventJsonObject.E("eventStatusCode"), "");

        final String displayed = parseAsStringOrDefault(eventJsonObject.E("displayed"), "");

        // The arguments are positional and many share a type, so swapping two String or int fields
        // here would compile and silently mislabel data. Keep this order matched to the Datum
        // constructor.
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
