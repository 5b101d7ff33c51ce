package map.cover.marker;

import app.resource.cover.Cover;

/**
 * 图层
 */
public interface MarkerOverlay extends Cover {

}
