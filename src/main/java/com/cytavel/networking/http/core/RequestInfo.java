package com.cytavel.networking.http.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the config, token, base URL and debug flag that AutoWireImpl reads through NetworkManager.
 */
public final class RequestInfo {

    @NotNull
    public final ParamsHolder getConfig() {
        throw null;
    }

    @Nullable
    public final String getToken() {
        throw null;
    }

    @NotNull
    public final String getBaseUrl() {
        throw null;
    }

    public final boolean isDebug() {
        throw null;
    }

}
