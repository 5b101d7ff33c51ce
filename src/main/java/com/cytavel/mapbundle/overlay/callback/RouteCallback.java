package com.cytavel.mapbundle.overlay.callback;

import com.amap.api.services.route.Path;

/**
 * Handles one route search result and reads distance and duration from its path.
 */
public interface RouteCallback<Result> {

    int getDistance(Path path);

    long getDuration(Path path);

    long getDuration(Path path, int minutesBase);

    /**
     * Gets each search result together with its result code, rCode.
     */
    boolean onInterceptResult(Result result, int rCode);
}
