/*
 * Posts JSON strings to a URL over OkHttp, either blocking and returning the response body as text
 * or queued with a caller-supplied callback. Each instance gets its own OkHttpClient from
 * OkHttpFactory, so it carries that factory's timeouts and dispatcher limits.
 */
package com.talrelia.cknetworking.http;

import com.talrelia.cknetworking.logger.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiHttpClient {

    private final String TAG = "ApiHttpClient";
    private OkHttpClient httpClient;

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public ApiHttpClient() {
        httpClient = OkHttpFactory.createClient();
    }

    // 结果为null，说明失败
    public String post(String url, String jsonStr) {

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonStr);

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = httpClient.newCall(request);

        Response response = null;

        try {
            // execute blocks the calling thread until a response arrives or one of the factory's
            // 10-second timeouts fires; non-2xx codes reach the else branch and return null.
            response = call.execute();

            if (null != response && response.isSuccessful()) {

              return response.body().string();

            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.d(TAG, "error in api http client!", e);
        } finally {
            if (null != response) {
                // Closing the body in finally releases the connection on every path, including the
                // error and non-2xx ones.
                response.body().close();
            }
        }

        return null;
    }

    public void post(String url, String jsonStr, Callback callback) {
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonStr);

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Call call = httpClient.newCall(request);
        // enqueue returns at once; OkHttp invokes the callback on its own dispatcher thread, and
        // the callback owns the Response it receives.
        call.enqueue(callback);
    }

}
