/*
 * Shows a bike as a map marker: it is tagged on attach, drawn as an upright icon, and each refresh
 * copies title, payload and position onto it or removes it when no position exists.
 */
package app.patrol.map

import map.cover.marker.MarkerCover
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions

class BikeMarker : MarkerCover() {

    companion object {}

    override fun attachMap(aMap: AMap) {
        super.attachMap(aMap)
        tag = "tag_marker_bike"
    }

    override fun createMarkerOptions(): MarkerOptions {
        return MarkerOptions().apply {
            icon(BitmapDescriptorFactory.fromResource(R.drawable.mapbundle_ic_bike_marker))
            // Anchor (0.5, 1.0) puts the icon's bottom centre on the coordinate, so the pin tip
            // marks the spot.
            anchor(0.5f, 1.0f)
            this.isFlat = false
        }
    }

    override fun refreshMarker() {
        super.refreshMarker()
        val latLng = latLng()
        if (latLng == null) {
            remove()
            return
        }
        marker.title = title
        marker.`object` = payload
        marker.position = latLng
    }

}
