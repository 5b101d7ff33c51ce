package com.cytavel.flutter_patrol_bussiness

import android.content.Context
import app.location.LocationManager2
import app.location.RegeocodeCallback
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiSearch

/**
 * The location plugin's access to the app's location: current fix, city, POI search near the fix and reverse
 * geocoding, all through LocationManager2.
 */
object LocationUtil {
    /**
     * Radius in metres of the search bound around the current fix.
     */
    private const val POI_RADIUS_METERS = 5000

    /** The city of the current fix, "" before the first fix. */
    fun getCityName(): String = LocationManager2.getInstance().curAMapLocation?.city ?: ""

    /**
     * Whatever LocationManager2 holds; searchPoi treats 0,0 as no fix.
     */
    fun getCurrentLatLng(): LatLng = LocationManager2.getInstance().latLng

    /** The last known city (the saved one before the first fix). */
    fun getCity(): String = LocationManager2.getInstance().city

    /** Searches the query around the current fix; without a fix the search has no area. */
    fun searchPoi(context: Context, query: PoiSearch.Query, listener: PoiSearch.OnPoiSearchListener) {
        val latLng = getCurrentLatLng()
        PoiSearch(context, query).apply {
            setOnPoiSearchListener(listener)
            // 0,0 counts as no fix, so the search then runs unbounded rather than around that
            // point.
            if (latLng.latitude != 0.0 || latLng.longitude != 0.0) {
                setBound(PoiSearch.SearchBound(LatLonPoint(latLng.latitude, latLng.longitude), POI_RADIUS_METERS))
            }
            // Asynchronous: results arrive on the listener, not as a return value.
            searchPOIAsyn()
        }
    }

    fun locate(context: Context, latLng: LatLng, callback: RegeocodeCallback) {
        // Converts the map LatLng to the LatLonPoint the geocoder takes.
        LocationManager2.getInstance().regeocode(context, LatLonPoint(latLng.latitude, latLng.longitude), callback)
    }
}
