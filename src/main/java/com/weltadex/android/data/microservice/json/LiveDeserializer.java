package com.weltadex.android.data.microservice.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.live.Live;
import com.weltadex.android.data.microservice.model.live.LiveMarket;
import com.weltadex.android.data.microservice.model.live.LiveScoreboard;

import e8.i_2;
import e8.j_2;
import e8.l_2;
import e8.o_2;
import e8.p_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds a Live update from an object holding an "event", a "type" and a "publishedDate". Nested
 * parts missing from the message come back as EMPTY objects or null, depending on the part.
 */
public class LiveDeserializer extends BaseDeserializer<Live> {

    private static final String STATUS = "status";
    private static final String DISPLAYED = "displayed";

    /**
     * A missing event yields Live.Event.EMPTY, never null. Its market and scoreboard, however, may
     * be null.
     */
    private Live.Event deserializeEvent(@Nullable l_2 jsonElement) {
        if (isJsonNull(jsonElement)) {
            return Live.Event.EMPTY;
        }

        final o_2 event = jsonElement.m();

        final String eventId = parseAsStringOrDefault(event.E("eventId"), "");

        final LiveMarket market = deserializeLiveMarket(event.E("market"));

        final LiveScoreboard liveScoreboard = deserializeLiveScoreboard(event.E("scoreboard"));

        final String status = parseAsStringOrDefault(event.E("status"), "");

        final String displayed = parseAsStringOrDefault(event.E("displayed"), "");

        return new Live.Event(eventId, market, liveScoreboard, status, displayed);
    }

    /**
     * Returns null, not an empty object, when "market" is absent, so consumers must null-check it.
     */
    @Nullable
    private LiveMarket deserializeLiveMarket(@Nullable l_2 jsonElement) {
        if (isJsonNull(jsonElement)) {
            return null;
        }

        final o_2 market = jsonElement.m();

        final String marketId = parseAsStringOrDefault(market.E("marketId"), "");

        final LiveMarket.LiveOutcome outcome = deserializeLiveOutcome(market.E("outcome"));
        final String status = parseAsStringOrDefault(market.E(STATUS), "");
        final String displayed = parseAsStringOrDefault(market.E(DISPLAYED), "");

        return new LiveMarket(marketId, outcome, status, displayed);
    }

    /**
     * Also returns null when "outcome" is absent, unlike the price below, which is never null.
     */
    @Nullable
    private LiveMarket.LiveOutcome deserializeLiveOutcome(@Nullable l_2 jsonElement) {
        if (isJsonNull(jsonElement)) {
            return null;
        }

        final o_2 outcome = jsonElement.m();

        final String outcomeId = parseAsStringOrDefault(outcome.E("outcomeId"), "");

        final LiveMarket.LivePrice price = deserializeLivePrice(outcome.E("price"));
        final String status = parseAsStringOrDefault(outcome.E(STATUS), "");
        final String displayed = parseAsStringOrDefault(outcome.E(DISPLAYED), "");

        return new LiveMarket.LiveOutcome(outcomeId, price, status, displayed);
    }

    /**
     * An absent price gives LivePrice.EMPTY. A present price lacking "lp_den" gets a denominator
     * of 0, so any division by it has to guard against zero.
     */
    @NonNull
    private LiveMarket.LivePrice deserializeLivePrice(@Nullable l_2 jsonElement) {
        if (isJsonNull(jsonElement)) {
            return LiveMarket.LivePrice.EMPTY;
        }

        final o_2 price = jsonElement.m();

        final int lpNum = parseAsIntOrDefault(price.E("lp_num"), 0);

        final int lpDen = parseAsIntOrDefault(price.E("lp_den"), 0);

        return new LiveMarket.LivePrice(lpNum, lpDen);
    }

    /**
     * Returns null when there is no scoreboard at all. Each of its three period lists is empty,
     * never null, when its key is absent.
     */
    @Nullable
    private LiveScoreboard deserializeLiveScoreboard(@Nullable l_2 jsonElement) {
        if (isJsonNull(jsonElement)) {
            return null;
        }

        final o_2 scoreboard = jsonElement.m();

        final List<LiveScoreboard.Period> all = deserializePeriods(scoreboard.E("ALL"));

        final List<LiveScoreboard.Period> subPeriod = deserializePeriods(scoreboard.E("SUBPERIOD"));

        final List<LiveScoreboard.Period> current = deserializePeriods(scoreboard.E("CURRENT"));

        return new LiveScoreboard(all, subPeriod, current);
    }

    /**
     * The caller has already skipped null entries, so the element here is known to be present and
     * is read straight as an object.
     */
    private LiveScoreboard.Period deserializePeriod(@NonNull l_2 jsonElement) {
        final o_2 period = jsonElement.m();

        final String periodValue  = parseAsStringOrDefault(period.E("value"), "");

        return new LiveScoreboard.Period(periodValue);
    }

    /**
     * Null array entries are skipped instead of becoming placeholders. A list may therefore be
     * shorter than its source array, and indexes do not line up with positions in the source.
     */
    private List<LiveScoreboard.Period> deserializePeriods(l_2 periods) {
        if (isJsonNull(periods)) {
            return Collections.emptyList();
        }

        final i_2 periodsJsonArray = periods.h();

        final int length = periodsJsonArray.size();

        final List<LiveScoreboard.Period> periodList = new ArrayList<>();

        for (int i = 0; i < length; i++) {

            final l_2 periodJsonElement = periodsJsonArray.B(i);

            if (isJsonNull(periodJsonElement)) {
                continue;
            }

            final LiveScoreboard.Period period = deserializePeriod(periodJsonElement);

            periodList.add(period);

        }

        return periodList;
    }


    /**
     * Unlike the other deserializers, there is no JSON-null check here, so the top-level element
     * must be an object.
     */
    @Override
    public Live deserialize(l_2 json, Type typeOfT, j_2 context) throws p_2 {

        final o_2 jsonObject = json.m();

        Live.Event event = deserializeEvent(jsonObject.E("event"));

        String eventType = parseAsStringOrDefault(jsonObject.E("type"), "");
        String publishedDate = parseAsStringOrDefault(jsonObject.E("publishedDate"), "");

        return new Live(event, eventType, publishedDate);
    }
}
