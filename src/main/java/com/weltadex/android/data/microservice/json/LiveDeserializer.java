/*
 * Builds a Live update from a JSON message holding an "event" object plus "type" and
 * "publishedDate" strings. The event is unpacked by a chain of private helpers that go event, then
 * market, outcome and price, with the scoreboard as a sibling branch of the event. These helpers
 * are called only from deserialize and share no state beyond the key constants. Absent parts are
 * mapped differently at each level: event and price become EMPTY constants, market, outcome and
 * scoreboard become null, and period arrays become empty lists. Callers must therefore null-check
 * the middle layers.
 */
package com.weltadex.android.data.microservice.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.live.LiveMarket;
import com.weltadex.android.data.microservice.model.live.LiveScoreboard;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveDeserializer extends BaseDeserializer<Live> {

    /**
     * These constants hold the same key strings that deserializeEvent writes as literals, so the
     * event, market and outcome levels all read identically named status and displayed keys.
     */
    private static final String STATUS = "status";
    private static final String DISPLAYED = "displayed";

    /**
     * Never returns null. A missing or null "event" yields Live.Event.EMPTY, while a present but
     * non-object value makes getAsJsonObject throw. The market and scoreboard beneath it may still
     * be null.
     */
    private Live.Event deserializeEvent(@Nullable JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return Live.Event.EMPTY;
        }

        final JsonObject event = jsonElement.getAsJsonObject();

        final String eventId = parseAsStringOrDefault(event.get("eventId"), "");

        final LiveMarket market = deserializeLiveMarket(event.get("market"));

        final LiveScoreboard liveScoreboard = deserializeLiveScoreboard(event.get("scoreboard"));

        final String status = parseAsStringOrDefault(event.get("status"), "");

        final String displayed = parseAsStringOrDefault(event.get("displayed"), "");

        return new Live.Event(eventId, market, liveScoreboard, status, displayed);
    }

    /**
     * Returns null rather than an empty object when "market" is absent. Its outcome can in turn be
     * null, so a non-null market does not guarantee a non-null outcome.
     */
    @Nullable
    private LiveMarket deserializeLiveMarket(@Nullable JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return null;
        }

        final JsonObject market = jsonElement.getAsJsonObject();

        final String marketId = parseAsStringOrDefault(market.get("marketId"), "");

        final LiveMarket.LiveOutcome outcome = deserializeLiveOutcome(market.get("outcome"));
        final String status = parseAsStringOrDefault(market.get(STATUS), "");
        final String displayed = parseAsStringOrDefault(market.get(DISPLAYED), "");

        return new LiveMarket(marketId, outcome, status, displayed);
    }

    /**
     * Same null convention as the market level. An outcome without a "price" key still exists and
     * gets the EMPTY price.
     */
    @Nullable
    private LiveMarket.LiveOutcome deserializeLiveOutcome(@Nullable JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return null;
        }

        final JsonObject outcome = jsonElement.getAsJsonObject();

        final String outcomeId = parseAsStringOrDefault(outcome.get("outcomeId"), "");

        final LiveMarket.LivePrice price = deserializeLivePrice(outcome.get("price"));
        final String status = parseAsStringOrDefault(outcome.get(STATUS), "");
        final String displayed = parseAsStringOrDefault(outcome.get(DISPLAYED), "");

        return new LiveMarket.LiveOutcome(outcomeId, price, status, displayed);
    }

    /**
     * Marked NonNull, so this is the leaf that always yields a value. Both parts fall back to 0,
     * which means a missing price reads as 0/0 to anything that divides them.
     */
    @NonNull
    private LiveMarket.LivePrice deserializeLivePrice(@Nullable JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return LiveMarket.LivePrice.EMPTY;
        }

        final JsonObject price = jsonElement.getAsJsonObject();

        // The keys here are snake_case ("lp_num", "lp_den"), unlike the camelCase keys used
        // elsewhere in this message.
        final int lpNum = parseAsIntOrDefault(price.get("lp_num"), 0);

        final int lpDen = parseAsIntOrDefault(price.get("lp_den"), 0);

        return new LiveMarket.LivePrice(lpNum, lpDen);
    }

    /**
     * Each of the three period groups is parsed independently. One group being absent gives an
     * empty list for that group only and does not make the scoreboard null.
     */
    @Nullable
    private LiveScoreboard deserializeLiveScoreboard(@Nullable JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return null;
        }

        final JsonObject scoreboard = jsonElement.getAsJsonObject();

        final List<LiveScoreboard.Period> all = deserializePeriods(scoreboard.get("ALL"));

        final List<LiveScoreboard.Period> subPeriod = deserializePeriods(scoreboard.get("SUBPERIOD"));

        final List<LiveScoreboard.Period> current = deserializePeriods(scoreboard.get("CURRENT"));

        return new LiveScoreboard(all, subPeriod, current);
    }

    /**
     * The caller must have filtered out null elements already. This method calls getAsJsonObject
     * unconditionally and keeps only the "value" string of each period.
     */
    private LiveScoreboard.Period deserializePeriod(@NonNull JsonElement jsonElement) {
        final JsonObject period = jsonElement.getAsJsonObject();

        final String periodValue  = parseAsStringOrDefault(period.get("value"), "");

        return new LiveScoreboard.Period(periodValue);
    }

    /**
     * An absent array returns Collections.emptyList(), which is immutable, while a present array
     * returns a mutable ArrayList. Callers should not try to add to the result.
     */
    private List<LiveScoreboard.Period> deserializePeriods(JsonElement periods) {
        if (isJsonNull(periods)) {
            return Collections.emptyList();
        }

        final JsonArray periodsJsonArray = periods.getAsJsonArray();

        final int length = periodsJsonArray.size();

        final List<LiveScoreboard.Period> periodList = new ArrayList<>();

        for (int i = 0; i < length; i++) {

            final JsonElement periodJsonElement = periodsJsonArray.get(i);

            // Null slots are dropped rather than kept as placeholders. For example,
            // [{"value":"1"}, null, {"value":"2"}] becomes two periods, "1" and "2", so list
            // indices need not match the JSON array indices.
            if (isJsonNull(periodJsonElement)) {
                continue;
            }

            final LiveScoreboard.Period period = deserializePeriod(periodJsonElement);

            periodList.add(period);

        }

        return periodList;
    }


    /**
     * Top-level entry point. Unlike the sibling deserializers, it has no JsonNull check before
     * getAsJsonObject, so the message must be a JSON object.
     */
    @Override
    public Live deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        final JsonObject jsonObject = json.getAsJsonObject();

        Live.Event event = deserializeEvent(jsonObject.get("event"));

        String eventType = parseAsStringOrDefault(jsonObject.get("type"), "");
        String publishedDate = parseAsStringOrDefault(jsonObject.get("publishedDate"), "");

        return new Live(event, eventType, publishedDate);
    }
}
