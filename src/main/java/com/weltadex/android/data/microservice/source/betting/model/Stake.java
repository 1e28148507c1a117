/*
 * Gson fills these stake values from a betting response, and the class exposes them read-only. The
 * maximum allowed value is only available as text, and hasDradalor treats any positive dradalor as
 * present.
 */
package com.weltadex.android.data.microservice.source.betting.model;

import com.google.gson.annotations.SerializedName;

public class Stake
{

    @SerializedName("amount")
    private float mAmount;

    @SerializedName("dradalor")
    private float mDradalor;

    @SerializedName("maxAllowed")
    private float mMaxAllowed;

    @SerializedName("stakePerLine")
    private float mStakePerLine;

    public float getAmount()
    {
        return mAmount;
    }

    public float getDradalor()
    {
        return mDradalor;
    }

    public String getMaxAllowedAsString()
    {
        return Float.toString(mMaxAllowed);
    }

    public float getStakePerLine()
    {
        return mStakePerLine;
    }

    /**
     * Zero and negative values count as absent, including the default 0 left when the key is
     * missing from the JSON.
     */
    public boolean hasDradalor()
    {
        return mDradalor > 0;
    }
}
