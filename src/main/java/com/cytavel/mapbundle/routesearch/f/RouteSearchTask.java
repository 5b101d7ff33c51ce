/*
 * Base for one route search between two points, tied to a single RouteSearch instance. The
 * constructor registers the task as that instance's listener. Subclasses implement search to send
 * the request. Each of the four per-mode listener callbacks passes its result and error code to
 * the abstract onResult. Options and callback are optional and set through chainable setters.
 */
package com.cytavel.mapbundle.routesearch.f;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cytavel.mapbundle.routesearch.RouteSearcher;
import com.cytavel.mapbundle.routesearch.model.RoutePoint;

import org.jetbrains.annotations.Nullable;

public abstract class RouteSearchTask<RESULT extends RouteResult> implements
        RouteSearch.OnRouteSearchListener {

    protected RouteSearch    routeSearch;
    protected RoutePoint     start;
    protected RoutePoint     end;
    protected RouteCallback  callback;
    @Nullable
    protected RouteSearcher  options;

    public RouteSearchTask(RouteSearch routeSearch, RoutePoint start, RoutePoint end) {
        this.routeSearch = routeSearch;
        this.start = start;
        this.end = end;
        // The RouteSearch keeps this task as its listener, so results of searches it runs come
        // back through the four callbacks below.
        routeSearch.setRouteSearchListener(this);
    }

    public RouteSearchTask setOptions(@Nullable RouteSearcher options) {
        this.options = options;
        return this;
    }

    public RouteSearchTask<RESULT> setCallback(@Nullable RouteCallback callback) {
        this.callback = callback;
        return this;
    }

    public abstract void search();

    /**
     * Gets the result of whichever travel mode finished, with the error code from the RouteSearch
     * listener callback.
     */
    public abstract void onResult(RESULT routeResult, int error);

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult,
                                   int i) {
        // The cast to RESULT is unchecked, so the subclass's RESULT type must match the mode it
        // searches with. Otherwise a ClassCastException appears where the subclass uses the
        // result.
        this.onResult((RESULT) busRouteResult, i);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult,
                                     int i) {
        this.onResult((RESULT) driveRouteResult, i);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult,
                                    int i) {
        this.onResult((RESULT) rideRouteResult, i);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult,
                                    int i) {
        this.onResult((RESULT) walkRouteResult, i);
    }
}
