/*
 * Holds an account's profile, balance, currency and session values. It is built through Builder,
 * the package-private all-field constructor or empty(), and Android passes it between components
 * as a Parcelable. Most values stay as raw strings, and several getters turn them into typed
 * values with defaults: login time and session limit parse to numbers and give 0 on blank or bad
 * input, while name, currency, currency symbol and price format fall back to fixed values. Login
 * state depends only on the session token. Only balance, balance visibility and price format can
 * change after construction.
 */
package com.weltadex.android.data.web.localStorage.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Class to hold details of a user.
 */
public class User implements Parcelable {

    /**
     * Currency codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Currency {
        /**
         * These are implicitly public static final String constants. The SOURCE retention keeps
         * the annotation out of compiled classes, and getCurrency's null fallback is the same text
         * as UAH.
         */
        String GBP = "GBP";
        String USD = "USD";
        String EUR = "EUR";
        String SEK = "SEK";
        String UAH = "UAH";
    }

    /**
     * Compares all twenty fields. Strings use Objects.equals, so two nulls match. The balance uses
     * Float.compare, so NaN equals NaN but 0.0f and -0.0f differ. hashCode covers the same fields
     * and must change together with this method.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain User.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        User user = (User) o;
        return Float.compare(user.mBalance, mBalance) == 0 &&
                mIsBalanceVisible == user.mIsBalanceVisible &&
                Objects.equals(mName, user.mName) &&
                Objects.equals(mFirstName, user.mFirstName) &&
                Objects.equals(mLastName, user.mLastName) &&
                Objects.equals(mEmail, user.mEmail) &&
                Objects.equals(mPendingWithdrawals, user.mPendingWithdrawals) &&
                Objects.equals(mAdvertiser, user.mAdvertiser) &&
                Objects.equals(mCardNumber, user.mCardNumber) &&
                Objects.equals(mCountryCode, user.mCountryCode) &&
                Objects.equals(mCurrencySymbol, user.mCurrencySymbol) &&
                Objects.equals(mCurrency, user.mCurrency) &&
                Objects.equals(mPriceFormat, user.mPriceFormat) &&
                Objects.equals(mPlayerCode, user.mPlayerCode) &&
                Objects.equals(mPostCode, user.mPostCode) &&
                Objects.equals(mVipLevel, user.mVipLevel) &&
                Objects.equals(mSessionTkn, user.mSessionTkn) &&
                Objects.equals(mBppToken, user.mBppToken) &&
                Objects.equals(mPreviousLoginTime, user.mPreviousLoginTime) &&
                Objects.equals(mSessionLimit, user.mSessionLimit);
    }

    /**
     * Parses the stored string as a decimal long, so "12345" gives 12345. Null or an empty string
     * gives 0 without logging. Text such as "abc" or "1.5" throws NumberFormatException, which is
     * logged through Timber before 0 is returned.
     */
    public long getPreviousLoginTime() {
        try {
            return !TextUtils.isEmpty(mPreviousLoginTime) ?
                    Long.parseLong(mPreviousLoginTime) : 0L;
        } catch (NumberFormatException ex) {
            Timber.e(ex);
            return 0;
        }
    }

    /**
     * Setting a Calendar to the millisecond value and reading it back returns the same number. The
     * UTC zone does not affect epoch milliseconds, so the result equals getPreviousLoginTime().
     */
    public long getPreviousLoginTimeInMillis() {
        Calendar savedTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        savedTimeCalendar.setTimeInMillis(getPreviousLoginTime());
        return savedTimeCalendar.getTimeInMillis();
    }

    /**
     * Get users preferred odds format.
     * @return - odds format, "frac" when none is set.
     */
    public String getPriceFormat() {
        // An empty string counts as unset, the same as null. The field itself keeps the raw value,
        // so equals and the parcel still see the difference between null and "".
        if (mPriceFormat == null || mPriceFormat.isEmpty()) {
            return "frac";
        }
        return mPriceFormat;
    }

    /**
     * Uses the same rules as getPreviousLoginTime, but with int range: "30" gives 30. A value
     * beyond int range, such as "3000000000", throws inside parseInt and is logged, then 0 is
     * returned.
     */
    public int getSessionLimit() {
        try {
            return !TextUtils.isEmpty(mSessionLimit) ? Integer.parseInt(mSessionLimit) : 0;
        } catch (NumberFormatException ex) {
            Timber.e(ex);
            return 0;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty fields that equals compares, so equal users hash alike. The boxed
        // Float hashes through floatToIntBits, which agrees with Float.compare on NaN and signed
        // zero.
        return Objects.hash(mName, mFirstName, mLastName, mEmail, mBalance, mPendingWithdrawals, mAdvertiser, mCardNumber,
                mCountryCode, mCurrencySymbol, mCurrency, mPriceFormat, mPlayerCode, mPostCode, mVipLevel, mSessionTkn,
                mBppToken, mPreviousLoginTime, mSessionLimit, mIsBalanceVisible);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor read for read. One field out of place
        // shifts every later value, and mixing the float or byte with the strings corrupts the
        // rest of the parcel.
        dest.writeString(this.mName);
        dest.writeString(this.mFirstName);
        dest.writeString(this.mLastName);
        dest.writeString(this.mEmail);
        dest.writeFloat(this.mBalance);
        dest.writeString(this.mPendingWithdrawals);
        dest.writeString(this.mAdvertiser);
        dest.writeString(this.mCardNumber);
        dest.writeString(this.mCountryCode);
        dest.writeString(this.mCurrencySymbol);
        dest.writeString(this.mCurrency);
        dest.writeString(this.mPriceFormat);
        dest.writeString(this.mPlayerCode);
        dest.writeString(this.mPostCode);
        dest.writeString(this.mVipLevel);
        dest.writeString(this.mSessionTkn);
        dest.writeString(this.mBppToken);
        dest.writeString(this.mPreviousLoginTime);
        dest.writeString(this.mSessionLimit);
        // The boolean travels as a byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.mIsBalanceVisible ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in writeToParcel's exact sequence: eighteen strings with the float after
     * the fourth string and the visibility byte last.
     */
    protected User(Parcel in) {
        this.mName = in.readString();
        this.mFirstName = in.readString();
        this.mLastName = in.readString();
        this.mEmail = in.readString();
        this.mBalance = in.readFloat();
        this.mPendingWithdrawals = in.readString();
        this.mAdvertiser = in.readString();
        this.mCardNumber = in.readString();
        this.mCountryCode = in.readString();
        this.mCurrencySymbol = in.readString();
        this.mCurrency = in.readString();
        this.mPriceFormat = in.readString();
        this.mPlayerCode = in.readString();
        this.mPostCode = in.readString();
        this.mVipLevel = in.readString();
        this.mSessionTkn = in.readString();
        this.mBppToken = in.readString();
        this.mPreviousLoginTime = in.readString();
        this.mSessionLimit = in.readString();
        this.mIsBalanceVisible = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild a User, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private String mName;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private float mBalance;
    private String mPendingWithdrawals;
    private String mAdvertiser;
    private String mCardNumber;
    private String mCountryCode;
    private String mCurrencySymbol;
    private String mCurrency;
    private String mPriceFormat;
    private String mPlayerCode;
    private String mPostCode;
    private String mVipLevel;
    private String mSessionTkn;
    private String mBppToken;
    /**
     * Kept as a string and parsed to a long only when getPreviousLoginTime is called.
     */
    private String mPreviousLoginTime;
    /**
     * Kept as a string and parsed to an int only when getSessionLimit is called.
     */
    private String mSessionLimit;
    private boolean mIsBalanceVisible;

    /**
     * Package-private, so code outside this package gets instances only from Builder, empty() or a
     * Parcel. Builder.create relies on this exact parameter order. Most parameters are strings, so
     * swapping two of them still compiles.
     */
    User(String name, String firstname, String lastname, String email, float balance,
               String pendingWithdrawals, String advertiser, String cardNumber, String countryCode,
               String currencySymbol, String currency, String priceFormat, String playerCode,
               String postCode, String vipLevel, String sessionTkn, String bppToken,
               String previousLoginTime, String sessionLimit, boolean isBalanceVisible) {

        this.mName = name;
        this.mFirstName = firstname;
        this.mLastName = lastname;
        this.mEmail = email;
        this.mBalance = balance;
        this.mPendingWithdrawals = pendingWithdrawals;
        this.mAdvertiser = advertiser;
        this.mCardNumber = cardNumber;
        this.mCountryCode = countryCode;
        this.mCurrencySymbol = currencySymbol;
        this.mCurrency = currency;
        this.mPriceFormat = priceFormat;
        this.mPlayerCode = playerCode;
        this.mPostCode = postCode;
        this.mVipLevel = vipLevel;
        this.mSessionTkn = sessionTkn;
        this.mBppToken = bppToken;
        this.mPreviousLoginTime = previousLoginTime;
        this.mSessionLimit = sessionLimit;
        this.mIsBalanceVisible = isBalanceVisible;
    }

    private User() {}

    /**
     * Every field is null, 0 or false. The result reports isEmpty() true and isLoggedIn() false,
     * getName() gives "undefined", and getCurrency() gives "UAH".
     */
    public static User empty() {
        return new User();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdvertiser() {
        return mAdvertiser;
    }

    public float getBalance() {
        return mBalance;
    }

    public String getBalanceWithCurrencySymbol() {
        // Locale.UK fixes '.' as the decimal separator, and %.2f rounds to two places: symbol "$"
        // with balance 12.5f gives "$12.50". The raw field is used, so a null symbol is formatted
        // by %s as the text null.
        return String.format(Locale.UK, "%s%.2f", mCurrencySymbol, mBalance);
    }

    public String getBppToken() {
        return mBppToken;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCurrency() {
        // Only null falls back to "UAH", so an empty string is returned as it is.
        if (mCurrency == null) {
            return "UAH";
        }
        return mCurrency;
    }

    public String getCurrencySymbol() {
        // Null becomes an empty string so callers can join it with other text directly.
        if (mCurrencySymbol == null) {
            return "";
        }
        return mCurrencySymbol;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getName() {
        // Null and "" both give "undefined".
        return TextUtils.isEmpty(mName) ? "undefined" : mName;
    }

    public String getPendingWithdrawals() {
        return mPendingWithdrawals;
    }

    public String getPlayerCode() {
        return mPlayerCode;
    }

    public String getPostCode() {
        return mPostCode;
    }

    public long getSessionLimitInMillis() {
        // Treats the stored limit as minutes, so "30" gives 30 * 1000 * 60 = 1,800,000. Blank or
        // bad input gives 0, as in getSessionLimit.
        return getSessionLimit() * 1000 * 60;
    }

    public String getSessionToken() {
        return mSessionTkn;
    }

    public String getVipLevel() {
        return mVipLevel;
    }

    public boolean hasSessionToken() {
        // Null, an empty string and the literal text "null" in any letter case all count as having
        // no token.
        return mSessionTkn != null && !mSessionTkn.isEmpty() && !mSessionTkn.equalsIgnoreCase("null");
    }

    public boolean isBalanceVisible() {
        return mIsBalanceVisible;
    }

    public boolean isEmpty() {
        // Emptiness depends only on the name, so a user with a token but no name is still empty.
        return mName == null || mName.isEmpty();
    }

    public boolean isLoggedIn() {
        // Login state is the same as token presence, and no other field is checked.
        return hasSessionToken();
    }

    /**
     * Setters change fields that equals and hashCode read. A User whose balance or format changes
     * while it sits in a hash-based collection can no longer be found by lookup.
     */
    public void setBalance(float balance) {
        mBalance = balance;
    }

    public void setBalanceVisible(boolean balanceVisible) {
        mIsBalanceVisible = balanceVisible;
    }

    public void setPriceFormat(String priceFormat) {
        this.mPriceFormat = priceFormat;
    }

    @Override
    public String toString() {
        return "User{" +
                "mName='" + mName + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mBalance=" + mBalance +
                ", mPendingWithdrawals='" + mPendingWithdrawals + '\'' +
                ", mAdvertiser='" + mAdvertiser + '\'' +
                ", mCardNumber='" + mCardNumber + '\'' +
                ", mCountryCode='" + mCountryCode + '\'' +
                ", mCurrencySymbol='" + mCurrencySymbol + '\'' +
                ", mCurrency='" + mCurrency + '\'' +
                ", mPriceFormat='" + mPriceFormat + '\'' +
                ", mPlayerCode='" + mPlayerCode + '\'' +
                ", mPostCode='" + mPostCode + '\'' +
                ", mVipLevel='" + mVipLevel + '\'' +
                ", mSessionTkn='" + mSessionTkn + '\'' +
                ", mBppToken='" + mBppToken + '\'' +
                ", mPreviousLoginTime='" + mPreviousLoginTime + '\'' +
                ", mSessionLimit='" + mSessionLimit + '\'' +
                ", mIsBalanceVisible=" + mIsBalanceVisible +
                '}';
    }

    /**
     * Unset builder fields keep their defaults (null, 0 or false) and pass to User unchanged.
     * create() can be called more than once, and each call builds a new User from the current
     * values.
     */
    public static class Builder {
        private float mBalance;
        private String mBppToken;
        private String mEmail;
        private String mAdvertiser;
        private String mPendingWithdrawals;
        private String mCurrencySymbol;
        private String mName;
        private String mFirstName;
        private String mCountryCode;
        private String mVipLevel;
        private String mSessionTkn;
        private String mCardNumber;
        /**
         * Becomes the User's price format, so leaving it unset makes getPriceFormat return "frac".
         */
        private String mOddsFormat;
        private String mCurrency;
        private String mPostCode;
        private String mPlayerCode;
        private String mLastName;
        private String mPreviousLoginTime;
        private String mSessionLimit;
        private boolean mIsBalanceVisible;

        /**
         * The arguments are positional and must follow the constructor's parameter order, with
         * mOddsFormat in the priceFormat slot.
         */
        public User create() {
            return new User(
                mName,
                mFirstName,
                mLastName,
                mEmail,
                mBalance,
                mPendingWithdrawals,
                mAdvertiser,
                mCardNumber,
                mCountryCode,
                mCurrencySymbol,
                mCurrency,
                mOddsFormat,
                mPlayerCode,
                mPostCode,
                mVipLevel,
                mSessionTkn,
                mBppToken,
                mPreviousLoginTime,
                mSessionLimit,
                mIsBalanceVisible);
        }

        public User.Builder setAdvertiser(String advertiser) {
            mAdvertiser = advertiser;
            return this;
        }

        public User.Builder setBalance(float balance) {
            mBalance = balance;
            return this;
        }

        public User.Builder setBppToken(String bppToken) {
            mBppToken = bppToken;
            return this;
        }

        public User.Builder setCardNumber(String cardNumber) {
            mCardNumber = cardNumber;
            return this;
        }

        public User.Builder setCountryCode(String countryCode) {
            mCountryCode = countryCode;
            return this;
        }

        public User.Builder setCurrency(String currency) {
            mCurrency = currency;
            return this;
        }

        public User.Builder setCurrencySymbol(String currencySymbol) {
            mCurrencySymbol = currencySymbol;
            return this;
        }

        public User.Builder setEmail(String email) {
            mEmail = email;
            return this;
        }

        public User.Builder setFirstName(String firstName) {
            mFirstName = firstName;
            return this;
        }

        public User.Builder setIsBalanceVisible(boolean isBalanceVisible) {
            mIsBalanceVisible = isBalanceVisible;
            return this;
        }

        public User.Builder setLastName(String lastName) {
            mLastName = lastName;
            return this;
        }

        public User.Builder setName(String name) {
            mName = name;
            return this;
        }

        /**
         * Sets the value that create() passes as the User's price format.
         */
        public User.Builder setOddsFormat(String oddsFormat) {
            mOddsFormat = oddsFormat;
            return this;
        }

        public User.Builder setPendingWithdrawals(String pendingWithdrawals) {
            mPendingWithdrawals = pendingWithdrawals;
            return this;
        }

        public User.Builder setPlayerCode(String playerCode) {
            mPlayerCode = playerCode;
            return this;
        }

        public User.Builder setPostCode(String postCode) {
            mPostCode = postCode;
            return this;
        }

        /**
         * Accepts any string. A non-numeric value is caught only later, when getPreviousLoginTime
         * turns it into 0.
         */
        public User.Builder setPreviousLoginTime(String previousLoginTime) {
            this.mPreviousLoginTime = previousLoginTime;
            return this;
        }

        /**
         * Accepts any string. A value that cannot be parsed makes getSessionLimit and
         * getSessionLimitInMillis return 0.
         */
        public User.Builder setSessionLimit(String sessionLimit) {
            this.mSessionLimit = sessionLimit;
            return this;
        }

        /**
         * Passing the text "null" here still leaves the built User logged out, because
         * hasSessionToken rejects it.
         */
        public User.Builder setSessionToken(String sessionTkn) {
            mSessionTkn = sessionTkn;
            return this;
        }

        public User.Builder setVipLevel(String vipLevel) {
            mVipLevel = vipLevel;
            return this;
        }
    }
}
