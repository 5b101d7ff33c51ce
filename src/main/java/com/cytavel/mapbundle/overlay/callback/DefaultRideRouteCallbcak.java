/*
 * Ride callback that draws the route as a RideRouteOverlay on the map with optional custom end
 * icons; subclasses still supply callback for distance and time.
 */
package com.cytavel.mapbundle.overlay.callback;

import android.content.Context;

import androidx.annotation.DrawableRes;

import map.route.overlay.RideRouteOverlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;

/**
 * 默认骑行路线提交回调
 *
 */
public abstract class DefaultRideRouteCallbcak extends AbstractRideRouteCallback<RideRouteOverlay> {

    public DefaultRideRouteCallbcak(Context context, AMap aMap) {
        super(context, aMap);
    }

    public DefaultRideRouteCallbcak(Context context, AMap aMap, @DrawableRes int startResId, @DrawableRes int endResId) {
        super(context, aMap, startResId, endResId);
    }

    @Override
    protected void createRouteOverlay(RidePath ridePath, LatLonPoint startLatLonLat, LatLonPoint endLatLonLat) {
        // This only reassigns the field, so clearOverlay has to run before a new search for the
        // previous overlay to be cleared.
        mRouteOverlay = new RideRouteOverlay(mContext, aMap, ridePath, startLatLonLat, endLatLonLat);
        // An id of 0, which the two-argument constructor sets, keeps the overlay's own icon.
        if (startResId != 0) {
            mRouteOverlay.setStartIconRes(startResId);
        }
        if (endResId != 0) {
            mRouteOverlay.setEndIconRes(endResId);
        }
        mRouteOverlay.hideNodeIcons();
        mRouteOverlay.addToMap();
    }
}
