/*
 * Supplies the custom info window for AMap markers. One view is inflated once in the constructor,
 * and setAddressInfo stores two texts. Each getInfoWindow call copies those texts into the same
 * view and returns it.
 */
package com.cytavel.patrol.business.findbike

import android.content.Context
import android.view.View
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.cytavel.patrol.R

class AddressInfoWindow(context: Context?) : AMap.InfoWindowAdapter {

    private var contentView: View? = null

    private var addressView: TextView? = null

    private var timeView: TextView? = null

    private var address: String? = null

    private var time: String? = null


    init {
        contentView = View.inflate(context, R.layout.find_bike_window_layout, null)
        addressView = contentView?.let { it.findViewById<TextView>(R.id.tv_find_bike_address) }
        timeView = contentView?.let { it.findViewById<TextView>(R.id.tv_find_bike_time) }
    }

    fun setAddressInfo(address: String, time: String) {
        this.address = address
        this.time = time
    }

    /**
     * No contents view is given here; the whole window comes from getInfoWindow.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    /**
     * Texts set by setAddressInfo appear only the next time the map asks for the window, so they
     * must be set before the marker's info is shown.
     */
    override fun getInfoWindow(marker: Marker): View? {
        timeView?.text = time
        addressView?.text = address
        return contentView
    }

}
