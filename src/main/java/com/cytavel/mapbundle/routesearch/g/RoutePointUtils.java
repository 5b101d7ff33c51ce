/*
 * Converts a RoutePoint into the map service's LatLonPoint.
 */
package com.cytavel.mapbundle.routesearch.g;

import com.amap.api.services.core.LatLonPoint;
import com.cytavel.mapbundle.routesearch.model.RoutePoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoutePointUtils {

    @NotNull
    public static final LatLonPoint toLatLonPoint(@Nullable RoutePoint point) {
        // A null point becomes (0, 0) rather than null, so callers always get a point back.
        return point == null ? new LatLonPoint(0, 0) : new LatLonPoint(point.getLatitude(), point.getLongitude());
    }

}
