/*
 * Holds a MapStyle shared through getInstance, created lazily; the public constructor also allows
 * separate instances, each with its own default style.
 */
package app.location;

public class MapStyleManager {

    public static MapStyleManager getInstance() {
        return MapStyleManager.InstanceHolder.INSTANCE;
    }

    private MapStyle mapStyle;

    public MapStyleManager() {
        mapStyle = new MapStyle();
    }

    public MapStyle getMapStyle() {
        return mapStyle;
    }

    private static final class InstanceHolder {
        private static final MapStyleManager INSTANCE = new MapStyleManager();
    }
}
