/*
 * Drives the ride map and the ride itself for a UseMopedView. bindMap wires the map's click,
 * marker and loaded listeners. Once the map has loaded, the camera moves to the user and nearby
 * bikes are fetched, and showPoints reloads the bikes in the visible area. Each result replaces
 * all markers. The current order is fetched on create and after each unlock. It decides what a
 * scan result and the back key do: unlock, resume, pause or park. On success each call updates the
 * order and the view; on failure it shows the server's message.
 */
package com.cytavel.patrol.business.usemoped.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import app.common.CameraHelper
import app.location.LocationManager2 as LocationManager
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.findbike.model.ActiveBikeInfo
import com.cytavel.patrol.business.findbike.model.ActiveBikesRequest
import com.cytavel.patrol.business.findbike.model.BikeBellRequest
import com.cytavel.patrol.business.scancode.ScanCodeActivity
import com.cytavel.patrol.business.scancode.parser.BikeCodeParser
import com.cytavel.patrol.business.usemoped.model.api.CheckOrderApi
import com.cytavel.patrol.business.usemoped.model.api.NearBikeApi
import com.cytavel.patrol.business.usemoped.model.api.ParkOverLockApi
import com.cytavel.patrol.business.usemoped.model.api.PauseLockApi
import com.cytavel.patrol.business.usemoped.model.api.ResumeLockApi
import com.cytavel.patrol.business.usemoped.model.api.UnlockApi
import com.cytavel.patrol.business.usemoped.model.entity.OrderInfo
import com.cytavel.scancode.helper.QRCodeParseError

/**
 * Presenter of the ride map: bikes near the user (nearBikes) and on screen (getBikeLocMap) as markers,
 * the bell, and the ride itself: scan to unlock (or resume a paused ride), back to pause, scan with
 * request 101 to park; the current order comes from checkOrder.
 */
class BikeMapPresenter(context: Context, val view: UseMopedMapView.UseMopedView) : BasePresenter(context, view), UseMopedMapView {

    /**
     * Null until bindMap receives a map. Methods that need it return early or skip drawing while
     * it is null.
     */
    private var aMap: AMap? = null
    /**
     * Holds every marker this presenter has drawn, so clearMarkers can remove them all before the
     * next set is added.
     */
    private val markers = ArrayList<Marker>()
    /**
     * While false, taps on bike markers are still consumed but open no bike info.
     */
    private var mapEnabled = false
    private var topLeft: Point? = null
    private var bottomRight: Point? = null
    /**
     * The last order from checkOrder, edited locally by pause, resume and park. Null means there
     * is no ride.
     */
    private var order: OrderInfo? = null

    override fun onCreate() {
        super.onCreate()
        checkOrder()
    }

    override fun bindMap(amap: AMap?) {
        aMap = amap ?: return
        // A tap on empty map closes the bike info.
        amap.setOnMapClickListener(MapClickAdapter { view.showBikeInfo(null) })
        amap.setOnMarkerClickListener(MarkerClickAdapter { marker ->
            val bike = marker.`object` as? ActiveBikeInfo
            if (mapEnabled && bike != null) view.showBikeInfo(bike)
            // Returning true marks the tap as handled, so the map skips its own handling. Taps on
            // markers without a bike fall through to it.
            bike != null
        })
        amap.setOnMapLoadedListener { onMapLoaded() }
    }

    /** Bikes near the map centre (the user's position when the map has none). */
    override fun refreshMap() {
        val here = LocationManager.getInstance().getLatLng()
        // Searches around the camera target and falls back to the user's position. When both are
        // null, the request goes out without coordinates.
        val centre = aMap?.cameraPosition?.target ?: here
        val api = NearBikeApi()
        api.cityCode = LocationManager.getInstance().getCityCode()
        api.adCode = LocationManager.getInstance().getAdCode()
        api.lat = centre?.latitude
        api.lng = centre?.longitude
        api.currLat = here?.latitude
        api.currLng = here?.longitude
        view.setLoading(true)
        api.buildCmd(this, { nearBikes ->
            view.setLoading(false)
            // Nearby bikes are converted to ActiveBikeInfo with their coordinates as text, the
            // form showBikes parses.
            showBikes(nearBikes.bikes?.map { ActiveBikeInfo(it.lat?.toString(), it.lng?.toString(), it.bikeNo) })
        }, { _, message ->
            view.setLoading(false)
            message?.let { view.onMessage(it) }
        }).execute()
    }

