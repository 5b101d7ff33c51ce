/*
 * Walk callback that draws the route as a WalkRouteOverlay, using start and end icons from
 * WalkIconProvider, hides node icons and adds it to the map.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;

import app.location.route.WalkIconProvider;
import map.route.overlay.WalkRouteOverlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class DefaultWalkRouteCallback extends AbstractWalkRouteCallback<WalkRouteOverlay> {

    public DefaultWalkRouteCallback(Context context, AMap aMap) {
        super(context, aMap);
    }

    public DefaultWalkRouteCallback(Context context, AMap aMap, int startResId, int endResId) {
        super(context, aMap, startResId, endResId);
    }

    @Override
    protected void createRouteOverlay(WalkPath walkPath, LatLonPoint startLatLonLat, LatLonPoint endLatLonLat) {
        // This reassigns mRouteOverlay, so clearOverlay must run first for a previous overlay to
        // be cleared.
        mRouteOverlay = new WalkRouteOverlay(mContext, aMap, walkPath, startLatLonLat, endLatLonLat);
        mRouteOverlay.setStartIconRes(WalkIconProvider.getInstance().getStartIcon());
        mRouteOverlay.setEndIconRes(WalkIconProvider.getInstance().getEndIcon());
        mRouteOverlay.hideNodeIcons();
        mRouteOverlay.addToMap();

    }

    /**
     * Empty body, so distance and time, and the nulls sent on failure, are dropped.
     */
    @Override
    protected void callback(String dis, String time) {

    }
}
