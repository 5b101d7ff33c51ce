/*
 * Base for map components that show one marker cover at a time plus walk and ride route overlays
 * on an AMap. The constructor stores the CoverManager and creates a DefaultRouteController. attach
 * then supplies the context and map and initialises that controller, so it must run before any
 * route search. replaceTask swaps the shown cover. release removes the cover, clears both route
 * overlays and drops both route callbacks.
 */
package app.map.overlay;

import android.content.Context;

import app.map2.FragmentRouter;
import app.map2.MapTag;
import app.resource.cover.CoverManager;
import map.cover.marker.MarkerCover;
import app.route.DefaultRouteController;
import app.route.RouteController;

import com.amap.api.maps.AMap;
import com.cytavel.mapbundle.overlay.callback.AbstractRideRouteCallback;
import com.cytavel.mapbundle.overlay.callback.AbstractWalkRouteCallback;

public abstract class AbstractMapComponent implements MapComponent {

    protected Context context;
    protected AMap map;
    protected MarkerCover task;

    protected MapTag session;

    protected CoverManager config;
    protected FragmentRouter navigator;

    protected RouteController routeController;

    public AbstractMapComponent(CoverManager cfg) {
        this.config = cfg;
        this.routeController = new DefaultRouteController();
    }

    /**
     * routeController itself is kept, so attach can be called again after a release.
     */
    public void release() {
        if (this.task != null) {
            this.task.remove();
            this.task = null;
        }
        if (this.routeController != null) {
            this.routeController.clearWalkOverlay();
            this.routeController.clearRideOverlay();

            this.routeController.setRideCallback((AbstractRideRouteCallback) null);
            this.routeController.setWalkCallback((AbstractWalkRouteCallback) null);
        }
    }

    public void attach(Context context, AMap map) {
        this.context = context;
        this.map = map;
        this.routeController.init(context);
    }

    public void setNavigator(FragmentRouter navigator) {
        this.navigator = navigator;
    }

    public void setSession(MapTag session) {
        this.session = session;
    }

    /**
     * Makes the given cover the current one, removing the previous cover.
     * Returns true if it already was the current cover.
     */
    public boolean replaceTask(MarkerCover cover) {
        // cover must be non-null because equals is called on it; a cover equal to the current one
        // returns true before prepare and show, so it isn't drawn twice.
        if (cover.equals(this.task)) {
            return true;
        }
        // The new cover is shown before the old one is removed, so there is no moment with neither
        // cover on the map.
        cover.prepare();
        cover.show();
        MarkerCover old = this.task;
        if (old != null) {
            old.remove();
        }
        this.task = cover;
        return false;
    }


}
