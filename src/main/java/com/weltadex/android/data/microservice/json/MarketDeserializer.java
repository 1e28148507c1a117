package com.weltadex.android.data.microservice.json;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;

import e8.j_2;
import e8.l_2;
import e8.o_2;
import e8.p_2;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Market} objects.
 */
public class MarketDeserializer extends BaseDeserializer<Market> {

    /**
     * A JSON null gives Market.EMPTY. Missing fields default to "", 0 or false, so a Market is
     * always built in full.
     */
    @Override
    public Market deserialize(l_2 json, Type typeOfT, j_2 context) throws p_2 {
        if (json.w()) {
            return Market.EMPTY;
        }
        o_2 jsonObject = json.m();

        final String id = parseAsStringOrDefault(jsonObject.E("id"), "");
        final String eventId = parseAsStringOrDefault(jsonObject.E("eventId"), "");

        final String dispSortName = parseAsStringOrDefault(jsonObject.E("dispSortName"), "");

        final String marketMeaningMajorCode = parseAsStringOrDefault(jsonObject.E("marketMeaningMajorCode"), "");
        final String marketMeaningMinorCode = parseAsStringOrDefault(jsonObject.E("marketMeaningMinorCode"), "");

        final String templateMarketName = parseAsStringOrDefault(jsonObject.E("templateMarketName"), "");
        final String templateMarketId = parseAsStringOrDefault(jsonObject.E("templateMarketId"), "");

        final String name = parseAsStringOrDefault(jsonObject.E("name"), "");

        final int displayOrder = parseAsIntOrDefault(jsonObject.E("displayOrder"), 0);

        final int maxAccumulators = parseAsIntOrDefault(jsonObject.E("maxAccumulators"), 0);

        final String cashoutAvail = parseAsStringOrDefault(jsonObject.E("cashoutAvail"), "");

        final String terms = parseAsStringOrDefault(jsonObject.E("terms"), "");

        final String rawHandicapValue = parseAsStringOrDefault(jsonObject.E("rawHandicapValue"), "");

        // Each outcome goes through the context, so the deserializer registered for Outcome
        // handles every entry.
        final List<Outcome> outcomes = parseAsListOrDefault(context, jsonObject.E("outcomes"), Outcome.class);

        final String marketStatusCode = parseAsStringOrDefault(jsonObject.E("marketStatusCode"), "");

        final String displayed = parseAsStringOrDefault(jsonObject.E("displayed"), "");

        // The each-way factor is stored as a fraction. Both parts default to 0 when absent, so a
        // denominator of 0 means no factor was given.
        final int eachWayFactorDen = parseAsIntOrDefault(jsonObject.E("eachWayFactorDen"), 0);
        final int eachWayFactorNum = parseAsIntOrDefault(jsonObject.E("eachWayFactorNum"), 0);

        final int eachWayPlaces = parseAsIntOrDefault(jsonObject.E("eachWayPlaces"), 0);

        final boolean isEachWayAvailable = parseAsBooleanOrDefault(jsonObject.E("isEachWayAvailable"), false);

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
