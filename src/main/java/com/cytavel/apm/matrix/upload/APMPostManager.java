/*
 * Sends protobuf-encoded metric payloads to an HTTP gateway with OkHttp. init stores a client and
 * derives the target URL from an environment tag. uploadHlog builds a POST and enqueues it
 * asynchronously on the shared client, falling back to a default client when none was supplied.
 * serverUrl is set only by init, so init has to run before any upload. The nested interceptor,
 * once installed on a client, gzips outgoing request bodies.
 */
package com.cytavel.apm.matrix.upload;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class APMPostManager {

    static final String TAG = "APMPostManager";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/protobuf");

    private static OkHttpClient client;
    private static String serverUrl;

    /**
     * Synchronized so that concurrent first calls build only one default client; a null client
     * passed to init also ends up being replaced here.
     */
    private static synchronized OkHttpClient getClient() {
        if (null == client) {
            client = new OkHttpClient.Builder()
                    .build();
        }
        return client;
    }

    /**
     * A null or empty env means "dev". "pro" in any letter case selects the unprefixed production
     * host. Any other tag becomes a host prefix, so "qa" yields a host starting with "qa-apmgw".
     */
    private static String getServerUrl(String env) {
        if (TextUtils.isEmpty(env)) {
            env = "dev";
        }

        if (!"pro".equalsIgnoreCase(env)) {
            return "https://" + env + "-apmgw.rideco.example/metrics";
        } else {
            return "https://apmgw.rideco.example/metrics";
        }
    }

    public static void init(OkHttpClient client, String env) {
        APMPostManager.client = client;
        APMPostManager.serverUrl = getServerUrl(env);
    }

    public static void uploadHlog(byte[] data, Callback callback) {
        // Empty payloads return before a request is built, so the callback is never invoked for
        // them.
        if (null == data || data.length == 0) {
            return;
        }
        Request.Builder builder = new Request.Builder()
                .url(serverUrl)
                .post(RequestBody.create(MEDIA_TYPE, data))
                .header("connection", "keep-alive")
                .header("Content-Type", "application/protobuf")
                .header("Accept-Charset", "utf-8");
        Request req = builder.build();
        getClient().newCall(req).enqueue(callback);
    }

    static class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests without a body, and ones that already carry a Content-Encoding header, pass
            // through untouched, so nothing is compressed twice.
            if (originalRequest.body() == null
                    || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(),
                            gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }

        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return -1; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(
                            new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip stream writes the gzip trailer and flushes the buffered
                    // compressed bytes into the request sink; without it the body would be
                    // incomplete.
                    gzipSink.close();
                }
            };
        }
    }
}
