/*
 * Builds the dradalor channel request as a JSON object holding the access token and the fixed
 * channel value.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Dradalor request payload, reusing BetPlace's key names and its fixed channel value.
 */
public class DradalorSubscriber {

    final String mChannel;
    final String mToken;

    public DradalorSubscriber(String token) {
        this.mChannel = "z";
        this.mToken = token;
    }

    /**
     * Returns null only if JSONObject rejects a value; fetchFreebets then sends the event with
     * that null payload.
     */
    @Nullable
    public JSONObject toJson() {
        try {

            final JSONObject object = new JSONObject();

            object.put(BetPlace.TKNSTR, mToken);
            object.put(BetPlace.CHANNEL, mChannel);

            return object;
        } catch (JSONException e) {
            Timber.e(e);
            return null;
        }
    }
}
