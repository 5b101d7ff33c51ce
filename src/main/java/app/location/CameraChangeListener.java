/*
 * Callback pair for camera movement; MapManager passes the map and the camera position current at
 * that moment.
 */
package app.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

public interface CameraChangeListener {
    void onCameraChangeFinish(AMap map, CameraPosition oldCameraPosition);
    void onCameraChange(AMap map, CameraPosition oldCameraPosition);

}
