// Internals of the AMap stand-in (not an SDK type): what one in-memory map holds.
package com.amap.stub;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public final class MapStore {
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public AMap.InfoWindowAdapter infoWindowAdapter;
    /** The info window view currently shown, or null. */
    public View infoWindow;
    public Marker infoWindowMarker;
}
