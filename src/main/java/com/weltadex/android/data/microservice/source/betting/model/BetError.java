/*
 * Holds the error a bet request got back, filled by Gson from the server's error object, with
 * defaults for missing fields. getCode gives UNKNOWN_CODE and getMessage and getSubErrorCode give
 * an empty string when their field is absent. isBetAvailable looks only at the sub-error code to
 * decide whether the selection can still be bet on.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BetError {

    @SerializedName("stake")
    private Stake mStake;
    @SerializedName("handicap")
    private String mHandicap;
    @SerializedName("price")
    private BetPrice mBetPrice;
    @SerializedName("code")
    private String mCode;
    @SerializedName("description")
    private String mErrorMessage;
    @SerializedName("subErrorCode")
    private String mSubErrorCode;

    /**
     * Used by BettingRepository when the payload cannot be parsed; only the message is set, so
     * getCode returns UNKNOWN_CODE.
     */
    public BetError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * No-argument constructor for Gson, which fills the fields by their serialized names.
     */
    public BetError() {

    }

    public BetPrice getBetPrice() {
        return mBetPrice;
    }

    public String getCode() {
        return mCode == null ? Code.UNKNOWN_CODE : mCode;
    }

    public String getHandicap() {
        return mHandicap;
    }

    public String getMessage() {
        return mErrorMessage == null ? "" : mErrorMessage;
    }

    public Stake getStake() {
        return mStake;
    }

    public String getSubErrorCode() {
        return mSubErrorCode == null ? "" : mSubErrorCode;
    }

    public boolean isBetAvailable() {
        final String subErrorCode = getSubErrorCode();
        // Only MARKET_SUSPENDED, OUTCOME_SUSPENDED and SELECTION_REMOVED make the bet unavailable.
        // Any other value returns true, including a missing one read as "" and also
        // SELECTION_SUSPENDED or EVENT_SUSPENDED.
        switch (subErrorCode) {
            case Code.MARKET_SUSPENDED:
            case Code.OUTCOME_SUSPENDED:
            case Code.SELECTION_REMOVED:
                return false;
            default:
                return true;
        }
    }

    /**
     * Source-retained annotation used to hold string constants, which are implicitly public static
     * final. UNKNOWN_CODE is the default from getCode, and three others drive isBetAvailable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {
        String UNKNOWN_CODE = "UNDEFINED";
        String PRICE_CHANGED = "PRICE_CHANGED";
        String STAKE_TOO_LOW = "STAKE_TOO_LOW";
        String STAKE_TOO_HIGH = "STAKE_TOO_HIGH";
        String STAKE_HIGH = "STAKE_HIGH";
        String STAKE_MISMATCH = "STAKE_MISMATCH";
        String INSUFFICIENT_FUNDS = "INSUFFICIENT_FUNDS";
        String SELECTION_SUSPENDED = "SELECTION_SUSPENDED";
        String MARKET_SUSPENDED = "MARKET_SUSPENDED";
        String OUTCOME_SUSPENDED = "OUTCOME_SUSPENDED";
        String INVALID_BET_DOCUMENT_ID = "INVALID_BET_DOCUMENT_ID";
        String ACCOUNT_SUSPENDED = "ACCOUNT_SUSPENDED";
        String ACCOUNT_NOT_ACTIVE = "ACCOUNT_NOT_ACTIVE";
        String BET_REJECTED = "BET_REJECTED";
        String UNAUTHORIZED_ACCESS = "UNAUTHORIZED_ACCESS";
        String PLACE_INVALID_ACCESS = "PLACE_INVALID_ACCESS_TOKEN";
        String EVENT_STARTED = "EVENT_STARTED";
        String EVENT_SUSPENDED = "EVENT_SUSPENDED";
        String SELECTION_REMOVED = "SELECTION_REMOVED";
        String LIVE_PRICE_UNAVAILABLE = "LIVE_PRICE_UNAVAILABLE";
        String PRIVATE_MARKET = "PRIVATE_MARKET";
        String OTHER_BETS_FAILED = "OTHER_BETS_FAILED";
        String BAD_PRICE = "BAD_PRICE";
        String EACHWAY_PRICE_CHANGE = "EACHWAY_PRICE_CHANGE";
        String EACHWAY_PLACES_CHANGE = "EACHWAY_PLACES_CHANGE";
        String EACHWAY_TERMS_CHANGE = "EACHWAY_TERMS_CHANGE";
        String HANDICAP_CHANGED = "HANDICAP_CHANGED";
        String INVALID_PRICE_VALUE = "INVALID_PRICE_VALUE";
        String BAD_DRADALOR = "BAD_DRADALOR_TOKEN";
        String WIN_PLACE_TERMS_CHANGED = "WIN_PLACE_TERMS_CHANGED";
        String INVALID_SCORECAST = "INVALID_SCORECAST";
        String EACH_WAY_TERMS_CHANGED = "EACH_WAY_TERMS_CHANGED";
    }
}
