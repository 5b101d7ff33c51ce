/*
 * Sends an asynchronous walking route query between the two points and turns the reply into
 * callback and summary calls. search only sends the query; the reply arrives in onResult, which on
 * a usable answer first passes the full result to callback, then gives options a RouteSummary of
 * the first path's distance and duration along with that callback.
 */
package com.cytavel.mapbundle.routesearch.mode.walk

import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.cytavel.mapbundle.routesearch.model.RoutePoint
import com.cytavel.mapbundle.routesearch.model.RouteSummary
import com.cytavel.mapbundle.routesearch.f.RouteSearchTask
import com.cytavel.mapbundle.routesearch.g.RoutePointUtils

class WalkRouteSearch(
    routeSearch: com.amap.api.services.route.RouteSearch,
    startPoint: RoutePoint,
    endPoint: RoutePoint
) : RouteSearchTask<WalkRouteResult>(routeSearch, startPoint, endPoint) {

    override fun search() {
        val fromAndTo =
            RouteSearch.FromAndTo(
                RoutePointUtils.toLatLonPoint(start),
                RoutePointUtils.toLatLonPoint(end)
            )
        val walkRouteQuery =
            RouteSearch.WalkRouteQuery(fromAndTo)
        routeSearch.calculateWalkRouteAsyn(walkRouteQuery)
    }

    override fun onResult(result: WalkRouteResult?, rCode: Int) {
        // Only rCode 1000 with a non-null, non-empty path list counts as usable; any other case,
        // including a null result, falls through to options?.cancel().
        if (rCode == 1000) {
            if (result != null && result.paths != null && result.paths.isNotEmpty()) {
                val drivePath = result.paths[0]
                callback?.onResult(result)
                options?.search(
                    RouteSummary().apply {
                        distance = drivePath.distance
                        setDurationSeconds(drivePath.duration)
                    },
                    callback
                )
                // Returning here stops the cancel below from running after a success, so options
                // sees either a summary or a cancel.
                return
            }
        }
        // 检索失败或无可用路线
        options?.cancel()
    }

}
