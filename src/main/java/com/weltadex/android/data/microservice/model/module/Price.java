/*
 * Holds one price as a fraction (numerator over denominator) and a decimal, plus type, id, active
 * flag and order. equals and hashCode use only the three numbers, so prices that differ just in id
 * or type compare equal. A price whose three numbers are all zero counts as empty, which Outcome
 * uses to keep placeholders out of its history. Builder fills the type and numbers and builds
 * through the four-argument constructor.
 */
package com.weltadex.android.data.microservice.model.module;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class Price {
    /**
     * All numbers are zero, so isEmpty is true.
     */
    public static final Price EMPTY = new Price("",false, 0,
            "", 0, 0, 0);

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Type.EMPTY, Type.LP, Type.SP})
    public @interface Type {
        String EMPTY = "";
        String LP = "LP";
        String SP = "SP";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Format.DECIMAL, Format.FRACTIONAL})
    public @interface Format {
        String DECIMAL = "dec";
        String FRACTIONAL = "frac";
    }

    private String id;
    private boolean isActive;
    private int displayOrder;
    private String type;
    private int priceNum;
    private int priceDen;
    private float priceDec;

    /**
     * Numbers stay zero, so a price built this way is empty.
     */
    public Price(String type) {
        this.type = type;
    }

    public Price(String type, int num, int den, float dec) {
        this.type = type;
        this.priceNum = num;
        this.priceDen = den;
        this.priceDec = dec;
    }

    public Price(String id, boolean isActive, int displayOrder, String type, int num, int den, float dec) {
        this.id = id;
        this.isActive = isActive;
        this.displayOrder = displayOrder;
        this.type = type;
        this.priceNum = num;
        this.priceDen = den;
        this.priceDec = dec;
    }

    public float getDecimal() {
        return priceDec;
    }

    public String getDecimalAsString() {
        // Two decimals in the device locale: 2.5 becomes "2.50", or "2,50" where a comma is the
        // separator.
        return String.format(Locale.getDefault(), "%.2f", priceDec);
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getFractionalAsString() {
        // Builds "num/den", for example "5/2"; an empty price gives "0/0".
        return priceNum + "/" + priceDen;
    }

    public int getFractionalDen() {
        return priceDen;
    }

    public int getFractionalNum() {
        return priceNum;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isEmpty(){
        return this.priceNum == 0 &&
                this.priceDen == 0 &&
                this.priceDec == 0;
    }

    @Override
    public String toString() {
        return "Price{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", priceNum=" + priceNum +
                ", priceDen=" + priceDen +
                ", priceDec='" + priceDec + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Price price = (Price) o;
        // The float is widened to double for Double.compare, so NaN equals NaN while 0.0 and -0.0
        // differ.
        return priceNum == price.priceNum &&
                priceDen == price.priceDen &&
                Double.compare(price.priceDec, priceDec) == 0;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Hashes the same three numbers as equals, widening the decimal to double bits, so equal
        // prices always hash the same.
        result = priceNum;
        result = 31 * result + priceDen;
        temp = Double.doubleToLongBits(priceDec);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Fields never set stay null or zero, so create() with no setters yields an empty price with a
     * null type.
     */
    public static final class Builder {
        private String mPriceType;
        private int mPriceNum;
        private int mPriceDen;
        private float mPriceDec;

        public Price create() {
            return new Price(mPriceType, mPriceNum, mPriceDen, mPriceDec);
        }

        public Builder setDec(float priceDec) {
            this.mPriceDec = priceDec;
            return this;
        }

        public Builder setDen(int priceDen) {
            this.mPriceDen = priceDen;
            return this;
        }

        public Builder setNum(int priceNum) {
            this.mPriceNum = priceNum;
            return this;
        }

        public Builder setType(String priceType) {
            this.mPriceType = priceType;
            return this;
        }
    }
}
