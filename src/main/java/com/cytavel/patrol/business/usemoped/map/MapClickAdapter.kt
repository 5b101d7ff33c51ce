/*
 * Adapts AMap's map-click callback to a Kotlin lambda, passing each tapped LatLng through
 * unchanged.
 */
package com.cytavel.patrol.business.usemoped.map

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng

class MapClickAdapter(private val listener: (LatLng) -> Unit) : AMap.OnMapClickListener {

    override fun onMapClick(latlng: LatLng) {
        listener.invoke(latlng)
    }
}
