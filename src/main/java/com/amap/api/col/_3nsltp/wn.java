/*
 * Request for the order-upload endpoint, built on wj with a wm as its parameters. The body is the
 * wo JSON encoded as UTF-8 and passed through yt.a, and headers mark it as an octet stream. The
 * form map adds the key and the wo's f value. The response is reduced to an error code, message
 * and detail in a wp.
 */
package com.amap.api.col._3nsltp;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class wn extends wj
{
    public wn(Context context, wm params) {
        super(context, params);
        this.g = true;
    }

    /**
     * If "errcode" is absent, the result keeps code -1 and empty message and detail strings.
     */
    protected wp b(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        
        int errCode = -1;
        String errMsg = "";
        String errDetail = "";

        if (root.has("errcode")) {
            errCode = root.optInt("errcode");
            errMsg = root.optString("errmsg");
            errDetail = root.optString("errdetail");
        }

        wp result = new wp();
        result.e = errCode;
        result.f = errMsg;
        result.g = errDetail;
        return result;
    }

    public Map<String, String> e() {
        Map<String, String> bodyParams = new HashMap<>(8);
        bodyParams.put("key", px.f(this.f));
        bodyParams.put("cipher", ((wm)this.d).a().f);
        return bodyParams;
    }

    /**
     * Returns null when wo is missing or its toString gives null or empty, for example when the
     * order id is empty. If UTF-8 encoding throws, it falls back to the platform default charset.
     */
    public byte[] getEntityBytes() {
        String params = null;
        if (((wm)this.d).a() != null) {
            params = ((wm)this.d).a().toString();
        }
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        byte[] paramsData = null;
        try {
            if (vw.a) {
                vw.a(a() + " bodyParams: " + params);
            }
            paramsData = yt.a(params.getBytes("utf-8"));
        } catch (Throwable t) {
            vw.a(true, "", "SCTXOrderInfoUploadHandler", "getEntityBytes", "", t);
            paramsData = yt.a(params.getBytes());
        }
        return paramsData;
    }

    public Map<String, String> getRequestHead() {
        Map<String, String> headers = new HashMap<>(8);
        headers.put("Content-Type", "application/octet-stream");
        headers.put("Accept-Encoding", "gzip");
        headers.put("User-Agent", uz.g);
        headers.put("X-INFO", qa.b(this.f));
        headers.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s", "3.6.0", "sctx"));
        headers.put("logversion", "2.1");
        return headers;
    }

    protected String a() {
        return "v1/traffic/track/uploadOrder";
    }

    /**
     * Parsing goes through b(String), so a malformed body surfaces as JSONException.
     */
    protected Object a(String response) throws JSONException {
        return b(response);
    }
}
