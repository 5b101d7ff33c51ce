/*
 * Loads one bike's last known location and shows it on an AMap map. loadBikeLocation calls the
 * location API and stores the result. It then draws one bike marker and starts an asynchronous
 * reverse geocode. When the geocode answers, the camera pans to the bike, and the address and
 * location time go into the shared AddressInfoWindow before the marker shows it. setAMap must run
 * before a load completes, and bikeLocation and mapRequest hold the state the geocode callback
 * reads.
 */
package com.cytavel.patrol.business.findbike

import android.content.Context
import android.util.Log

import app.location.CameraUtils
import map.cover.marker.MarkerCover
import app.common.CameraHelper
import app.patrol.map.BikeMarker

import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.cytavel.mapbundle.cover.data.PositionData
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.findbike.model.BikeLocation
import com.cytavel.patrol.business.findbike.model.BikeLocationApi

class FindBikePresenter(context: Context, view: FindBikeView.FindBikeCallbacks) : BasePresenter(context, view), FindBikeView, GeocodeSearch.OnGeocodeSearchListener {

    private var aMap: AMap? = null

    private val infoWindow: AddressInfoWindow = AddressInfoWindow(context)

    private val view: FindBikeView.FindBikeCallbacks = view

    private var bikeLocation: BikeLocation? = null

    private var mapRequest: MarkerCover? = null


    /**
     * Draws a marker with a single position parsed from the bike's lat/lng strings, for example
     * "22.5" becomes 22.5, and keeps it in mapRequest. It throws if either coordinate is null or
     * not numeric, or if no map is set.
     */
    fun buildMapRequest(bikeInfo: BikeLocation): MarkerCover {

        val markerCover = BikeMarker()
        markerCover.setIcons(R.drawable.icon_bingwenhao_no,null, R.drawable.icon_bingwenhao_no)
        markerCover.setData(bikeInfo)
        markerCover.setTag("findbike")
        val positionDataList = PositionData()
        positionDataList.lng = bikeInfo.lng?.toDouble()!!
        positionDataList.lat = bikeInfo.lat?.toDouble()!!
        markerCover.setPositions(arrayOf(positionDataList))
        markerCover.attachMap(aMap!!)
        markerCover.draw()
        markerCover.refreshMarker()
        this.mapRequest = markerCover
        return markerCover
    }

    /**
     * 设置地图对象
     */
    fun setAMap(aMap: AMap?) {
        this.aMap = aMap
        // Every marker on this map uses infoWindow, and marker clicks get no handler.
        this.aMap?.setInfoWindowAdapter(infoWindow)
        this.aMap?.setOnMarkerClickListener(null)
    }


    /**
     * 设置单车信息
     */
    fun setBikeLocation(bikeLocation: BikeLocation?) {
        this.bikeLocation = bikeLocation
    }

    /**
     * 请求地图逆向定位接口
     */
    fun reverseGeocode(lat: String?, lng: String?) {
        val geocodeSearch = GeocodeSearch(context)
        geocodeSearch.setOnGeocodeSearchListener(this)
        // The lat and lng parameters are not read; coordinates come from the stored bikeLocation,
        // so setBikeLocation must run first. The query uses a 500 radius and AMAP coordinates.
        val latLng = LatLonPoint(bikeLocation?.lat?.toDouble()!!, bikeLocation?.lng?.toDouble()!!)
        geocodeSearch.getFromLocationAsyn(RegeocodeQuery(latLng, 500f, GeocodeSearch.AMAP))
    }

    /**
     * 加载单车信息
     */
    fun loadBikeLocation(bikeNo:String?){
        val request = BikeLocationApi()
        request.token = CytavelApp.getAccount().userToken
        request.bikeNo = bikeNo
        // Order matters on success: the location is stored before reverseGeocode reads it. The
        // marker is built in the same callback, before any geocode result can arrive, so
        // mapRequest is set when the info window is shown. A bike without coordinates gets
        // neither. On failure only a non-null message reaches the view.
        request.buildCmd(this, {
            getView().onComplete()
            // The requested bike number is written onto the result before it is stored.
            it.bikeNo = bikeNo
            setBikeLocation(it)
            if (it.lat != null && it.lng != null) {
                reverseGeocode(it.lat, it.lng)
                buildMapRequest(it)
            }
        },{code,msg->
            msg?.let {  getView().onMessage(it) }
        }).execute()
    }

    /**
     * 地名解析事件
     */
    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {

    }

    /**
     *逆向地名解析事件
     */
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
        // The pan reads the stored coordinates, so it runs only while bikeLocation still has them.
        CameraUtils.panToCoords(bikeLocation?.lat?.toDouble()!!,bikeLocation?.lng?.toDouble()!!,aMap)
        val address = regeocodeResult!!.regeocodeAddress
        val formatAddress = address.formatAddress ?: ""
        Log.e("milo", "查询经纬度对应地址：\n$formatAddress")
        val detail = formatAddress.drop(9)
        Log.e("milo", "查询经纬度对应详细地址：\n$formatAddress")
        // A missing address or time becomes an empty string, so the window never shows stale
        // nulls.
        infoWindow.setAddressInfo(formatAddress, bikeLocation?.locTime ?: "")
        // If no marker was built, nothing is shown.
        mapRequest?.showInfo()
    }

    /**
     * 移动地图相机
     */
    fun moveCameraToBike(){
        // Returns without moving when no location is loaded or either coordinate is missing.
        bikeLocation?.let { CameraUtils.moveToCoords(it.lat?.toDouble() ?: return, it.lng?.toDouble() ?: return, aMap) }
    }

    /**
     * Returns the callbacks passed in at construction, which is the activity.
     */
    fun getView():FindBikeView.FindBikeCallbacks{
        return view
    }
}
