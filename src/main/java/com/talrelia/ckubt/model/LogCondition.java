/*
 * String map holding the context of one log entry: app, device, network, user and timing fields
 * under fixed keys, some prefixed with "$". Each new instance starts with a "logid" from
 * UUIDUtils. Every setter routes through putValue, so null or empty keys and values are skipped,
 * and setting a key again overwrites the earlier value.
 */
package com.talrelia.ckubt.model;

import android.text.TextUtils;

import com.talrelia.ckubt.utils.UUIDUtils;

import java.util.HashMap;

public class LogCondition extends HashMap<String, String>{
    public LogCondition() {
        putValue("logid", UUIDUtils.getUUID());
    }

    private void putValue(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) put(key, value);
    }

    public void setAppType(String appType) {
        putValue("$appType", appType);
    }

    public void setAppVersion(String appVersion) {
        putValue("appversion", appVersion);
    }

    public void setCarrier(String carrier) {
        putValue("$carrier", carrier);
    }

    public void setDeviceId(String deviceId) {
        putValue("$device_id", deviceId);
    }

    public void setDeviceModel(String deviceModel) {
        putValue("devicemodel", deviceModel);
    }

    public void setIp(String ip) {
        putValue("$ip", ip);
    }

    public void setLogTime(String logTime) {
        putValue("logTime", logTime);
    }

    public void setManufacturer(String manufacturer) {
        putValue("$manufacturer", manufacturer);
    }

    public void setNetwork(String network) {
        putValue("network", network);
    }

    public void setOS(String os) {
        putValue("$os", os);
    }

    public void setOSVersion(String osVersion) {
        putValue("osversion", osVersion);
    }

    public void setPlatform(String platform) {
        putValue("$platform", platform);
    }

    /**
     * Screen dimensions are stored as strings like every other value, so numbers must be converted
     * before they are set.
     */
    public void setScreenHeight(String screenHeight) {
        putValue("$screen_height", screenHeight);
    }

    public void setScreenWidth(String screenWidth) {
        putValue("$screen_width", screenWidth);
    }

    public void setSsid(String ssid) {
        putValue("ssid", ssid);
    }

    public void setUserGuid(String userGuid) {
        putValue("userGuid", userGuid);
    }

    public void setUtmSource(String utmSource) {
        putValue("$utm_source", utmSource);
    }
}
