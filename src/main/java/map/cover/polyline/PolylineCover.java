/*
 * Base for a map track line: a subclass builds the PolylineOptions, usually from getLatLngs, and
 * draw adds the line once to the map given by setMap. setVisible toggles the drawn line, and
 * isExpired removes it so a later draw can recreate it.
 */
package map.cover.polyline;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.cytavel.mapbundle.cover.data.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹
 */
public abstract class PolylineCover implements PolylineOverlay {
    /**
     * 标记
     */
    protected String tagName = "Polyline";
    /**
     * 地图
     */
    private AMap map;
    protected BitmapDescriptor icon;
    protected Polyline polyline;
    protected PositionData[] positions;

    public void setMap(AMap map) {
        this.map = map;
    }

    public void setVisible(boolean visible) {
        if (polyline != null) {
            polyline.setVisible(visible);
        }
    }

    public void setPositions(PositionData[] positions) {
        this.positions = positions;
    }

    public abstract PolylineOptions createOptions();

    /**
     * Draws only when no line exists, so repeated calls do not duplicate it. Throws if setMap was
     * never called.
     */
    public void draw() {
        if (polyline == null) {
            if (map == null) {
                throw new RuntimeException("call draw before you need to call init");
            }

            PolylineOptions options = createOptions();
            polyline = map.addPolyline(options);
        }
    }

    /**
     * Converts every PositionData in order into a fresh list. An empty array gives an empty list,
     * and a null array throws.
     */
    protected List<LatLng> getLatLngs() {
        if (positions == null) {
            throw new NullPointerException("polyline position data is null");
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < positions.length; i++) {
            PositionData position = positions[i];
            latLngs.add(new LatLng(position.lat, position.lng));
        }
        return latLngs;
    }

    @Override
    public boolean isExpired() {
        // Returns true only if a line was removed. The field is cleared so draw adds a new line
        // next time.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
            return true;
        }

        return false;
    }

    @Override
    public String getTag() {
        return tagName;
    }
}
