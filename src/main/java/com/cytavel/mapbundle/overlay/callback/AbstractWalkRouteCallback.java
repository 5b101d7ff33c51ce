/*
 * Handles a walking route search result. After the result code and path list are checked, the
 * first path gets a leading step joining the query's start point to the path's first point. That
 * path is handed to createRouteOverlay, and its distance and duration in minutes go to callback as
 * strings. The flow matches the ride callback except in the failure branches.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;
import android.util.Log;

import androidx.annotation.DrawableRes;

import map.route.overlay.RouteOverlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线提交，回调处理
 *
 */

public abstract class AbstractWalkRouteCallback<E extends RouteOverlay> extends AbstractRouteCallback<WalkRouteResult, E> {

    protected Context mContext;
    protected AMap aMap;
    @DrawableRes
    protected int startResId;
    @DrawableRes
    protected int endResId;

    public AbstractWalkRouteCallback(Context context, AMap aMap) {
        this(context, aMap, 0, 0);
    }

    public AbstractWalkRouteCallback(Context context, AMap aMap,
            @DrawableRes int startResId, @DrawableRes int endResId) {
        this.aMap = aMap;
        mContext = context;
        this.startResId = startResId;
        this.endResId = endResId;
    }

    /**
     * create a route overlay with points-info
     *
     * @param walkPath       Walk路线信息
     * @param startLatLonLat 起点
     * @param endLatLonLat   终点
     */
    protected abstract void createRouteOverlay(WalkPath walkPath,
            LatLonPoint startLatLonLat, LatLonPoint endLatLonLat);

    /**
     * 返回距离、时间
     *
     * @param dis
     * @param time
     */
    protected abstract void callback(String dis, String time);

    /**
     * handle the start-position of the route
     *
     * @param walkPath   Walk路线信息
     * @param rideQuery  Walk路线规划结果请求
     * @return
     */
    protected WalkPath handleRidePath(WalkPath walkPath, RouteSearch.WalkRouteQuery rideQuery) {
        // Edits the path's step list in place and returns the same path. Example: query origin O
        // and a first polyline starting at P give a new first step with polyline [O, P]. With no
        // steps or an empty first polyline, the path is unchanged.
        List<WalkStep> steps = walkPath.getSteps();
        if (steps.size() > 0) {
            WalkStep firstStep = steps.get(0);
            if (firstStep.getPolyline().size() > 0) {
                LatLonPoint startPoint = rideQuery.getFromAndTo().getFrom();
                LatLonPoint pathStartPoint = firstStep.getPolyline().get(0);
                WalkStep start = new WalkStep();
                List<LatLonPoint> connect = new ArrayList<>();
                connect.add(startPoint);
                connect.add(pathStartPoint);
                start.setPolyline(connect);
                steps.add(0, start);
                walkPath.setSteps(steps);
            }
        }
        return walkPath;
    }

    @Override
    public boolean onInterceptResult(WalkRouteResult result, int rCode) {
        if (rCode == 1000 && result != null) {
            List<WalkPath> paths = result.getPaths();
            if (paths != null) {
                if (!paths.isEmpty()) {
                    resolveRouteResult(result);
                    return true;
                }
            }
            // This branch covers a success code with a null or empty path list. It only logs, so
            // callback is not called and no distance or time is reported.
            Log.e(TAG, "ride route search error!");
            return true;
        }
        // A failing code or a null result reaches here, and callback receives two nulls.
        Log.e(TAG, "ride route search error!");
        callback(null,null);
        return true;
    }

    @Override
    protected void resolveRouteResult(WalkRouteResult result) {
        // When reached through onInterceptResult, index 0 exists because the list was checked to
        // be non-empty.
        WalkPath walkPath = result.getPaths().get(0);
        WalkPath firstStep = handleRidePath(walkPath, result.getWalkQuery());
        createRouteOverlay(firstStep, result.getStartPos(),
                result.getTargetPos());
        // walkPath and firstStep are the same object, since handleRidePath returns its argument.
        int dis = getDistance(walkPath);
        long time = getDuration(walkPath);
        callback(String.valueOf(dis),String.valueOf(time));
    }
}
