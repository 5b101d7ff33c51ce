/*
 * Collects endpoints, mode, style, a listener and an optional callback through chained setters,
 * then start() runs one route search and returns the callback in use. start() creates a fresh
 * RouteSearch and dispatches on mode. Walk and ride build a search object, attach either the
 * supplied callback or a default handler that draws on the map, pass the listener, and search.
 * Drive runs no search. Setters must be called before start(), because the build methods read the
 * fields only at that moment.
 */
package com.cytavel.mapbundle.routesearch

import android.content.Context
import android.util.Log
import com.amap.api.maps.AMap
import com.amap.api.services.route.RouteSearch
import com.cytavel.mapbundle.routesearch.model.OverlayStyle
import com.cytavel.mapbundle.routesearch.model.RoutePoint
import com.cytavel.mapbundle.routesearch.mode.ride.RideRouteHandler
import com.cytavel.mapbundle.routesearch.mode.ride.RideRouteSearch
import com.cytavel.mapbundle.routesearch.mode.walk.WalkRouteHandler
import com.cytavel.mapbundle.routesearch.mode.walk.WalkRouteSearch
import com.cytavel.mapbundle.routesearch.f.RouteCallback

class MapRouteSearchStarter(private val context: Context, private val aMap: AMap) {

    /**
     * Assigned only in start(), so the build methods must not run before it.
     */
    private lateinit var routeSearch: RouteSearch
    private var startPoint: RoutePoint? = null
    private var endPoint: RoutePoint? = null
    private var listener: RouteSearcher? = null
    private var mode: RouteSearchMode = RouteSearchMode.WALK
    private var routeStyle: OverlayStyle? = null
    private var routeOperate: RouteCallback<*>? = null

    /**
     * Returns routeOperate unchanged, possibly null, when either endpoint is missing. Otherwise it
     * returns the callback actually attached, which is a new WalkRouteHandler if none was set.
     */
    private fun buildWalkSearch(): RouteCallback<*>? {
        var callback = routeOperate
        if (startPoint == null || endPoint == null) {
            Log.e(TAG, "请设置起点/终点")
        } else {
            WalkRouteSearch(routeSearch, startPoint!!, endPoint!!).run {
                // The also block records the chosen callback, so the caller gets the same object
                // the search reports to.
                setCallback(
                    (routeOperate
                        ?: WalkRouteHandler(context, aMap, startPoint!!, endPoint!!, routeStyle)).also { callback = it }
                )
                setOptions(listener)
                search()
            }
        }
        return callback
    }

    /**
     * Same flow as buildWalkSearch, using the ride search and RideRouteHandler.
     */
    private fun buildRideSearch(): RouteCallback<*>? {
        var callback = routeOperate
        if (startPoint == null || endPoint == null) {
            Log.e(TAG, "请设置起点/终点")
        } else {
            RideRouteSearch(routeSearch, startPoint!!, endPoint!!).run {
                setCallback(
                    (routeOperate
                        ?: RideRouteHandler(context, aMap, startPoint!!, endPoint!!, routeStyle)).also { callback = it }
                )
                setOptions(listener)
                search()
            }
        }
        return callback
    }

    // 驾车模式不发起搜索，直接返回已设置的 routeOperate
    private fun buildDriveSearch(): RouteCallback<*>? {
        return routeOperate
    }

    /**
     * 设置路径搜索模式
     */
    fun setMode(mode: RouteSearchMode): MapRouteSearchStarter {
        this.mode = mode
        return this
    }

    fun setListener(listener: RouteSearcher): MapRouteSearchStarter {
        this.listener = listener
        return this
    }

    fun setStartPoint(startPoint: RoutePoint): MapRouteSearchStarter {
        this.startPoint = startPoint
        return this
    }

    fun setEndPoint(target: RoutePoint): MapRouteSearchStarter {
        this.endPoint = target
        return this
    }

    /**
     * 设置路线样式
     */
    fun setRouteStyle(routeStyleParams: OverlayStyle): MapRouteSearchStarter {
        this.routeStyle = routeStyleParams
        return this
    }

    fun setRouteOperate(routeOperate: RouteCallback<*>): MapRouteSearchStarter {
        this.routeOperate = routeOperate
        return this
    }

    /**
     * Each call builds a new RouteSearch from the context and starts a new search, so calling it
     * twice issues two searches.
     */
    fun start(): RouteCallback<*>? {
        routeSearch = RouteSearch(context)
        return when (mode) {
            RouteSearchMode.WALK -> buildWalkSearch()
            RouteSearchMode.RIDE -> buildRideSearch()
            RouteSearchMode.DRIVE -> buildDriveSearch()
        }
    }

    companion object {
        const val TAG = "MapRouteSearchStarter"
    }
}
