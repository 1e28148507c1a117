/*
 * Gson-mapped set of service addresses and settings; each field is bound through @SerializedName
 * to a JSON key spelled differently from the Java name.
 */
package com.weltadex.android.data.buildInfo.model;

import com.google.gson.annotations.SerializedName;

public class Environment {

    /**
     * Unlike BuildInfo's fields, these start null and stay null when their key is absent from the
     * JSON.
     */
    @SerializedName("brand")
    public String brand;

    @SerializedName("CMS_ENDPOINT")
    public String cmsEndpoint;

    @SerializedName("CMS_ROOT_URI")
    public String cmsRootEndpoint;

    /**
     * GAMING_URL is read as a JSON array, so it can hold several endpoints rather than a single
     * string.
     */
    @SerializedName("GAMING_URL")
    public String[] gamingEndpoints;

    @SerializedName("PIROZHOK_API_ENDPOINT")
    public String pirozhokApiEndpoint;

    @SerializedName("IMAGES_RACE_ENDPOINT")
    public String imageRaceEndpoint;

    @SerializedName("REMOTEBETSLIPMS")
    public String quickBetMSEndpoint;

    @SerializedName("NOTIFICATION_CENTER_ENDPOINT")
    public String notificationCenterEndpoint;

    @SerializedName("EDPMS")
    public String streamBetMSEndpoint;

    @SerializedName("SITESERVER_DNS")
    public String siteserverDns;
}
