/*
 * Turns search-service LatLonPoint values into map LatLng values, singly or as a whole list in the
 * same order.
 */
package map.route.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class CoordinateConverter {

    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Returns a new list with one LatLng per input point. An empty input gives an empty list.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPoints) {
        ArrayList<LatLng> amapPoints = new ArrayList<>();
        for (LatLonPoint latLonPoint : latLonPoints) {
            amapPoints.add(toLatLng(latLonPoint));
        }
        return amapPoints;
    }

}
