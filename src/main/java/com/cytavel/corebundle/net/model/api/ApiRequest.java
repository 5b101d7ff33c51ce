/*
 * Base for request models serialized with the org.codehaus Jackson annotations. Each request
 * carries a URL, token, force flag and system code. buildCmd wraps the request in an
 * ApiRequestCommand and registers the request itself as the network-test listener. Subclasses name
 * the data class through getDataClazz(), which the command uses to convert response data. equals
 * and hashCode combine the superclass result with the four fields here.
 */
package com.cytavel.corebundle.net.model.api;

import android.content.Context;

import app.network.callback.ResultCallback;
import app.network.callback.Task;
import app.network.callback.TextNetTask;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.cytavel.corebundle.net.command.impl.AbstractApiCommand;
import com.cytavel.corebundle.net.command.impl.ApiRequestCommand;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ApiRequest<Data> extends BaseApiRequest<ApiResponse> implements TextNetTask.TextNetCallback {
    protected String apiUrl;
    private String token;
    /**
     * Kept out of JSON; it only forces the HTTP path in ApiRequestCommand.submitRequest.
     */
    @JsonIgnore
    protected boolean hasForce;
    private String systemCode;

    public ApiRequest(String action, String apiUrl) {
        super(action);
        this.apiUrl = apiUrl;
    }

    @Override
    public Class<ApiResponse> getResponseClazz() {
        return ApiResponse.class;
    }

    @JsonIgnore
    public abstract Class<Data> getDataClazz();

    @JsonIgnore
    public Task buildCmd(Context context, ResultCallback<Data> callback) {
        return buildCmd(context, true, callback);
    }

    @JsonIgnore
    public Task buildCmd(Context context, boolean requireData, ResultCallback<Data> callback) {
        // The current apiUrl is passed into the command when it is built.
        AbstractApiCommand<ApiResponse> command = new ApiRequestCommand<>(context, this, apiUrl, requireData, callback);
        command.setTestListener(this);
        return command;
    }

    @Override
    public void textNetCallback(Context context) {

    }

    public String getToken() {
        return token;
    }

    public ApiRequest<Data> setToken(String token) {
        this.token = token;
        return this;
    }


    public boolean isHasForce() {
        return hasForce;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public ApiRequest<Data> setHasForce(boolean hasForce) {
        this.hasForce = hasForce;
        return this;
    }

    public ApiRequest<Data> setSystemCode(String systemCode) {
        this.systemCode = systemCode;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ApiRequest)) return false;
        final ApiRequest<?> other = (ApiRequest<?>) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$apiUrl = this.apiUrl;
        final Object other$apiUrl = other.apiUrl;
        if (this$apiUrl == null ? other$apiUrl != null : !this$apiUrl.equals(other$apiUrl))
            return false;
        final Object this$token = this.getToken();
        final Object other$token = other.getToken();
        if (this$token == null ? other$token != null : !this$token.equals(other$token)) return false;
        if (this.isHasForce() != other.isHasForce()) return false;
        final Object this$systemCode = this.getSystemCode();
        final Object other$systemCode = other.getSystemCode();
        if (this$systemCode == null ? other$systemCode != null : !this$systemCode.equals(other$systemCode))
            return false;
        return true;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof ApiRequest;
    }

    @Override
    public int hashCode() {
        // Each part is folded in as result * 59 + value, with null as 0 and hasForce as 79 or 97,
        // using the same fields as equals.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final Object $apiUrl = this.apiUrl;
        result = result * PRIME + ($apiUrl == null ? 0 : $apiUrl.hashCode());
        final Object $token = this.getToken();
        result = result * PRIME + ($token == null ? 0 : $token.hashCode());
        result = result * PRIME + (this.isHasForce() ? 79 : 97);
        final Object $systemCode = this.getSystemCode();
        result = result * PRIME + ($systemCode == null ? 0 : $systemCode.hashCode());
        return result;
    }
}
