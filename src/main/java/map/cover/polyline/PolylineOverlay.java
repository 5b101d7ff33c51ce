package map.cover.polyline;

import app.resource.cover.Cover;

/**
 * 图层
 */
public interface PolylineOverlay extends Cover {
}
