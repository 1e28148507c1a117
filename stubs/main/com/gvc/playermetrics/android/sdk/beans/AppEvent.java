// Stand-in for com.gvc.playermetrics.android.sdk.beans.AppEvent (the player-metrics SDK, which no registry
// serves): one app event, sent as JSON with these field names.
package com.gvc.playermetrics.android.sdk.beans;

public class AppEvent {

    private final String userId;
    private final String product;
    private final String eventName;
    private final String deviceId;
    private final String pushToken;
    private final String brand;
    private String campaignId;
    private String country;
    private String installDate;
    private String language;
    private String platform;
    private String timeZone;
    private String sportsLogin;
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;

    public AppEvent(String userId, String product, String eventName, String deviceId, String pushToken,
            String brand) {
        this.userId = userId;
        this.product = product;
        this.eventName = eventName;
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.brand = brand;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setSportsLogin(String sportsLogin) {
        this.sportsLogin = sportsLogin;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
