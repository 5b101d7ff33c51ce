/*
 * Handles a ride route search result for a map. onInterceptResult checks the result code and path
 * list, and then resolveRouteResult takes the first path. It prepends a step joining the query's
 * start point to the path's first point and hands the path to the subclass's createRouteOverlay.
 * Distance as an int and duration in whole minutes then go to callback as strings; on failure
 * callback gets two nulls.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;
import android.util.Log;

import androidx.annotation.DrawableRes;

import map.route.overlay.RouteOverlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Ride route search callback
 * create Ride route
 */
public abstract class AbstractRideRouteCallback<E extends RouteOverlay> extends AbstractRouteCallback<RideRouteResult, E> {

    protected Context mContext;
    protected AMap aMap;
    @DrawableRes
    protected int startResId;
    @DrawableRes
    protected int endResId;

    public AbstractRideRouteCallback(Context context, AMap aMap) {
        // Zero icon ids stand for no custom start or end icon; DefaultRideRouteCallbcak skips an
        // id of 0.
        this(context, aMap, 0, 0);
    }

    public AbstractRideRouteCallback(Context context, AMap aMap,
            @DrawableRes int startResId, @DrawableRes int endResId) {
        this.aMap = aMap;
        mContext = context;
        this.startResId = startResId;
        this.endResId = endResId;
    }

    /**
     * create a route overlay with points-info
     *
     * @param ridePath       Ride路线信息
     * @param startLatLonLat 起点
     * @param endLatLonLat   终点
     */
    protected abstract void createRouteOverlay(RidePath ridePath,
            LatLonPoint startLatLonLat, LatLonPoint endLatLonLat);

    /**
     * 返回距离、时间
     *
     * @param dis
     * @param time
     */
    protected abstract void callback(String dis, String time);

    /**
     * 路径规划起点补齐（针对Ride路径规划）
     *
     * @param ridePath   Ride路线信息
     * @param rideQuery  Ride路线规划结果请求
     * @return
     */
    protected RidePath handleRidePath(RidePath ridePath, RouteSearch.RideRouteQuery rideQuery) {
        // Changes the given path's step list in place and returns the same path. Example: with
        // query origin O and a first polyline starting at P, a new first step whose polyline is
        // [O, P] is added, so the line reaches the origin. With no steps or an empty first
        // polyline, nothing is added.
        List<RideStep> steps = ridePath.getSteps();
        if (steps.size() > 0) {
            RideStep firstStep = steps.get(0);
            if (firstStep.getPolyline().size() > 0) {
                LatLonPoint startPoint = rideQuery.getFromAndTo().getFrom();
                LatLonPoint pathStartPoint = firstStep.getPolyline().get(0);
                RideStep start = new RideStep();
                List<LatLonPoint> connect = new ArrayList<>();
                connect.add(startPoint);
                connect.add(pathStartPoint);
                start.setPolyline(connect);
                // Index 0 puts the connector before all original steps.
                steps.add(0, start);
                ridePath.setSteps(steps);
            }
        }
        return ridePath;
    }

    @Override
    public boolean onInterceptResult(RideRouteResult result, int rCode) {
        // 1000 is the success code this callback checks for. Every branch returns true, so the
        // result always counts as handled. On failure an error is logged and callback gets nulls.
        if (rCode == 1000 && result != null) {
            List<RidePath> paths = result.getPaths();
            if (paths != null) {
                if (!paths.isEmpty()) {
                    resolveRouteResult(result);
                    return true;
                }
            }
        }
        Log.e(TAG, "ride route search error!");
        callback(null, null);
        return true;
    }

    @Override
    protected void resolveRouteResult(RideRouteResult result) {
        // Index 0 exists because onInterceptResult only calls this after checking that the path
        // list is non-empty.
        RidePath ridePath = result.getPaths().get(0);
        RidePath firstStep = handleRidePath(ridePath, result.getRideQuery());
        createRouteOverlay(firstStep, result.getStartPos(),
                result.getTargetPos());
        // Distance and duration are read from ridePath, the same object handleRidePath returned.
        int dis = getDistance(ridePath);
        long time = getDuration(ridePath);
        callback(String.valueOf(dis),String.valueOf(time));
    }
}
