package com.cytavel.patrol.business.patroldetail.view2

import android.content.Context
import android.location.Location
import android.text.TextUtils
import app.common.CameraHelper
import app.location.CameraUtils
import app.location.LocationManager2 as LocationManager
import app.util.DensityUtils
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.eventdetail.EventDetailActivity
import com.cytavel.patrol.business.eventlist.model.entity.AlarmEventList
import com.cytavel.patrol.business.patrol.helper.PatrolHelper
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.business.patrol.model.entity.PatorlEventList
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import com.cytavel.patrol.business.patrol.model.entity.PatrolTourInfo
import com.cytavel.patrol.business.patrol.model.entity.PatrolTrailInfo
import com.cytavel.patrol.business.patroldetail.model.api.PatrolEventApi
import com.cytavel.patrol.business.patroldetail.model.api.PatrolOrderByTrailIdApi
import com.cytavel.patrol.business.patroldetail.model.api.PatrolTourApi

/**
 * When taskRecordGuid is given, the event query uses it instead of trailId; the order and tour
 * queries send both values.
 */
class PatrolDetailPresenter2(context: Context, val view: PatrolDetailPresenter.PatrolDetailView, private val trailId: String?, private val userId: String?, private val taskRecordGuid:String? =null) : BasePresenter(context, view), PatrolDetailPresenter {

    /**
     * This map is shared with helper through setMap, and both trail drawing and the
     * current-location fallback use it.
     */
    private var map: AMap? = null
    private val helper: PatrolHelper? = PatrolHelper(context)
    override fun onCreate() {
         // Loading starts here, so setMap should be called before onCreate for the trail to be
         // drawn on a real map.
         loadData()
    }

    private fun loadEvents() {
        val api = PatrolEventApi()
        api.token = CytavelApp.getUserData().userToken
        // trailId is sent only when there is no taskRecordGuid, so only one of the two filters
        // reaches the event API.
        api.trailId =if(taskRecordGuid==null)  trailId else null
        api.taskRecordGuid = taskRecordGuid
        api.buildCmd(this, {
            // The list is sorted in place, newest first, before the view gets it.
            it?.sortByDescending { event -> event.createTime }
            view.showEvents(it)
        }).execute()
    }
    private fun showTrail(order: PatrolOrder?) {
        // Earlier drawings are cleared first, so reloading an order does not stack trails.
        helper?.clear()
        val trailDetail = order?.trailDetail
        // With no trail, the camera goes to the user's position instead of fitting bounds.
        if (trailDetail.isNullOrEmpty()) {
            moveToCurrentLocation(map);
            return
        }
        // Points are separated by ";" and are either "id,lat,lng" or "lat,lng". For example,
        // "p1,31.2,121.5;p2,31.3,121.6" draws points p1 and p2, while a two-field point gets an id
        // from CameraHelper.createFileName.
        val ponts = trailDetail?.split(";")
        val bounds = LatLngBounds.builder()
            val ids = ArrayList<String>()
            var last: PatrolTrailInfo? = null
        // A number that fails to parse stops the loop with an exception caught below. Points drawn
        // before it stay on the map and still count in the bounds and in last.
        try {
            ponts?.forEach {
                if (TextUtils.isEmpty(it)) {
                    return@forEach
                }
                val temp = it.split(",")
                val userId = CytavelApp.getUserData().userId
                var id: String
                var lat: Double
                var lng: Double
                if (temp.size > 2) {
                    id = temp[0]
                    lat = temp[1].toDouble()
                    lng = temp[2].toDouble()
                } else {
                    id = CameraHelper.createFileName()
                    lat = temp[0].toDouble()
                    lng = temp[1].toDouble()
                }

                // A repeated id is skipped, so only its first position is drawn and included in
                // the bounds.
                if (!ids.contains(id)) {
                    bounds.include(LatLng(lat, lng))
                        var info = PatrolTrailInfo(id, order?.guid, lat, lng, userId)
                        helper?.drawPatrolTrail(info, null)
                        last = info
                    }
                }
        }catch (e:Exception){
            e.printStackTrace()
        }

            if (last != null) {
                // The suffix gives the end marker an id distinct from its trail point, so "p2"
                // becomes "p2_marker".
                last?.id = last?.id + "_marker"
                helper?.drawDropMarker(last!!)
            }
        // The camera fits every included point, with 100dp of padding on each side.
        CameraUtils.animateToBounds(
            map, bounds.build(), DensityUtils.dp2px(context, 100f), DensityUtils.dp2px(context, 100f),
                DensityUtils.dp2px(context, 100f), DensityUtils.dp2px(context, 100f)
            )

    }

