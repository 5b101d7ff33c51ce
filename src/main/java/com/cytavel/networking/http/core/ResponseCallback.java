package com.cytavel.networking.http.core;

import androidx.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;

public abstract class ResponseCallback {
    public abstract void onResponse(Response response, String url, String targetUrl, String method, long executeTime);

    /**
     * The tag is dropped and the call forwards to the five-argument form. Override this method if
     * the tag matters.
     */
    public void onResponse(Response response, String tag, String url, String targetUrl, String method, long executeTime) {
        onResponse(response, url, targetUrl, method, executeTime);
    }

    public abstract void onException(Request request, @Nullable Response response, String url, String method, long executeTime, Throwable tr);

    /**
     * Does nothing by default, so subclasses override it only when they need this event.
     */
    public void onException(String requestId, long time, Throwable th) {

    }
}
