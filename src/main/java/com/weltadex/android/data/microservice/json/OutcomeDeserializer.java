package com.weltadex.android.data.microservice.json;

import androidx.annotation.Nullable;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.model.module.Price;

import e8.j_2;
import e8.l_2;
import e8.o_2;
import e8.p_2;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Outcome} objects.
 */
public class OutcomeDeserializer extends BaseDeserializer<Outcome> {

    /**
     * Returns null when "racingFormOutcome" is absent, so only outcomes that carry form data get a
     * RacingForm, and callers must null-check it.
     */
    @Nullable
    private Outcome.RacingForm deserializeRacingForm(l_2 jsonElement) {
        if (isJsonNull(jsonElement)) {
            return null;
        }

        final o_2 jsonObject = jsonElement.m();

        final String jockey = parseAsStringOrDefault(jsonObject.E("jockey"), "");
        final String trainer = parseAsStringOrDefault(jsonObject.E("trainer"), "");
        final String formGuide = parseAsStringOrDefault(jsonObject.E("formGuide"), "");
        final String silkName = parseAsStringOrDefault(jsonObject.E("silkName"), "");
        final String draw = parseAsStringOrDefault(jsonObject.E("draw"), "");
        // runnerNumber appears both here and on the Outcome itself. The two are read from separate
        // keys and are not reconciled.
        final String runnerNumber = parseAsStringOrDefault(jsonObject.E("runnerNumber"), "");

        return new Outcome.RacingForm(jockey, trainer, formGuide, silkName, draw, runnerNumber);
    }

    /**
     * A JSON null gives Outcome.EMPTY. Missing scalar fields take the defaults "", 0 or false.
     */
    @Override
    public Outcome deserialize(l_2 json, Type typeOfT, j_2 context) throws p_2 {
        if (json.w()) {
            return Outcome.EMPTY;
        }

        o_2 jsonObject = json.m();

        final String id = parseAsStringOrDefault(jsonObject.E("id"), "");

        final String marketId = parseAsStringOrDefault(jsonObject.E("marketId"), "");

        final String name = parseAsStringOrDefault(jsonObject.E("name"), "");

        final int displayOrder = parseAsIntOrDefault(jsonObject.E("displayOrder"), 0);

        final int correctedOutcomeMeaningMinorCode = parseAsIntOrDefault(jsonObject.E("correctedOutcomeMeaningMinorCode"), 0);

        final String correctPriceType = parseAsStringOrDefault(jsonObject.E("correctPriceType"), "");

        final String runnerNumber = parseAsStringOrDefault(jsonObject.E("runnerNumber"), "");

        final String outcomeMeaningScores = parseAsStringOrDefault(jsonObject.E("outcomeMeaningScores"), "");

        final Outcome.RacingForm racingFormOutcome = deserializeRacingForm(jsonObject.E("racingFormOutcome"));
        // Prices are delegated through the context, so the deserializer registered for Price
        // builds each entry.
        final List<Price> prices = parseAsListOrDefault(context, jsonObject.E("prices"), Price.class);
        final String outcomeStatusCode = parseAsStringOrDefault(jsonObject.E("outcomeStatusCode"), "");
        final String displayed = parseAsStringOrDefault(jsonObject.E("displayed"), "");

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
