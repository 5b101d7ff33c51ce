package com.talrelia.ckubt;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds caller-set fields that UBTEventRecorder copies into every event's conditions: ssid, user
 * guid, source and free-form global entries. The setters return this so calls can be chained.
 */
public class UBTGlobalInfoConfig {

    private String ssid;
    private String userGuid;
    private String utmSource;
    private Map<String, String> glbConfig = new HashMap<>();

    /**
     * Returns the live map, so changes made through it show up in later records.
     */
    public Map<String, String> getGlbConfig() {
        return glbConfig;
    }

    public String getSsid() {
        return ssid;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public UBTGlobalInfoConfig setGlobalConfig(String key, String value) {
        this.glbConfig.put(key, value);
        return this;
    }

    public UBTGlobalInfoConfig setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public UBTGlobalInfoConfig setUserGuid(String userGuid) {
        this.userGuid = userGuid;
        return this;
    }

    public UBTGlobalInfoConfig setUtmSource(String utmSource) {
        this.utmSource = utmSource;
        return this;
    }
}
