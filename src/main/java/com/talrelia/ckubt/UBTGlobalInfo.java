/*
 * Mutable holder of device and app descriptors with plain getters and setters. Strings stay null
 * and screen sizes stay 0 until they are set. otherConfig starts as a new UBTGlobalInfoConfig
 * rather than null, so reading it before any setter runs still yields an object.
 */
package com.talrelia.ckubt;

/**
 * Device and app fields stamped on every recorded event. The other config starts empty, so events
 * recorded before login (before UBTEventRecorder.config) carry no user fields.
 */
public class UBTGlobalInfo {
    private String appVersion;
    private String appType;
    private String platform;
    private String deviceId;
    private String deviceModel;
    private String manufacturer;
    private String os;
    private String osVersion;
    private int screenHeight;
    private int screenWidth;
    /**
     * Stays non-null unless setOtherConfig is given null.
     */
    private UBTGlobalInfoConfig otherConfig = new UBTGlobalInfoConfig();

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Returns the held instance itself, so changes made through it show up in this holder.
     */
    public UBTGlobalInfoConfig getOtherConfig() {
        return otherConfig;
    }

    /**
     * Replaces the whole config object; a null argument is stored as null.
     */
    public void setOtherConfig(UBTGlobalInfoConfig otherConfig) {
        this.otherConfig = otherConfig;
    }
}
