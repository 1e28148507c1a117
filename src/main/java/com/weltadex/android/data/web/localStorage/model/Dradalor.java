/*
 * Holds one token and offer record as ten nullable strings. Gson fills it from the JSON keys named
 * in the annotations, and Android passes it between components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the fields in the same order, because Parcel reads are positional.
 * CREATOR rebuilds instances through that constructor, and toString prints all ten fields.
 */
package com.weltadex.android.data.web.localStorage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Dradalor implements Parcelable {

    /**
     * Gson maps the "dradalor"-prefixed JSON keys to these shorter field names, so renaming a field
     * is safe but changing an annotation value breaks deserialization.
     */
    @SerializedName("dradalorTokenId")
    public String tokenId;
    @SerializedName("dradalorOfferId")
    public String offerId;
    @SerializedName("dradalorOfferName")
    public String offerName;
    @SerializedName("dradalorOfferDesc")
    public String offerDesc;
    @SerializedName("dradalorTokenDisplayText")
    public String tokenDisplayText;
    @SerializedName("dradalorTokenValue")
    public String tokenValue;
    @SerializedName("dradalorAmountRedeemed")
    public String amountRedeemed;
    @SerializedName("dradalorTokenType")
    public String tokenType;
    @SerializedName("dradalorOfferType")
    public String offerType;
    /**
     * The expiry date stays as the raw JSON string and nothing here parses or checks it.
     */
    @SerializedName("dradalorTokenExpiryDate")
    public String dradaLorTokenExpiryDate;

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, so no file descriptors need flagging.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Moving one
        // line would put, for example, offerName into offerId when the object is rebuilt.
        parcel.writeString(tokenId);
        parcel.writeString(offerId);
        parcel.writeString(offerName);
        parcel.writeString(offerDesc);
        parcel.writeString(tokenDisplayText);
        parcel.writeString(tokenValue);
        parcel.writeString(amountRedeemed);
        parcel.writeString(tokenType);
        parcel.writeString(offerType);
        parcel.writeString(dradaLorTokenExpiryDate);
    }

    /**
     * Reads the strings back in writeToParcel's order, and null strings come back as null. A new
     * field has to be added at the same position in both methods.
     */
    protected Dradalor(Parcel in) {
        tokenId = in.readString();
        offerId = in.readString();
        offerName = in.readString();
        offerDesc = in.readString();
        tokenDisplayText = in.readString();
        tokenValue = in.readString();
        amountRedeemed = in.readString();
        tokenType = in.readString();
        offerType = in.readString();
        dradaLorTokenExpiryDate = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild Dradalor instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Dradalor> CREATOR = new Parcelable.Creator<Dradalor>() {
        @Override
        public Dradalor createFromParcel(Parcel in) {
            return new Dradalor(in);
        }

        @Override
        public Dradalor[] newArray(int size) {
            return new Dradalor[size];
        }
    };

    @Override
    public String toString() {
        // Null fields appear inside the quotes as the text null, so an unset field and a literal
        // "null" value print alike.
        return "Dradalor{" +
                "tokenId='" + tokenId + '\'' +
                ", offerId='" + offerId + '\'' +
                ", offerName='" + offerName + '\'' +
                ", offerDesc='" + offerDesc + '\'' +
                ", tokenDisplayText='" + tokenDisplayText + '\'' +
                ", tokenValue='" + tokenValue + '\'' +
                ", amountRedeemed='" + amountRedeemed + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", offerType='" + offerType + '\'' +
                ", dradaLorTokenExpiryDate='" + dradaLorTokenExpiryDate + '\'' +
                '}';
    }
}
