/*
 * Map manager for the detail view that turns off the my-location layer when created and does
 * nothing when the map loads.
 */
package com.cytavel.patrol.business.patroldetail.view

import android.content.Context

import app.location.MapManager

import com.amap.api.maps.AMap

class DetailMapView(context: Context, aMap: AMap?) : MapManager(context, aMap) {
    init {
        aMap?.isMyLocationEnabled = false
    }

    override fun onMapLoaded() {// 空实现
    }
}
