/*
 * Converts a JSON outcome into an immutable Outcome by reading each key through BaseDeserializer
 * helpers with fallbacks. An optional racing-form sub-object is parsed by a private helper, and
 * the "prices" array is passed back to the Gson context for per-element Price parsing. A JSON null
 * returns the shared Outcome.EMPTY.
 */
package com.weltadex.android.data.microservice.json;

import androidx.annotation.Nullable;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.model.module.Price;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Outcome} objects.
 */
public class OutcomeDeserializer extends BaseDeserializer<Outcome> {

    /**
     * Returns null, not an empty form, when "racingFormOutcome" is absent, so consumers must
     * null-check. When the object is present, each of its six strings falls back to "" on its own.
     */
    @Nullable
    private Outcome.RacingForm deserializeRacingForm(JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return null;
        }

        final JsonObject jsonObject = jsonElement.getAsJsonObject();

        final String jockey = parseAsStringOrDefault(jsonObject.get("jockey"), "");
        final String trainer = parseAsStringOrDefault(jsonObject.get("trainer"), "");
        final String formGuide = parseAsStringOrDefault(jsonObject.get("formGuide"), "");
        final String silkName = parseAsStringOrDefault(jsonObject.get("silkName"), "");
        final String draw = parseAsStringOrDefault(jsonObject.get("draw"), "");
        // This runnerNumber belongs to the form object and is separate from the top-level
        // "runnerNumber" read in deserialize. Both are kept, and they need not agree.
        final String runnerNumber = parseAsStringOrDefault(jsonObject.get("runnerNumber"), "");

        return new Outcome.RacingForm(jockey, trainer, formGuide, silkName, draw, runnerNumber);
    }

    /**
     * Runs for each element of a Market's "outcomes" array when MarketDeserializer delegates
     * through the context. It reads independent keys and then makes one positional constructor
     * call.
     */
    @Override
    public Outcome deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return Outcome.EMPTY;
        }

        JsonObject jsonObject = json.getAsJsonObject();

        final String id = parseAsStringOrDefault(jsonObject.get("id"), "");

        final String marketId = parseAsStringOrDefault(jsonObject.get("marketId"), "");

        final String name = parseAsStringOrDefault(jsonObject.get("name"), "");

        final int displayOrder = parseAsIntOrDefault(jsonObject.get("displayOrder"), 0);

        // Read as an int with a 0 fallback, so a missing code cannot be told apart from a literal
        // 0 here.
        final int correctedOutcomeMeaningMinorCode = parseAsIntOrDefault(jsonObject.get("correctedOutcomeMeaningMinorCode"), 0);

        final String correctPriceType = parseAsStringOrDefault(jsonObject.get("correctPriceType"), "");

        final String runnerNumber = parseAsStringOrDefault(jsonObject.get("runnerNumber"), "");

        final String outcomeMeaningScores = parseAsStringOrDefault(jsonObject.get("outcomeMeaningScores"), "");

        final Outcome.RacingForm racingFormOutcome = deserializeRacingForm(jsonObject.get("racingFormOutcome"));
        // Each price is built by the context's Price handling. With PriceDeserializer that means a
        // JSON null element becomes Price.EMPTY, not a dropped entry.
        final List<Price> prices = parseAsListOrDefault(context, jsonObject.get("prices"), Price.class);
        final String outcomeStatusCode = parseAsStringOrDefault(jsonObject.get("outcomeStatusCode"), "");
        final String displayed = parseAsStringOrDefault(jsonObject.get("displayed"), "");

        return new Outcome(
                id,
                marketId,
                name,
                displayOrder,
                correctedOutcomeMeaningMinorCode,
                correctPriceType,
                runnerNumber,
                outcomeMeaningScores,
                racingFormOutcome,
                prices,
                outcomeStatusCode,
                displayed
        );
    }
}
