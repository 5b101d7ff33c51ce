/*
 * Configures and launches route searches on an AMap map through MapRouteSearchStarter, and keeps
 * the route callbacks that searches return. The setters return the same instance so style and mode
 * can be chained; each search() reads their current values. Every result callback becomes the
 * current routeOption, and the one before it moves into routeOptions. clearRoutes() calls onStart
 * on all of them and forgets them. One lazily created instance is shared through getInstance().
 */
package app.routeline

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.cytavel.mapbundle.routesearch.MapRouteSearchStarter
import com.cytavel.mapbundle.routesearch.RouteSearchMode
import com.cytavel.mapbundle.routesearch.RouteSearcher
import com.cytavel.mapbundle.routesearch.model.OverlayStyle
import com.cytavel.mapbundle.routesearch.model.RoutePoint
import com.cytavel.mapbundle.routesearch.model.RouteSummary
import com.cytavel.mapbundle.routesearch.f.RouteCallback
import com.cytavel.patrol.R
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

/**
 * 车辆路线规划类
 */
class EBikeRouteLineExecute {

    private var startIconRes = R.drawable.empty
    private var endIconRes = R.drawable.empty
    private var lineColor = Color.RED
    private var borderColor = R.drawable.empty
    /**
     * Derived in setBorderColor and passed to the overlay style as isDotted.
     */
    private var hasBorder = false
    private var lineWidth = 60
    private var searchMode = RouteSearchMode.RIDE
    private var routeOption: RouteCallback<*>? = null
    private var disposable: Disposable? = null
    private val routeOptions = ArrayList<RouteCallback<*>>()

    fun setStartIcon(@DrawableRes startIcon: Int): EBikeRouteLineExecute {
        startIconRes = startIcon
        return this
    }

    fun setEndIcon(@DrawableRes endIcon: Int): EBikeRouteLineExecute {
        endIconRes = endIcon
        return this
    }

    fun setLineColor(@ColorInt lineColor: Int): EBikeRouteLineExecute {
        this.lineColor = lineColor
        return this
    }

    fun setBorderColor(@ColorInt borderColor: Int): EBikeRouteLineExecute {
        this.borderColor = borderColor
        // -0x1 is the color int of opaque white (Color.WHITE). Any other color turns hasBorder on,
        // so setBorderColor(Color.WHITE) turns it off.
        hasBorder = this.borderColor != -0x1
        return this
    }

    fun setLineWidth(lindeWidth: Int): EBikeRouteLineExecute {
        this.lineWidth = lindeWidth
        return this
    }

    fun setSearchMode(searchMode: RouteSearchMode): EBikeRouteLineExecute {
        this.searchMode = searchMode
        return this
    }

    /**
     * Calls onStart on the current callback, then on each earlier one kept in routeOptions, and
     * empties both; with no prior search it does nothing.
     */
    fun clearRoutes() {
        if (routeOption != null) {
            routeOption!!.onStart()
            routeOption = null
        }
        if (disposable != null) {
            disposable!!.dispose()
        }
        for (routeOption in routeOptions) {
            routeOption?.onStart()
        }
        routeOptions.clear()
    }

    /**
     * 搜索路线
     *
     * @param start    起点
     * @param end      终点
     * @param listener 回调
     */
    fun search(context: Context, aMap: AMap, start: LatLng, end: LatLng, listener: RouteSearchCallback?) {
        // Delegates with a null route callback, so the starter is never given one.
        search(context, aMap, start, end, null, listener)
    }

    /**
     * 搜索路线
     *
     * @param routeOption 路线操作
     * @param start       起点
     * @param end         终点
     * @param listener    回调
     */
    fun search(context: Context, aMap: AMap, start: LatLng, end: LatLng, routeOption: RouteCallback<*>?, listener: RouteSearchCallback?) {
        val starter = MapRouteSearchStarter(context, aMap)
        val startPoint = RoutePoint(start.latitude, start.longitude)
        startPoint.setIconRes(startIconRes)
        starter.setStartPoint(startPoint)
        // A caller-supplied callback reaches the starter only when it is non-null.
        if (routeOption != null) {
            starter.setRouteOperate(routeOption)
        }
        val endPoint = RoutePoint(end.latitude, end.longitude)
        endPoint.setIconRes(endIconRes)
        starter.setEndPoint(endPoint)
        starter.setListener(object : RouteSearcher {
            override fun search(summary: RouteSummary, option: RouteCallback<*>) {
                // Records the returned callback before notifying the listener, so it is already
                // covered by clearRoutes when the listener runs.
                setRouteOption(option)
                if (listener != null) {
                    listener!!.onResult(summary, option)
                }
            }

            override fun cancel() {
                if (listener != null) {
                    listener!!.onCancel()
                }
            }
        })
        val style = OverlayStyle()
        style.color = lineColor
        // The border color travels as iconRes, and hasBorder as isDotted; the width is converted
        // to Float.
        style.iconRes = borderColor
        style.isDotted = hasBorder
        style.width = lineWidth.toFloat()
        starter.setRouteStyle(style)
        starter.setMode(searchMode)
        starter.start()
    }

    /**
     * Moves the previous current callback into routeOptions before replacing it, so none is
     * skipped by clearRoutes. For example, after results A then B, routeOption is B and
     * routeOptions holds [A].
     */
    private fun setRouteOption(routeOption: RouteCallback<*>) {
        val previous = this.routeOption
        if (previous != null) {
            routeOptions.add(previous)
        }
        this.routeOption = routeOption
    }

    interface RouteSearchCallback {
        fun onResult(summary: RouteSummary, routeOption: RouteCallback<*>)

        fun onCancel()
    }

    companion object {

        private val INSTANCE: Lazy<EBikeRouteLineExecute> = lazy(mode = SYNCHRONIZED) { EBikeRouteLineExecute() }
        fun getInstance(): EBikeRouteLineExecute = EBikeRouteLineExecute.INSTANCE.value
    }
}
