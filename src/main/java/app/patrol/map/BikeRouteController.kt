/*
 * Draws a walking route from the current location to a found bike. A find-bike event stores the
 * bike info, looks up its marker by bike number, and starts a search through the shared route
 * executor. A result passes the summary to routeCallback and sets navigating. refreshRoute sets
 * pendingRefresh so that the next event searches even when replaceTask reports the marker as
 * current, and release clears the routes and the flag.
 */
package app.patrol.map

import com.amap.api.maps.model.LatLng
import app.location.LocationManager2 as LocationManager
import app.map.overlay.AbstractMapComponent
import app.resource.cover.CoverManager
import app.routeline.EBikeRouteLineExecute
import com.cytavel.mapbundle.routesearch.RouteSearchMode
import com.cytavel.mapbundle.routesearch.model.RouteSummary
import com.cytavel.mapbundle.routesearch.f.RouteCallback
import com.cytavel.patrol.business.findbike.model.ActiveBikeInfo

class BikeRouteController(coverCache: CoverManager) : AbstractMapComponent(coverCache) {

    var routeCallback: ((RouteSummary) -> Unit)? = null

    private var bikeInfo: ActiveBikeInfo? = null

    private var pendingRefresh = false

    var navigating = false

    override fun release() {
        navigating = false
        task?.hide()
        EBikeRouteLineExecute.getInstance().clearRoutes()
        super.release()
    }

    fun onFindBikeEvent(title: String?, obj: Any?) {
        // An object that is not an ActiveBikeInfo returns early and leaves the previously stored
        // bike unchanged.
        this.bikeInfo = obj as? ActiveBikeInfo ?: return
        val marker = config.getCover(bikeInfo!!.bikeNo) as BikeMarker? ?: return
        // When replaceTask returns true, the search is skipped unless a refresh is pending.
        // pendingRefresh is reset only when a search goes ahead.
        if (replaceTask(marker) && !pendingRefresh) return
        pendingRefresh = false
        val start = LocationManager.getInstance().latLng
        // Old routes are cleared before the executor is configured, because the same getInstance
        // executor is also used by PatrolRouteController.
        EBikeRouteLineExecute.getInstance().clearRoutes()
        EBikeRouteLineExecute.getInstance().apply {
            setStartIcon(R.drawable.mapbundle_icon_route_circle)
            setEndIcon(R.drawable.mapbundle_icon_route_circle)
            setBorderColor(R.drawable.amap_routeline_border)
            setLineWidth(20)
            setSearchMode(RouteSearchMode.WALK)
            search(
                context, map,
                start, LatLng(bikeInfo!!.lat?.toDouble()!!, bikeInfo!!.lng?.toDouble()!!),
                object : EBikeRouteLineExecute.RouteSearchCallback {
                    override fun onResult(summary: RouteSummary, option: RouteCallback<*>) {
                        routeCallback?.invoke(summary)
                        navigating = true
                    }

                    override fun onCancel() {

                    }
                }
            )
        }
    }

    // Forces the next search even if the marker is unchanged; only re-searches while navigating.
    fun refreshRoute() {
        pendingRefresh = true
        if (navigating) {
            onFindBikeEvent("", bikeInfo)
        }
    }

}
