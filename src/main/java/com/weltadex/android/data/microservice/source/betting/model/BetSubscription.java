/*
 * Gson model of a subscription update that holds the event data and the current selection price.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import com.weltadex.android.data.microservice.model.module.Datum;
import com.weltadex.android.data.microservice.model.module.Market;
import com.weltadex.android.data.microservice.model.module.Outcome;
import com.weltadex.android.data.microservice.model.module.Price;
import com.google.gson.annotations.SerializedName;

public class BetSubscription {


    @SerializedName("event")
    private Datum mDatum;
    @SerializedName("selectionPrice")
    private Price mPrice;

    /**
     * Takes the first outcome of the first market and returns a new Outcome carrying mPrice as its
     * current price. This method and getMarket throw on an instance whose isEmpty() is true, so
     * check that first.
     */
    public Outcome getOutcome() {
        final Outcome outcome = new Outcome(getMarket().getOutcome(0));
        outcome.setCurrentPrice(mPrice);
        return outcome;
    }

    public static BetSubscription empty() {
        return new BetSubscription();
    }

    public Market getMarket() {
        return mDatum.getMarket(0);
    }

    public boolean isEmpty() {
        return mDatum == null;
    }

    public void setPriceFormat(String priceFormat) {
        getOutcome().setPriceFormat(priceFormat);
    }
}
