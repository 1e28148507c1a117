/*
 * Gson model of the session-open payload; only its id is read, and the id stays null on a default
 * instance.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import com.google.gson.annotations.SerializedName;

public class BetSession {
    @SerializedName("id")
    private String mId;

    public String getId() {
        return mId;
    }
}
