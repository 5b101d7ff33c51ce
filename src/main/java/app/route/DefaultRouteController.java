/*
 * Bridges AMap RouteSearch results to the ride and walk callbacks. init creates a RouteSearch and
 * registers this object as its listener. Ride and walk results are forwarded to whichever callback
 * is set when they arrive, and bus and drive results are ignored. The clear methods ask the
 * current callback to remove its overlay. With no callback set, forwarding and clearing both do
 * nothing, so results arriving after the callbacks are nulled are dropped.
 */
package app.route;

import android.content.Context;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cytavel.mapbundle.overlay.callback.AbstractRideRouteCallback;
import com.cytavel.mapbundle.overlay.callback.AbstractRouteCallback;
import com.cytavel.mapbundle.overlay.callback.AbstractWalkRouteCallback;

public class DefaultRouteController implements RouteController, RouteSearch.OnRouteSearchListener {

    private RouteSearch search;
    private AbstractRideRouteCallback rideCallback;
    private AbstractWalkRouteCallback walkCallback;

    @Override
    public void clearRideOverlay() {
        AbstractRouteCallback callback = this.rideCallback;
        if (callback != null) {
            callback.clearOverlay();
        }
    }

    @Override
    public void init(Context context) {
        search = new RouteSearch(context);
        search.setRouteSearchListener(this);
    }

    @Override
    public void setRideCallback(AbstractRideRouteCallback callback) {
        this.rideCallback = callback;
    }

    /**
     * Bus and drive results are accepted only to satisfy the listener interface and are not
     * forwarded.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // errorCode is passed through unchecked, and the callback decides how to treat a failed
        // search.
        if (rideCallback != null) {
            rideCallback.onInterceptResult(result, errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        if (walkCallback != null) {
            walkCallback.onInterceptResult(result, errorCode);
        }
    }

    @Override
    public void setWalkCallback(AbstractWalkRouteCallback callback) {
        this.walkCallback = callback;
    }

    @Override
    public void clearWalkOverlay() {
        AbstractRouteCallback callback = this.walkCallback;
        if (callback != null) {
            callback.clearOverlay();
        }
    }
}
