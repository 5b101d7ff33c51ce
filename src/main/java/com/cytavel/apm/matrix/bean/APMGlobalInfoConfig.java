/*
 * Holds process-wide settings: an environment tag, an InfoProvider and an ssid. Callers read them
 * back through the getters.
 */
package com.cytavel.apm.matrix.bean;

import com.cytavel.apm.matrix.provide.InfoProvider;

public class APMGlobalInfoConfig {
    /**
     * 环境标识
     */
    private String envTag;
    /**
     * 信息提供者
     */
    private InfoProvider infoProvider;
    private String ssid;

    public String getEnvTag() {
        return envTag;
    }

    public InfoProvider getInfoProvider() {
        return infoProvider;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Each setter stores its argument unchecked, null included, and returns this, so calls chain,
     * for example setEnvTag(a).setSsid(b).
     */
    public APMGlobalInfoConfig setEnvTag(String envTag) {
        this.envTag = envTag;
        return this;
    }

    public APMGlobalInfoConfig setInfoProvider(InfoProvider infoProvider) {
        this.infoProvider = infoProvider;
        return this;
    }

    public APMGlobalInfoConfig setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }
}
