/*
 * Draws a walking route on an AMap map as the RouteCallback for walk searches: onStart removes the
 * overlay from the previous result, and onResult replaces it with one built from the first
 * returned path, styled and given custom icons before being added and zoomed to.
 */
package com.cytavel.mapbundle.routesearch.mode.walk

import android.content.Context
import map.route.overlay.WalkRouteOverlay
import com.amap.api.maps.AMap
import com.amap.api.services.route.WalkRouteResult
import com.cytavel.mapbundle.routesearch.model.OverlayStyle
import com.cytavel.mapbundle.routesearch.model.RoutePoint
import com.cytavel.mapbundle.routesearch.f.RouteCallback
import com.cytavel.mapbundle.routesearch.g.RoutePointUtils

class WalkRouteHandler(
    private val context: Context,
    private val aMap: AMap,
    private val startPoint: RoutePoint,
    private val endPoint: RoutePoint,
    private var listener: OverlayStyle?
) : RouteCallback<WalkRouteResult> {

    /**
     * Keeps the last drawn overlay so the next onStart can clear it; null until the first result
     * arrives.
     */
    private var overlay: WalkRouteOverlay? = null

    override fun onStart() {
        overlay?.clear()
    }

    override fun onResult(result: WalkRouteResult) {
        overlay = WalkRouteOverlay(
            context,
            aMap,
            result.paths[0],
            RoutePointUtils.toLatLonPoint(startPoint),
            RoutePointUtils.toLatLonPoint(endPoint)
        )
        listener?.let { overlay?.setStyle(it) }
        // Icon ids of zero or below leave the overlay's own start and end markers unchanged.
        if (startPoint.iconRes > 0) {
            overlay?.setStartIconRes(startPoint.iconRes)
        }
        if (endPoint.iconRes > 0) {
            overlay?.setEndIconRes(endPoint.iconRes)
        }
        overlay?.addToMap()
        overlay?.zoomToFit()
    }

}
