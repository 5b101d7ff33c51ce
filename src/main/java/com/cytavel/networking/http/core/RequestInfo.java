/*
 * Immutable value holding what a request needs: the parameter holder, an optional token, the base
 * URL and a debug flag. All fields are set once in the constructor, and per the annotations only
 * the token may be null.
 */
package com.cytavel.networking.http.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequestInfo {
    private final ParamsHolder config;
    private final String token;
    private final String baseUrl;
    private final boolean debug;

    public RequestInfo(@NotNull ParamsHolder config, @Nullable String token, @NotNull String baseUrl, boolean debug) {
        this.config = config;
        this.token = token;
        this.baseUrl = baseUrl;
        this.debug = debug;
    }

    @NotNull
    public final ParamsHolder getConfig() {
        return config;
    }

    @Nullable
    public final String getToken() {
        return token;
    }

    @NotNull
    public final String getBaseUrl() {
        return baseUrl;
    }

    public final boolean isDebug() {
        return debug;
    }

}
