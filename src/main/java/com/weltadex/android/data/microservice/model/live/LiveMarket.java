/*
 * Models the market part of a live update: a market id plus at most one outcome, whose price is
 * held as a fractional numerator and denominator. The market and the outcome each inherit status
 * and displayed codes from Status, so each level carries its own status. LivePrice derives a
 * decimal price from the fraction.
 */
package com.weltadex.android.data.microservice.model.live;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltadex.android.data.microservice.model.Status;

/**
 * Class that models live update for a particular Market entity
 **/
public class LiveMarket extends Status {

    @Nullable private LiveOutcome mLiveOutcome;
    @NonNull  private String mMarketId;

    public LiveMarket(
            @NonNull final String mMarketId,
            @Nullable final LiveOutcome mOutcome,
            @NonNull final String status,
            @NonNull final String displayed) {
        super(status, displayed);
        this.mMarketId = mMarketId;
        this.mLiveOutcome = mOutcome;
    }

    public String getId() {
        return mMarketId;
    }

    public LiveOutcome getOutcome() {
        return mLiveOutcome;
    }

    @Override
    public String toString() {
        // Omits the market id and the inherited status fields, so only the outcome appears.
        return "Market{" +
                "outcome=" + mLiveOutcome +
                '}';
    }

    /**
     * Class that models Outcome for a Market.
     */
    public static class LiveOutcome extends Status {
        @NonNull private String outcomeId;
        @NonNull private LivePrice price;

        public LiveOutcome(
                @NonNull final String outcomeId,
                @NonNull final LivePrice price,
                @NonNull final String status,
                @NonNull final String displayed) {

            super(status, displayed);
            this.outcomeId = outcomeId;
            this.price = price;
        }

        @NonNull
        public String getId() {
            return outcomeId;
        }

        @NonNull
        public LivePrice getLivePrice() {
            return price;
        }

        @Override
        public String toString() {
            return "Outcome{" +
                    "outcomeId='" + outcomeId + '\'' +
                    ", price=" + price +
                    ", status='" + status + '\'' +
                    ", displayed='" + displayed + '\'' +
                    '}';
        }
    }

    /**
     * Class that models Price for an outcome.
     */
    public static class LivePrice {
        private int lpNum;
        private int lpDen;

        /**
         * Zero over zero: getDecimal computes NaN, Math.round of NaN gives 0, so the result is
         * 0.0.
         */
        public static final LivePrice EMPTY = new LivePrice(0, 0);


        public LivePrice(final int lpNum, final int lpDen) {
            this.lpNum = lpNum;
            this.lpDen = lpDen;
        }

        /**
         * The decimal price is the fraction plus one, rounded to two places. For 5/2: 2.5 + 1 =
         * 3.5, times 100 is 350, divided by 100 gives 3.5. For 1/3: 1.3333 gives 133.33, rounded
         * to 133, so 1.33. Float division means a zero denominator yields infinity or NaN rather
         * than an exception.
         */
        public float getDecimal() {
            return Math.round(
                    (((float) getFractionalNum() / (float) getFractionalDen()) + 1.0F) * 100.0F)
                    / 100.0F;
        }

        public int getFractionalDen() {
            return lpDen;
        }

        public int getFractionalNum() {
            return lpNum;
        }

        @Override
        public String toString() {
            return "Price{" +
                    "lpNum='" + lpNum + '\'' +
                    ", lpDen='" + lpDen + '\'' +
                    '}';
        }
    }
}
