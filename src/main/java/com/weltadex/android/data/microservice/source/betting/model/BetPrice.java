/*
 * Gson model of a fractional price, with helpers that render it as a fraction or as decimal odds.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class BetPrice {

    @SerializedName("priceTypeRef")
    private TypeRef mTypeRef;

    @SerializedName("priceDen")
    private int mPriceDen;

    @SerializedName("priceNum")
    private int mPriceNum;

    public float getDecimal() {
        // Decimal odds are num/den + 1, rounded to two places: 5/2 gives 3.5 and 1/3 gives 1.33. A
        // zero denominator throws nothing, because float division yields infinity or NaN.
        final float decimal = (float) mPriceNum / (float) mPriceDen + 1;
        return Math.round(decimal * 100.0f) / 100.0f;
    }

    public String getDecimalAsString() {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.2f", getDecimal());
    }

    public String getFractionalAsString() {
        return mPriceNum + "/" + mPriceDen;
    }

    public int getPriceDen() {
        return mPriceDen;
    }

    public int getPriceNum() {
        return mPriceNum;
    }

    public TypeRef getTypeRef() {
        return mTypeRef;
    }

    public class TypeRef {
        @SerializedName("id")
        public String priceType;
    }
}
