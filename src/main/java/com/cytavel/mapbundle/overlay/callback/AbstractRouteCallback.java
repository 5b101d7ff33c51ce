/*
 * Base for route-search callbacks. It holds the overlay drawn for a result, turns a path's
 * distance and duration into whole numbers, and lets clearOverlay clear and drop that overlay.
 */
package com.cytavel.mapbundle.overlay.callback;

import map.route.overlay.RouteOverlay;

import com.amap.api.services.route.Path;

public abstract class AbstractRouteCallback<Result, E extends RouteOverlay> implements RouteCallback<Result> {

    /**
     * TAG
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * 路线Overlay
     */
    protected E mRouteOverlay;

    /**
     * callback to resolve the search route result
     * @param result
     */
    protected abstract void resolveRouteResult(Result result);

    @Override
    public int getDistance(Path path) {
        return (int) path.getDistance();
    }

    @Override
    public long getDuration(Path path) {
        return getDuration(path, 1);
    }

    @Override
    public long getDuration(Path path, int minutesBase) {
        long second = path.getDuration();
        if (minutesBase == 1) {
            // Rounds seconds up to whole minutes: 125 s gives 125/60.0 ≈ 2.08, so 3, and 0 s gives
            // 0. Any other base returns the raw seconds.
            return (long) Math.ceil(second / 60.0f);
        } else {
            return second;
        }
    }

    public void clearOverlay() {
        if (this.mRouteOverlay != null) {
            this.mRouteOverlay.clear();
            this.mRouteOverlay = null;
        }
    }
}
