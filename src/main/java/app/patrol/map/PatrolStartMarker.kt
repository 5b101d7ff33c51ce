/*
 * Shows the patrol start point as a map marker. It is tagged on attach, drawn as an upright icon,
 * and each refresh copies title, payload and position onto it or removes it when it has no
 * position.
 */
package app.patrol.map

import map.cover.marker.MarkerCover
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions

class PatrolStartMarker : MarkerCover() {

    companion object {}

    override fun attachMap(aMap: AMap) {
        super.attachMap(aMap)
        tag = "tag_marker_patrol_start"
    }

    /**
     * The empty override does not call super, so the base class's detach handling never runs for
     * this marker.
     */
    override fun onDetach() {

    }

    override fun createMarkerOptions(): MarkerOptions {
        return MarkerOptions().apply {
            icon(BitmapDescriptorFactory.fromResource(R.drawable.mapbundle_icon_patrol_start))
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
