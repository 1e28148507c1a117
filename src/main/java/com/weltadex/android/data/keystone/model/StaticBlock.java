package com.weltadex.android.data.keystone.model;

import com.google.gson.annotations.SerializedName;

/**
 * Provides an abstraction as to how a block is handled from within keystone.
 * Blocks are for a inexhaustive set of items defined within keystone, but all of them share these
 * fields.
 */
public class StaticBlock {

    @SerializedName("htmlMarkup")
    private String mHtmlMarkup;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("enabled")
    private boolean mIsEnabled;

    /**
     * The no-argument constructor makes every string empty, not null, so getHtml and isEnabled
     * have a value before Gson fills the fields.
     */
    public StaticBlock() {
        this("","","",false);
    }

    public StaticBlock(String title, String uri, String htmlMarkup, boolean isEnabled) {
        mTitle = title;
        mUri = uri;
        mHtmlMarkup = htmlMarkup;
        mIsEnabled = isEnabled;
    }

    public String getHtml() {
        return mHtmlMarkup;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Also reports disabled when the markup is empty. This throws if the JSON sets htmlMarkup to
     * null.
     */
    public boolean isEnabled() {
        return mIsEnabled && !mHtmlMarkup.isEmpty();
    }

    @Override
    public String toString() {
        return "CookieBannerItem{" +
                "mTitle='" + mTitle + '\'' +
                ", mUri='" + mUri + '\'' +
                ", mHtmlMarkup='" + mHtmlMarkup + '\'' +
                ", mIsEnabled=" + mIsEnabled +
                '}';
    }
}
