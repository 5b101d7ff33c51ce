/*
 * Builds a new OkHttpClient on every call, with 10-second connect, read and write timeouts and a
 * dispatcher allowing 64 queued calls at once overall and 5 per host; synchronous execute calls
 * are not held by these limits.
 */
package com.talrelia.cknetworking.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * @Description: 工厂方法，创建OkHttpClient
 */
public class OkHttpFactory {

    public static final OkHttpClient createClient() {

        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(5);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .build();

        return okHttpClient;
    }
}
