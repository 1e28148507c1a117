/*
 * Holds one bet request built through Builder and turns it into the JSONObject that
 * BettingRepository.placeBet sends. toJson writes currency, price, stake, token, win type and a
 * fixed channel, plus a nested dradalor object only when one was set. The outcome name is not sent
 * and is kept only for getOutcomeName. The nested Dradalor class copies the id and value of a
 * freebets Dradalor into its own serializable form.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BetPlace {


    /**
     * The key names are package-private so DradalorSubscriber can reuse CHANNEL and TKNSTR.
     */
    final static String CHANNEL = "channel";
    final static String PRICE = "price";
    final static String TKNSTR = "token";
    final static String WIN_TYPE = "winType";

    final static String CURRENCY = "currency";
    final static String STAKE = "stake";

    final static String DRADALOR = "dradalor";
    static final String EMPTY_STAKE = "0";

    private final String mChannel;

    private final String mCurrency;
    private final String mPrice;
    private final String mStake;
    private final String mToken;
    private final String mWinType;
    private final String mOutcomeName;
    @Nullable
    private final Dradalor mDradalor;

    /**
     * Package-private, so instances come from Builder.build(); no field is checked here.
     */
    BetPlace(String mCurrency,
             String mPrice,
             String mStake,
             String mToken,
             String mWinType,
             String mOutcomeName,
             @Nullable Dradalor mDradalor) {

        this.mChannel = "z";

        this.mCurrency = mCurrency;
        this.mPrice = mPrice;
        this.mStake = mStake;
        this.mToken = mToken;
        this.mWinType = mWinType;
        this.mOutcomeName = mOutcomeName;
        this.mDradalor = mDradalor;
    }

    /**
     * A stake that is null makes isEmpty() throw; an empty stake is sent as "0", for example when
     * the whole bet is a dradalor. Returns null only if JSONObject rejects a value.
     */
    public JSONObject toJson() {
        try {
            final JSONObject result = new JSONObject();
            // For currency GBP, price 5/2, an empty stake and win type WIN, the object holds those
            // values with stake 0, plus the token and the fixed channel.
            result.put(CURRENCY, mCurrency);
            result.put(PRICE, mPrice);
            result.put(STAKE, mStake.isEmpty() ? EMPTY_STAKE : mStake);
            result.put(TKNSTR, mToken);
            result.put(WIN_TYPE, mWinType);
            result.put(CHANNEL, mChannel);
            // The dradalor key is left out entirely when no dradalor is set, rather than being sent
            // as null.
            if (mDradalor != null) {
                result.put(DRADALOR, mDradalor.toJson());
            }
            return result;
        } catch (JSONException e) {
            Timber.e(e);
            return null;
        }
    }

    public String getOutcomeName() {
        return mOutcomeName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getStake() {
        return mStake;
    }


    /**
     * Request-side copy of a dradalor: its id goes under "id" and its stake under the shared
     * "stake" key, giving {"id":..., "stake":...}.
     */
    static final class Dradalor {

        private final String mId;
        private final String mStake;
        private static final String ID = "id";

        public Dradalor(String id, String stake) {
            mId = id;
            mStake = stake;
        }

        /**
         * Private but callable from BetPlace.toJson, since an outer class may use private members
         * of its nested class; its JSONException is caught there.
         */
        private JSONObject toJson() throws JSONException {
            final JSONObject result = new JSONObject();
            result.put(ID, mId);
            result.put(STAKE, mStake);
            return result;
        }
    }

    /**
     * Every setter returns the builder for chaining. build() does no checks, so an unset field
     * reaches BetPlace as null.
     */
    public static final class Builder {

        private String mBppToken;
        private String mCurrency;
        private String mOutcomeName;
        private String mPrice;
        private String mStake;
        private String mWinType;
        private Dradalor mDradalor;

        public BetPlace build() {
            return new BetPlace(mCurrency, mPrice, mStake, mBppToken, mWinType, mOutcomeName, mDradalor);
        }

        /**
         * Stored as the request's token and written under the "token" key.
         */
        public Builder setBppToken(String bppToken) {
            mBppToken = bppToken;
            return this;
        }

        public Builder setCurrency(String currency) {
            mCurrency = currency;
            return this;
        }

        /**
         * A null argument keeps any dradalor set earlier instead of clearing it.
         */
        public Builder setDradalor(@Nullable com.weltadex.android.data.freebets.Dradalor dradalor) {
            if (dradalor != null) {
                // The value of the freebets dradalor becomes the stake of the nested one.
                mDradalor = new Dradalor(dradalor.getId(), dradalor.getValue());
            }
            return this;
        }

        public Builder setOutcomeName(String outcomeName) {
            mOutcomeName = outcomeName;
            return this;
        }

        public Builder setPrice(String price) {
            mPrice = price;
            return this;
        }

        public Builder setStake(String stake) {
            mStake = stake;
            return this;
        }

        public Builder setWinType(String winType) {
            mWinType = winType;
            return this;
        }
    }

    /**
     * getType() returns the same text as the constant's name, which is the string that can be
     * passed to setWinType.
     */
    public enum WinType {
        WIN("WIN"),
        EACH_WAY("EACH_WAY");

        String type;
        WinType(String type) {
            this.type = type;
        }

        public String getType(){
            return this.type;
        }
    }
}
