/*
 * Immutable pair of a variant and a URL that can be compared, hashed, printed and passed through
 * an Android Parcel. Equality and hashing both use the two fields and allow nulls, so two
 * instances holding the same strings, including both null, are equal and share a hash.
 */
package com.weltadex.android.data.endpoint.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Java Bean for consuming available endpoints.
 */
public class Endpoint implements Parcelable {

    public final String variant;

    public final String url;

    public Endpoint(String variant, String url) {
        this.variant = variant;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Endpoint endpoint = (Endpoint) o;

        // Null-safe comparison: a null variant only matches another null variant, and the url is
        // compared the same way below.
        if (variant != null ? !variant.equals(endpoint.variant) : endpoint.variant != null) {
            return false;
        }
        return url != null ? url.equals(endpoint.url) : endpoint.url == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash that counts null as 0; for example, with both fields null
        // the result is 31*0+0 = 0.
        int result = variant != null ? variant.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below, which is
        // variant first and then url.
        dest.writeString(this.variant);
        dest.writeString(this.url);
    }

    protected Endpoint(Parcel in) {
        this.variant = in.readString();
        this.url = in.readString();
    }

    public static final Creator<Endpoint> CREATOR = new Creator<Endpoint>() {
        @Override
        public Endpoint createFromParcel(Parcel source) {
            return new Endpoint(source);
        }

        @Override
        public Endpoint[] newArray(int size) {
            return new Endpoint[size];
        }
    };

    @Override
    public String toString() {
        return "Endpoint{" +
                "variant='" + variant + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
