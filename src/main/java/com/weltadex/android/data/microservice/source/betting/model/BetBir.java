/*
 * Gson target for the bir payload; empty() gives confirmationExpectedAt 0.
 */
package com.weltadex.android.data.microservice.source.betting.model;

public class BetBir {

    public int confirmationExpectedAt;

    public static BetBir empty() {
        return new BetBir();
    }
}
