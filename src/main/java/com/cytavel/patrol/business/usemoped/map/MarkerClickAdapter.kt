/*
 * Adapts AMap's marker-click callback to a lambda whose Boolean is returned to AMap as the click
 * result.
 */
package com.cytavel.patrol.business.usemoped.map

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

class MarkerClickAdapter(private val listener: (Marker) -> Boolean) : AMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        return listener.invoke(marker)
    }
}
