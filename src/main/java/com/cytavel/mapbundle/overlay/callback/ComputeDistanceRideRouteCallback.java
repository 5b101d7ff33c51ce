/*
 * Ride callback that reports only distance and duration. Its resolveRouteResult skips the
 * start-point step and overlay creation, so mRouteOverlay stays null and clearOverlay does
 * nothing.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;

import map.route.overlay.RideRouteOverlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;

/**
 * 只计算骑行距离和时间，不绘制路线
 *
 */
public abstract class ComputeDistanceRideRouteCallback extends AbstractRideRouteCallback<RideRouteOverlay> {

    public ComputeDistanceRideRouteCallback(Context context, AMap aMap) {
        super(context, aMap);
    }

    /**
     * Left empty; this class's resolveRouteResult never calls it.
     */
    @Override
    protected void createRouteOverlay(RidePath ridePath, LatLonPoint startLatLonLat, LatLonPoint endLatLonLat) {
    }

    @Override
    protected void resolveRouteResult(RideRouteResult result) {
        // Duration comes out in whole minutes, rounded up.
        RidePath ridePath = result.getPaths().get(0);
        int dis = getDistance(ridePath);
        long time = getDuration(ridePath);
        callback(String.valueOf(dis),String.valueOf(time));
    }
}