    override fun startLocation() {
        LocationManager.getInstance().startLocation(context)
        CameraHelper.moveToLocation(aMap)
    }

    /** The map's on-screen corners: the bikes inside them are loaded with their battery level. */
    override fun showPoints(start: Point?, end: Point?) {
        topLeft = start
        bottomRight = end
        // The corners are stored even when there is no map or a corner is null, but no request is
        // sent then.
        val projection = aMap?.projection ?: return
        if (start == null || end == null) return
        // The current projection turns screen pixels into map coordinates, so the request covers
        // exactly what is visible at this zoom.
        val leftTop = projection.fromScreenLocation(start)
        val rightBottom = projection.fromScreenLocation(end)
        ActiveBikesRequest(leftTop.latitude, leftTop.longitude, rightBottom.latitude, rightBottom.longitude)
            .buildCmd(this, { showBikes(it.bikeMapList) }, { _, message -> message?.let { view.onMessage(it) } })
            .execute()
    }

    private fun showBikes(bikes: List<ActiveBikeInfo>?) {
        // Runs before the map check, so old markers and the bike info are cleared even when no map
        // is bound.
        clearMarkers()
        val map = aMap ?: return
        bikes?.forEach { bike ->
            val lat = bike.lat?.toDoubleOrNull() ?: return@forEach
            val lng = bike.lng?.toDoubleOrNull() ?: return@forEach
            // An anchor of (0.5, 1.0) puts the icon's bottom centre on the bike's position.
            val marker = map.addMarker(MarkerOptions().position(LatLng(lat, lng)).title(bike.bikeNo).anchor(0.5f, 1.0f))
            // The bike is stored on the marker so the marker click handler can read it back.
            marker.`object` = bike
            markers.add(marker)
        }
    }

    override fun clearMarkers() {
        markers.forEach { it.remove() }
        markers.clear()
        // Closes the bike info, because the bike it showed no longer has a marker.
        view.showBikeInfo(null)
    }

    /** Takes over the map's "loaded" from MapManager, so it also moves the camera to the user as MapManager would. */
    override fun onMapLoaded() {
        CameraHelper.moveToLocation(aMap)
        refreshMap()
    }

    override fun setMapEnabled(enable: Boolean) {
        mapEnabled = enable
        // Rotation gestures follow the same flag as marker taps.
        aMap?.uiSettings?.setRotateGesturesEnabled(enable)
    }

    /** Rings the bell of the bike with this number; the call answers no data, so its result arrives as null. */
    override fun showMessage(message: String) {
        val api = BikeBellRequest(message)
        // The call has no data, so the success callback takes a nullable Unit and only opens the
        // unlock dialog.
        api.buildCmd(this, { _: Unit? -> view.showUnlockDialog() }, { _, error -> error?.let { view.onMessage(it) } }).execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val code = data?.getStringExtra("scancode")
        // Cancelled scans and results without a code are ignored.
        if (resultCode != Activity.RESULT_OK || code == null) return
        // Only the scan screen's default code and 101, the park scan, are handled here.
        if (requestCode != ScanCodeActivity.requestCode && requestCode != 101) return
        val bikeNo = try {
            BikeCodeParser.parseCode(code)
        } catch (e: QRCodeParseError) {
            e.message?.let { view.onMessage(it) }
            return
        }
        when {
            requestCode == 101 -> park(bikeNo)
            // Scanning the bike of the paused ride resumes it. Any other bike, or no order, starts
            // an unlock: with a paused ride on bike A, scanning A resumes and scanning B unlocks
            // B.
            order?.rideStatus == OrderInfo.STATUS_RIDE_LOCKTEMP && order?.bikeNo == bikeNo -> resume(bikeNo)
            else -> unlock(bikeNo)
        }
    }

