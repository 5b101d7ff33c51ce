/*
 * Routes the rider from the current location to a must-patrol point, then opens the patrol point
 * page. onPatrolEvent filters events by title prefix, records a request timestamp, finds the
 * point's marker by guid and calls drawRoute unless replaceTask returns true. drawRoute compares
 * timestamps before searching. Both a search result and a cancel open the page; a result first
 * stores the route distance on the point.
 */
package app.patrol.map

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import app.location.LocationManager2 as LocationManager
import app.map.overlay.AbstractMapComponent
import app.resource.cover.CoverManager
import map.cover.marker.MarkerCover
import app.routeline.EBikeRouteLineExecute
import app.util.JsonUtils
import com.cytavel.mapbundle.routesearch.RouteSearchMode
import com.cytavel.mapbundle.routesearch.model.RouteSummary
import com.cytavel.mapbundle.routesearch.f.RouteCallback
import com.cytavel.patrol.business.patrol.PatrolPointPage
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo

class PatrolRouteController(coverCache: CoverManager) : AbstractMapComponent(coverCache) {

    private var lastRequestTime = 0L

    /**
     * Sets context and map directly without calling super.attach, then initialises routeController
     * and passes the current session back to setSession.
     */
    override fun attach(context: Context, aMap: AMap) {
        this.context = context
        this.map = aMap
        routeController.init(context)
        setSession(session);
    }

    fun onPatrolEvent(title: String, obj: Any) {
        // The prefix check ignores case, so a title such as "MUST_PATROL_point" also passes.
        if (!title.startsWith("must_patrol", true)) {
            return;
        }
        lastRequestTime = System.currentTimeMillis()
        val patrolPointInfo = obj as? MustPatrolPointInfo ?: return
        if (TextUtils.isEmpty(patrolPointInfo.guid)) {
            return
        }
        val mustPatrolPointMarker = config.getCover(patrolPointInfo.guid) as MarkerCover? ?: return
        if (replaceTask(mustPatrolPointMarker)) {
            return;
        }
        drawRoute(patrolPointInfo, lastRequestTime)
    }

    private fun drawRoute(patrolPointInfo: MustPatrolPointInfo, time: Long) {
        // A newer request has replaced this one
        if (time != lastRequestTime) {
            routeController.clearRideOverlay()
            routeController.clearWalkOverlay()
            return
        }
        val start = LocationManager.getInstance().latLng
        LatLonPoint(
            start.latitude,
            start.longitude
        )
        // lat and lng must be non-null, because each !! here and in the search call throws
        // otherwise.
        val end = LatLonPoint(patrolPointInfo.lat!!.toDouble(), patrolPointInfo.lng!!.toDouble())
        EBikeRouteLineExecute.getInstance().clearRoutes()
        EBikeRouteLineExecute.getInstance().apply {
            setStartIcon(R.drawable.mapbundle_icon_route_circle)
            setEndIcon(R.drawable.mapbundle_icon_route_circle)
            // 0xFFFF6700 is a Long literal beyond Int range, so toInt is needed to turn it into
            // the ARGB colour int.
            setLineColor(0xFFFF6700.toInt())
            setLineWidth(10)
            setSearchMode(RouteSearchMode.RIDE)
            search(
                context,
                map,
                start,
                LatLng(patrolPointInfo.lat!!.toDouble(), patrolPointInfo.lng!!.toDouble()),
                object : EBikeRouteLineExecute.RouteSearchCallback {
                    override fun onResult(summary: RouteSummary, option: RouteCallback<*>) {
                        // The distance is truncated to an Int and stored on the point before the
                        // point is serialised into the page arguments.
                        patrolPointInfo.distance = summary.distance.toInt()
                        openPatrolPage(patrolPointInfo)
                    }

                    override fun onCancel() {
                        // A cancelled search still opens the page, with distance left at its
                        // previous value.
                        openPatrolPage(patrolPointInfo)
                    }
                }
            )
        }
    }

    /**
     * Passes the point as JSON under "patrolPoint"; a null point is handed to JsonUtils as is.
     */
    fun openPatrolPage(patrolPointInfo: MustPatrolPointInfo?) {
        val pageName = PatrolPointPage.pageName()
        val params = Bundle()
        val jsonParams = JsonUtils.toJson(patrolPointInfo)
        params.putString("patrolPoint", jsonParams)
        // navigator is nullable, so when it is null the page is not opened and nothing reports it.
        navigator?.openFragment(
            PatrolPointPage.mapId(),
            pageName,
            PatrolPointPage::class.java,
            params
        )
    }

    override fun release() {
        task?.hide()
        super.release()
    }
}
