/*
 * Callback for a route search, receiving a start notice and then a non-null route result.
 */
package com.cytavel.mapbundle.routesearch.f;

import com.amap.api.services.route.RouteResult;

import org.jetbrains.annotations.NotNull;

public interface RouteCallback<RESULT extends RouteResult> {
    void onStart();
    void onResult(@NotNull RESULT result);
}
