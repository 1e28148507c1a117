/*
 * Tree node of stream-and-bet settings holding an id, a name, an Android-active flag and child
 * nodes of the same type. Equality and hashing cover all four fields and recurse through the
 * children, so two trees are equal only when every level matches.
 */
package com.weltadex.android.data.keystone.model;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The model class for building stream and bet configuration details provided from keystone.
 */
public final class StreamBetConfig {
    /**
     * Shared placeholder with id 0, an empty name, the flag set to inactive and an immutable empty
     * child list.
     */
    public static StreamBetConfig EMPTY = new StreamBetConfig(0, "", false, Collections.<StreamBetConfig>emptyList());

    private int mId;
    private String mName;
    private boolean mIsAndroidActive;
    private List<StreamBetConfig> mChildren;

    public StreamBetConfig(int id, String name, boolean isEnabled, List<StreamBetConfig> children) {
        mId = id;
        mName = name;
        mIsAndroidActive = isEnabled;
        mChildren = children;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || StreamBetConfig.class != object.getClass()) return false;

        StreamBetConfig streamBetConfig = (StreamBetConfig) object;

        // Children are compared with List.equals, so order matters and the same children in a
        // different order are not equal.
        return mId == streamBetConfig.mId &&
                mIsAndroidActive == streamBetConfig.mIsAndroidActive &&
                Objects.equals(mName, streamBetConfig.mName) &&
                Objects.equals(mChildren, streamBetConfig.mChildren);
    }

    @NonNull
    public List<StreamBetConfig> getChildren() {
        return mChildren;
    }

    public int getId() {
        return mId;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals because it hashes the same four fields, which also
        // recurses into the children.
        return Objects.hash(mId, mName, mIsAndroidActive, mChildren);
    }

    @CheckResult
    public boolean isAndroidActive() {
        return mIsAndroidActive;
    }

    @Override
    public String toString() {
        return "StreamBetConfig{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mIsAndroidActive=" + mIsAndroidActive +
                ", mChildren=" + mChildren +
                '}';
    }
}
