package com.amap.api.col.driver;

import android.content.Context;

import java.util.Map;

/**
 * Holds the fixed data for one HTTP request: URL, raw body, query parameters and optional headers.
 * It exposes them through BaseRequest's getters, and the user agent comes from TtsStatus.
 */
public class TtsRequest extends BaseRequest {

    String url = "";

    byte[] body = null;
    Context context = null;

    Map<String, String> params = null;

    Map<String, String> requestHead = null;

    public TtsRequest(Context context, String url, byte[] body,
                      Map<String, String> params) {
        super(context, TtsStatus.getUserAgent());
        this.url = url;
        this.body = body;
        this.context = context;
        this.params = params;
    }

    public void setRequestHead(Map<String, String> requestHead) {
        this.requestHead = requestHead;
    }


    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public byte[] getPostBody() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        // Falls back to the base class parameters when none were given.
        return (params == null) ? super.getParams() : params;
    }

    @Override
    public Map<String, String> getRequestHead() {
        // Stays null unless setRequestHead was called.
        return requestHead;
    }

    @Override
    public String getURL() {
        return url;
    }
}
