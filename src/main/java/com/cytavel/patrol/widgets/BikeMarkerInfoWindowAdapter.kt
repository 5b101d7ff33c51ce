/*
 * Supplies AMap with a marker info window: one view, inflated once, whose text is rebuilt from
 * title and snippet each time a window is requested.
 */
package com.cytavel.patrol.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.cytavel.patrol.R

class BikeMarkerInfoWindowAdapter(private val context: Context) : AMap.InfoWindowAdapter {

    private val infoView =
            LayoutInflater.from(context).inflate(R.layout.n_info_window, null)

    var title: String = ""
    var snippet: String = ""

    override fun getInfoContents(marker: Marker?) = null

    /**
     * The layout root must be a TextView or the cast throws; every marker shares this view and
     * shows title and snippet on two lines.
     */
    override fun getInfoWindow(marker: Marker?): View = infoView.also {
        (infoView as TextView).text = "$title\n$snippet"
    }
}