    /** Riding: pause the ride; paused: scan the bike to end it; no ride: leave. */
    override fun onBackPressed() {
        val current = order
        // The first case also covers a null order, so the later cases can use current without null
        // checks.
        when {
            current?.bikeNo == null -> view.finish()
            // A paused ride is ended by scanning the bike, so back opens the end dialog; a ride in
            // progress is paused instead.
            current.rideStatus == OrderInfo.STATUS_RIDE_LOCKTEMP -> view.showEndDialog()
            else -> pause(current.bikeNo!!)
        }
    }

    private fun unlock(bikeNo: String) {
        val here = LocationManager.getInstance().getLatLng()
        val api = UnlockApi()
        api.bikeNo = bikeNo
        api.lat = here?.latitude
        api.lng = here?.longitude
        api.cityCode = LocationManager.getInstance().getCityCode()
        api.adCode = LocationManager.getInstance().getAdCode()
        // The loading state ends in both callbacks.
        view.onLoading()
        api.buildCmd(this, { pauseBean ->
            view.onComplete()
            view.showBikeNo(bikeNo)
            pauseBean.delayNotifyHint?.let { view.onMessage(it) }
            // Fetches the order again so order holds the new ride. Pause and resume only edit the
            // local copy.
            checkOrder()
        }, { _, message ->
            view.onComplete()
            message?.let { view.onMessage(it) }
        }).execute()
    }

    private fun pause(bikeNo: String) {
        val here = LocationManager.getInstance().getLatLng()
        val api = PauseLockApi()
        api.bikeNo = bikeNo
        api.lat = here?.latitude
        api.lng = here?.longitude
        api.buildCmd(this, { pauseBean ->
            order?.rideStatus = OrderInfo.STATUS_RIDE_LOCKTEMP
            view.setPaused(true)
            pauseBean.delayNotifyHint?.let { view.onMessage(it) }
        }, { _, message -> message?.let { view.onMessage(it) } }).execute()
    }

    private fun resume(bikeNo: String) {
        val here = LocationManager.getInstance().getLatLng()
        val api = ResumeLockApi()
        api.token = CytavelApp.userInfo().userToken
        api.bikeNo = bikeNo
        api.lat = here?.latitude
        api.lng = here?.longitude
        api.buildCmd(this, {
            // Marks the ride as going, so the next back press pauses it again.
            order?.rideStatus = OrderInfo.STATUS_RIDE_GOING
            view.setPaused(false)
        }, { _, message -> message?.let { view.onMessage(it) } }).execute()
    }

    private fun park(bikeNo: String) {
        val here = LocationManager.getInstance().getLatLng()
        val api = ParkOverLockApi()
        api.token = CytavelApp.userInfo().userToken
        api.bikeNo = bikeNo
        api.lat = here?.latitude
        api.lng = here?.longitude
        api.buildCmd(this, {
            // With no order left, the back key closes the screen and the next scan unlocks a bike.
            order = null
            view.setPaused(false)
            // An empty bike number clears the bike shown on screen.
            view.showBikeNo("")
            view.dismissDialog()
        }, { _, message -> message?.let { view.onMessage(it) } }).execute()
    }

    /** The user's current order: its bike, battery and whether it is paused. */
    fun checkOrder() {
        CheckOrderApi().buildCmd(this, { info ->
            order = info.order
            info.order?.let {
                it.bikeNo?.let { no -> view.showBikeNo(no) }
                // A missing energy level is shown as 0.
                view.setPageState(it.energy ?: 0)
                view.setPaused(it.rideStatus == OrderInfo.STATUS_RIDE_LOCKTEMP)
            }
        }, { _, message -> message?.let { view.onMessage(it) } }).execute()
    }
}