    fun loadData() {
        val api = PatrolOrderByTrailIdApi()
        api.token = CytavelApp.getUserData().userToken
        api.trailId = trailId
        api.taskRecordGuid = taskRecordGuid
        api.buildCmd(this@PatrolDetailPresenter2, {
            // showTrail runs even for a null order, which sends the camera to the current
            // location.
            showTrail(it)
            if (it != null) {
                view.showDuration(it.patrolDuration!!.toInt())
                view.showOrder(it)
            }
        }).execute()
        // The events request is made right after execute returns, without waiting for the order
        // callback.
        loadEvents()

    }

    override fun onEventClicked(event: EventInfo) {
        EventDetailActivity.start(context, event)
    }

    /**
     * Each event gets an end marker at its alarm coordinates, with a generated id and the
     * logged-in user's id; a null or empty list draws nothing.
     */
    fun drawEvents(list: ArrayList<EventInfo>?) {
        if (list==null||list.size <= 0) {
            return
        }
        for (info in list) {
            var id = CameraHelper.createFileName()
            var userId = CytavelApp.getUserData().userId
            helper?.drawEndMarker(
                PatrolTrailInfo(
                    id, trailId, info.alarmLat, info.alarmLng,
                    userId
                )
            )
        }
    }

    /**
     * The presenter and helper are given the same map, so drawing and camera moves act on one
     * instance.
     */
    fun setMap(map: AMap?) {
        this.map = map
        helper?.setMap(map)
    }

    /**
     * Each tour gets a task marker at its coordinates. Unlike drawEvents, it uses the userId
     * passed to the constructor, not the logged-in user's id.
     */
    fun drawTours(list: ArrayList<PatrolTourInfo>?) {
        if (list==null || list.size <= 0) {
            return
        }
        for (info in list) {
            var id = CameraHelper.createFileName()
            var userId = userId
            helper?.drawTaskMarker(
                PatrolTrailInfo(
                    id, trailId, info.lat, info.lng,
                    userId
                )
            )
        }
    }

    /**
     * A null map does nothing. With a known fix, the camera moves at once; otherwise a one-shot
     * listener waits for the next location.
     */
    fun moveToCurrentLocation(map: AMap?) {
        if (map != null) {
            if (LocationManager.getInstance().curAMapLocation != null) {
                CameraUtils.moveToCoords(
                    LocationManager.getInstance().curAMapLocation.latitude,
                    LocationManager.getInstance().curAMapLocation.longitude, map
                )
            } else {
                LocationManager.getInstance().addLocationListener(MapLocationListener(map))
            }
        }
    }

    override fun reloadEvents() {
        loadEvents()
    }

    /**
     * Unlike loadEvents, this query sends trailId, userId and taskRecordGuid together.
     */
    override fun loadTours() {
        val api = PatrolTourApi()
        api.token = CytavelApp.getUserData().userToken
        api.trailId = trailId
        api.userId = userId
        api.taskRecordGuid = taskRecordGuid
        api.buildCmd(this@PatrolDetailPresenter2, {
                view.showTours(it)
        }).execute()
    }


/**
 * This listener removes itself on its first callback, so the camera moves only once per
 * registration.
 */
internal class MapLocationListener(private val map: AMap?) : LocationSource.OnLocationChangedListener {

    override fun onLocationChanged(location: Location) {
        LocationManager.getInstance().removeLocationListener(this)
        CameraUtils.moveToCoords(location.latitude, location.longitude, map)
    }
}
}
