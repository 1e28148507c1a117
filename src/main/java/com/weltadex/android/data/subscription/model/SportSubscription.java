/*
 * SportSubscription describes a push subscription for one event: the event ID, a token, the
 * platform, the app version and the set of notification types. Gson serializes it to the
 * subscription API, and it also travels through Android Parcels. Instances are built through
 * Builder, because the field constructor is package-private. writeToParcel and the Parcel
 * constructor must keep the same field order. Type and SportType are source-only marker
 * annotations next to the string constants for notification types and sports.
 */
package com.weltadex.android.data.subscription.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import androidx.collection.ArraySet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class SportSubscription implements Parcelable
{
    /**
     * This annotation has no members and is dropped after compilation, so it adds no checking at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
    }

    public static final String TYPE_KICK_OFF = "kick_off";
    public static final String TYPE_GOAL = "goals";
    public static final String TYPE_NON_RUNNER = "non_runner";
    public static final String TYPE_GOING_DOWN = "going_down";
    public static final String TYPE_CARD = "cards";
    public static final String TYPE_STREAM = "stream_starting";
    public static final String TYPE_PERIOD = "periods";
    public static final String TYPE_RESULTS = "results";
    public static final String TYPE_RACE_OFF = "race_off";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SportType
    {
    }

    public static final String SPORT_TYPE_GREYHOUND = "greyhound";
    public static final String SPORT_TYPE_HORSE_RACING = "horseracing";
    public static final String SPORT_TYPE_FOOTBALL = "football";

    /**
     * These are string IDs, so they must be compared as text.
     */
    public static final String CATEGORY_ID_GREYHOUND = "19";
    public static final String CATEGORY_ID_HORSE_RACING = "21";

    public static final String IGAMEMEDIA_PROVIDER = "iGameMedia";

    public static final Parcelable.Creator<SportSubscription> CREATOR = new Parcelable.Creator<SportSubscription>()
    {
        @Override
        public SportSubscription createFromParcel(Parcel source)
        {
            return new SportSubscription(source);
        }

        @Override
        public SportSubscription[] newArray(int size)
        {
            return new SportSubscription[size];
        }
    };

    @SerializedName("eventId")
    private String eventId;

    @SerializedName("token")
    private String token;

    /**
     * No constructor or builder method sets this field. It stays "android" except when read back
     * from a Parcel.
     */
    @SerializedName("platform")
    private String platform = "android";

    /**
     * The field is boxed, but the constructor takes an int. build() therefore needs a non-null
     * setAppVersionInt, or unboxing throws a NullPointerException.
     */
    @SerializedName("appVersionInt")
    private Integer appVersionInt;

    @SerializedName("types")
    private Set<String> types;

    SportSubscription(String eventId, String token, Set<String> types, int appVersionInt)
    {
        this.eventId = eventId;
        this.token = token;
        this.types = types;
        this.appVersionInt = appVersionInt;
    }

    @Override
    public String toString()
    {
        // This calls toString on types, so it requires a non-null set.
        return "eventId = " + eventId + "\n" +
                "platform = " + platform + "\n" +
                "token = " + token + "\n" +
                "types = " + types.toString() + "\n" +
                "appVersionInt = " + appVersionInt.toString();
    }

    public String getEventId()
    {
        return eventId;
    }

    public String getToken()
    {
        return token;
    }

    public Set<String> getTypes()
    {
        return types;
    }

    public boolean hasTypes()
    {
        // This returns false for the builder's default empty set. A null set from setTypes(null)
        // would throw here.
        return !types.isEmpty();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The fields are written in the order eventId, platform, token, types, appVersionInt. The
        // Parcel constructor reads them back in exactly this order, so changing one order without
        // the other misassigns the fields.
        dest.writeString(this.eventId);
        dest.writeString(this.platform);
        dest.writeString(this.token);
        // The set is copied into a list because Parcel writes lists. Element order follows the
        // set's iteration order.
        dest.writeStringList(new ArrayList<>(this.types));
        dest.writeInt(this.appVersionInt);
    }

    protected SportSubscription(Parcel in)
    {
        this.eventId = in.readString();
        this.platform = in.readString();
        this.token = in.readString();
        // Whatever Set type was used originally, the value comes back as an ArraySet, and any
        // duplicate strings collapse into one.
        this.types = new ArraySet<>(in.createStringArrayList());
        this.appVersionInt = in.readInt();
    }

    public static class Builder
    {
        private String mEventId;
        private String mToken;
        /**
         * The default is an immutable empty set, so a build without setTypes gives hasTypes() ==
         * false.
         */
        private Set<String> mTypes = Collections.emptySet();
        private Integer appVersionInt;

        public Builder setAppVersionInt(Integer appVersionInt)
        {
            this.appVersionInt = appVersionInt;
            return this;
        }

        public Builder setEventId(String eventId)
        {
            this.mEventId = eventId;
            return this;
        }

        public Builder setToken(String token)
        {
            this.mToken = token;
            return this;
        }


        public Builder setTypes(Set<String> types)
        {
            this.mTypes = types;
            return this;
        }

        /**
         * The set passed to setTypes is stored as given, not copied.
         */
        public SportSubscription build()
        {
            return new SportSubscription(mEventId, mToken, mTypes, appVersionInt);
        }
    }
}
