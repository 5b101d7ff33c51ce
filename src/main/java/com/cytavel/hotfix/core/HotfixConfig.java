package com.cytavel.hotfix.core;

import app.hotfix.track.HotfixHttpClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hotfix settings: the app's identity sent with each patch request, the client that tracks hotfix
 * events, whether results are toasted, and what restarts the app after a patch is installed.
 */
public class HotfixConfig {
    /**
     * Sent with each patch request to identify this install.
     */
    private final AppProps appProps;
    private final HotfixHttpClient httpClient;
    /**
     * CytavelApp sets this from isDebug(), so only debuggable builds toast.
     */
    private final boolean toastEnabled;
    /**
     * May be null: CytavelApp passes null, so readers must check before invoking it.
     */
    private final Function0<Unit> restartCallback;

    /**
     * All four values are fixed here; there are no setters.
     */
    public HotfixConfig(AppProps appProps, HotfixHttpClient httpClient, boolean toastEnabled,
                        Function0<Unit> restartCallback) {
        this.appProps = appProps;
        this.httpClient = httpClient;
        this.toastEnabled = toastEnabled;
        this.restartCallback = restartCallback;
    }

    public AppProps getAppProps() {
        return appProps;
    }

    public HotfixHttpClient getHttpClient() {
        return httpClient;
    }

    public boolean isToastEnabled() {
        return toastEnabled;
    }

    public Function0<Unit> getRestartCallback() {
        return restartCallback;
    }
}
