/*
 * Builds the subscribe request for one outcome as {"outcomeIds":[id],"selectionType":"simple"};
 * for id 123 that is {"outcomeIds":[123],"selectionType":"simple"}.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BetSubscriber {

    private final static String OUTCOME_IDS = "outcomeIds";
    private final static String SELECTION_TYPE = "selectionType";
    private static final String SIMPLE_TYPE = "simple";
    private final Long mOutcomeId;

    public BetSubscriber(Long outcomeId) {
        this.mOutcomeId = outcomeId;
    }

    /**
     * Returns null only when JSONObject raises JSONException, and BettingRepository passes the
     * result on without checking it.
     */
    @Nullable
    public JSONObject toJson() {
        try {
            final JSONObject object = new JSONObject();
            final JSONArray array = new JSONArray();
            array.put(mOutcomeId);
            object.put(OUTCOME_IDS, array);
            object.put(SELECTION_TYPE, SIMPLE_TYPE);
            return object;
        } catch (JSONException e) {
            Timber.e(e);
            return null;
        }
    }
}
