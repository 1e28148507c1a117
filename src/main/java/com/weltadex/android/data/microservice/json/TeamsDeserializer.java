/*
 * Builds a Teams pair from a JSON object, accepting either home/away keys or player_1/player_2
 * keys for the two sides. Each side that is found is parsed by one private helper that returns
 * Teams.Team.EMPTY for an absent value, and a side with neither key also becomes EMPTY. The two
 * sides are resolved independently, so mixed key styles in one message work.
 */
package com.weltadex.android.data.microservice.json;

import androidx.annotation.Nullable;

import com.weltadex.android.data.BaseDeserializer;
import com.weltadex.android.data.microservice.model.module.Teams;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * This class is responsible for parsing incoming json message with specific grammar and convert it to {@link Teams} objects.
 */
public class TeamsDeserializer extends BaseDeserializer<Teams> {

    /**
     * Alternative keys are checked only when the primary "home" or "away" key is missing.
     */
    private static final String HOME_ALTERNATIVE = "player_1";
    private static final String AWAY_ALTERNATIVE = "player_2";
    private static final String ID = "id";
    private static final String EVENT_ID = "eventId";
    private static final String SCORE = "score";
    private static final String CURRENT_POINTS = "currentPoints";
    private static final String HOME = "home";
    private static final String AWAY = "away";

    /**
     * Never returns null. A present team gets "" for its missing ids and its own numeric
     * fallbacks, while an absent one gets the shared EMPTY team.
     */
    private Teams.Team deserializeTeam(@Nullable JsonElement jsonElement) {
        if (isJsonNull(jsonElement)) {
            return Teams.Team.EMPTY;
        }

        final JsonObject jsonObject = jsonElement.getAsJsonObject();

        final String id = parseAsStringOrDefault(jsonObject.get(ID), "");

        final String eventId = parseAsStringOrDefault(jsonObject.get(EVENT_ID), "");

        // Score falls back to -1 while currentPoints falls back to 0. A team with no score key can
        // therefore be told from one scoring zero.
        final int score = parseAsIntOrDefault(jsonObject.get(SCORE), -1);

        final int currentPoints = parseAsIntOrDefault(jsonObject.get(CURRENT_POINTS), 0);

        return new Teams.Team(id, eventId, score, currentPoints);
    }

    @Override
    public Teams deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Unlike most sibling parsers, there is no JsonNull guard, so the input must be a JSON
        // object.
        JsonObject jsonObject = json.getAsJsonObject();

        final Teams.Team home;
        // has() tests only whether the key exists, so "home": null still wins and is passed to
        // deserializeTeam, which returns EMPTY. In that case "player_1" is not consulted. For
        // {"player_1":{...},"away":{...}}, home comes from player_1 and away from away.
        if (jsonObject.has(HOME)) {
            home = deserializeTeam(jsonObject.get(HOME));
        } else if (jsonObject.has(HOME_ALTERNATIVE)) {
            home = deserializeTeam(jsonObject.get(HOME_ALTERNATIVE));
        } else {
            home = Teams.Team.EMPTY;
        }

        final Teams.Team away;
        if (jsonObject.has(AWAY)) {
            away = deserializeTeam(jsonObject.get(AWAY));
        } else if (jsonObject.has(AWAY_ALTERNATIVE)) {
            away = deserializeTeam(jsonObject.get(AWAY_ALTERNATIVE));
        } else {
            away = Teams.Team.EMPTY;
        }

        return new Teams(home, away);
    }
}
