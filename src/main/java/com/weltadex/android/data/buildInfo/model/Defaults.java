/*
 * Plain data holder whose String fields start as empty strings, not null, and whose int realMode
 * starts at 0.
 */
package com.weltadex.android.data.buildInfo.model;

public class Defaults {

    public String casinoName = "";
    public int realMode;
    public String secretKey = "";
    public String clientVersion = "";
    public String languageCode = "";
    public String deviceId = "";
    public String clientPlatform = "";
    public String clientType = "";

    /**
     * Produces a single line such as Defaults{casinoName='x', realMode=1, ...}, with each String
     * value in single quotes and realMode printed bare.
     */
    @Override
    public String toString() {
        return "Defaults{" +
                "casinoName='" + casinoName + '\'' +
                ", realMode=" + realMode +
                ", secretKey='" + secretKey + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", languageCode='" + languageCode + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", clientPlatform='" + clientPlatform + '\'' +
                ", clientType='" + clientType + '\'' +
                '}';
    }
}
