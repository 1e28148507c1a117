// Stand-in for com.gvc.playermetrics.android.sdk.beans.AppInfo (the player-metrics SDK, which no registry
// serves): the app part of an event.
package com.gvc.playermetrics.android.sdk.beans;

public class AppInfo {

    private String appName;
    private String appVersion;
    private String appVersionInt;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionInt() {
        return appVersionInt;
    }

    public void setAppVersionInt(String appVersionInt) {
        this.appVersionInt = appVersionInt;
    }
}
