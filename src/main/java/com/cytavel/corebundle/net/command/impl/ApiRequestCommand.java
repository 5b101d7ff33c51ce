/*
 * Sends an ApiRequest over HTTP or TCP and turns the response's data into the request's data class
 * for a ResultCallback. Map and List data are round-tripped through JSON into getDataClazz().
 * String, Boolean, Integer and Double values pass through unchanged. Any other type, or a failed
 * conversion, becomes onFailed(-99). Rejected responses are handled earlier by the base class's
 * failure path.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;
import android.text.TextUtils;

import app.json.AppVersionUtil;
import app.network.callback.ResultCallback;

import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.corebundle.net.model.api.ApiResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ApiRequestCommand<Data> extends AbstractApiCommand<ApiResponse> {

    private ApiRequest request;
    private ResultCallback<Data> resultCallback;
    private String apiUrl;

    public ApiRequestCommand(Context context, ApiRequest request, String apiUrl, boolean requireData, final ResultCallback<Data> callback) {
        super(context, requireData, callback);
        this.request = request;
        this.apiUrl = apiUrl;
        this.resultCallback = callback;
    }

    @Override
    protected void submitRequest(NetCallback callback) {
        request.setVersion(AppVersionUtil.getAppVersionName(context));
        if (TextUtils.isEmpty(request.getToken()) || request.isHasForce()) {
            if (TextUtils.isEmpty(apiUrl)) {
                throw new NullPointerException("this is api command impl apiUrl is null !");
            }
            CKNetworking.client().submitHttpRequest(apiUrl, request, callback);
        } else {
            CKNetworking.client().submitTcpRequest(request,
                    callback);
        }

    }

    @Override
    protected void onDataReceived(ApiResponse response) {
        // Results are only delivered while isDestroyed() returns false, matching notifyFailed.
        if (resultCallback!=null&&!resultCallback.isDestroyed()) {
            Object data = response.getData();
            // Null data yields onResult(null) when data is not required, and onFailed(-1) when it
            // is required.
            if (data == null) {
                if (!requireData) {
                    resultCallback.onResult(null);
                    return;
                } else {
                    resultCallback.onFailed(-1, "");
                    return;
                }
            } else {
                // A Map is serialized to JSON and deserialized into getDataClazz(); any exception
                // leaves data null and ends in onFailed(-99).
                if (data instanceof Map) {
                    String str;
                    try {
                        str = JsonUtils.toJson(data);
                        data = JsonUtils.fromJson(str, request.getDataClazz());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        data = null;
                    }

                } else if (data instanceof String) {
                    // 不解析string

                } else if (data instanceof Boolean) {
                } else if (data instanceof Integer) {
                } else if (data instanceof Double) {


                } else if (data instanceof List) {
                    try {
                        String str = JsonUtils.toJson(data);
                        JSONArray array = new JSONArray(str);
                        data = JsonUtils.fromJson(array.toString(), request.getDataClazz());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        data = null;
                    }
                } else {
                    // unsupported data type
                    data = null;
                }
                // Null here means failed conversion or an unsupported type (-99), distinct from
                // missing required data (-1) above.
                if (data == null) {
                    resultCallback.onFailed(-99, "");
                } else {
                    // The cast is unchecked, so for pass-through values Data must be compatible
                    // with the raw String, Boolean, Integer or Double.
                    resultCallback.onResult((Data) data);
                }
            }
        }
    }

}
