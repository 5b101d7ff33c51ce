/*
 * Base for JSON request bodies: each subclass fixes its action name through the constructor and
 * names its response class. Jackson skips unknown properties on read and leaves getResponseClazz
 * out of the JSON. equals and hashCode look only at action and version, so subclass fields never
 * affect equality.
 */
package com.talrelia.cknetworking.api;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * api请求父类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseApiRequest<Response extends BaseApiResponse> {
    private String action;        //接口名
    private String version;       //接口版本

    protected BaseApiRequest(String action) {
        this.action = action;
    }

    @JsonIgnore
    public abstract Class<Response> getResponseClazz();

    /**
     * A subclass that overrides canEqual can refuse equality with a plain BaseApiRequest, because
     * equals asks the other object.
     */
    public boolean canEqual(Object other) {
        return other instanceof BaseApiRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BaseApiRequest)) return false;
        final BaseApiRequest other = (BaseApiRequest) o;
        if (!other.canEqual(this)) return false;
        final Object this$action = this.getAction();
        final Object other$action = other.getAction();
        // Two null actions count as equal; null against non-null does not.
        if (this$action == null ? other$action != null : !this$action.equals(other$action)) return false;
        final Object this$version = this.getVersion();
        final Object other$version = other.getVersion();
        if (this$version == null ? other$version != null : !this$version.equals(other$version)) return false;
        return true;
    }

    public String getAction() {
        return action;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Example: action "a" and version null give (1 * 59 + 97) * 59 + 0 = 9204, 97 being
        // "a".hashCode().
        final int PRIME = 59;
        int result = 1;
        final Object $action = this.getAction();
        result = result * PRIME + ($action == null ? 0 : $action.hashCode());
        final Object $version = this.getVersion();
        result = result * PRIME + ($version == null ? 0 : $version.hashCode());
        return result;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toString() {
        return "BaseApiRequest(action=" + this.getAction() + ", version=" + this.getVersion() + ")";
    }
}
