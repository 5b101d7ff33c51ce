/*
 * Abstract receiver of HTTP outcomes: subclasses handle responses with action, code, URL and trip
 * time, and exceptions with request and optional response.
 */
package com.cytavel.networking.http.core;

import androidx.annotation.Nullable;

import okhttp3.Request;
import okhttp3.Response;

public abstract class ResponseCallback {
    public abstract void onResponse(Response response, String action, String codeStr, String url, long tripTimeMs);

    /**
     * The tag is dropped and the call forwarded, so tagged and untagged responses reach the same
     * handler unless overridden.
     */
    public void onResponse(Response response, String tag, String action, String codeStr, String url, long tripTimeMs) {
        onResponse(response, action, codeStr, url, tripTimeMs);
    }

    public abstract void onException(Request request, @Nullable Response response, String url, String action, long tripTimeMs, Throwable throwable);

    /**
     * The default is a no-op.
     */
    public void onException(String requestId, long time, Throwable th) {

    }
}
