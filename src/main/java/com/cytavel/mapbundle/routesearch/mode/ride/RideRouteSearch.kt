/*
 * Sends an asynchronous cycling route query between the two points and turns the reply into
 * callback and summary calls. search only sends the query; the reply arrives in onResult, which on
 * a usable answer first passes the full result to callback, then gives options a RouteSummary of
 * the first path's distance and duration along with that callback.
 */
package com.cytavel.mapbundle.routesearch.mode.ride

import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.cytavel.mapbundle.routesearch.model.RoutePoint
import com.cytavel.mapbundle.routesearch.model.RouteSummary
import com.cytavel.mapbundle.routesearch.f.RouteSearchTask
import com.cytavel.mapbundle.routesearch.g.RoutePointUtils

class RideRouteSearch(
    routeSearch: RouteSearch,
    startPoint: RoutePoint,
    endPoint: RoutePoint
) : RouteSearchTask<RideRouteResult>(routeSearch, startPoint, endPoint) {

    override fun search() {
        val fromAndTo =
            RouteSearch.FromAndTo(
                RoutePointUtils.toLatLonPoint(start),
                RoutePointUtils.toLatLonPoint(end)
            )
        val rideRouteQuery =
            RouteSearch.RideRouteQuery(fromAndTo)
        routeSearch.calculateRideRouteAsyn(rideRouteQuery)
    }

    override fun onResult(result: RideRouteResult?, rCode: Int) {
        // Only rCode 1000 with a non-null, non-empty path list counts as usable; any other case,
        // including a null result, falls through to options?.cancel().
        if (rCode == 1000) {
            if (result != null && result.paths != null && result.paths.isNotEmpty()) {
                val ridePath = result.paths[0]
                callback?.onResult(result)
                options?.search(
                    RouteSummary().apply {
                        distance = ridePath.distance
                        setDurationSeconds(ridePath.duration)
                    },
                    callback
                )
                // Returning here stops the cancel below from running after a success.
                return
            }
        }
        // 检索失败或无可用路线
        options?.cancel()
    }

}
