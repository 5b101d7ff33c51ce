/*
 * Contract for route overlays: init with a Context first, then set the ride and walk callbacks and
 * clear their overlays; DefaultRouteController implements it.
 */
package app.route;

import android.content.Context;

import com.cytavel.mapbundle.overlay.callback.AbstractRideRouteCallback;
import com.cytavel.mapbundle.overlay.callback.AbstractWalkRouteCallback;

public interface RouteController {

    void clearRideOverlay();

    void init(Context context);

    void setRideCallback(AbstractRideRouteCallback cb);

    void setWalkCallback(AbstractWalkRouteCallback cb);

    void clearWalkOverlay();
}
