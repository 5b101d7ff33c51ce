/*
 * Shows a must-patrol point as a parking-icon marker. It is tagged with markerTag on attach and
 * refreshed from title, payload and position, or removed when it has no position.
 */
package app.patrol.map

import map.cover.marker.MarkerCover
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions

class MustPatrolMarker : MarkerCover() {

    companion object {
        val markerTag = "tag_marker_must_patrol"
    }


    override fun attachMap(aMap: AMap) {
        super.attachMap(aMap)
        tag = markerTag
    }

    /**
     * The empty override does not call super, so the base class's detach handling never runs for
     * this marker.
     */
    override fun onDetach() {

    }

    override fun createMarkerOptions(): MarkerOptions {
        return MarkerOptions().apply {
            icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_event_parking))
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
