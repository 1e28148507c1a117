// Stand-in for com.gvc.playermetrics.android.sdk.beans.DeviceInfo (the player-metrics SDK, which no registry
// serves): the device part of an event.
package com.gvc.playermetrics.android.sdk.beans;

public class DeviceInfo {

    private String deviceType;
    private String deviceVersion;
    private String manufacturer;
    private String osName;
    private String osVersion;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
