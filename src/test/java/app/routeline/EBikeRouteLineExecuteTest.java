/*
 * Runs a ride route search between two points on a fresh map and checks both the summary given to
 * the callback and the line drawn on the map. The builder sets colour, width and ride mode before
 * search, and the main looper is idled so the result is delivered before the asserts. The expected
 * distance is the straight-line distance from Location.distanceBetween, within half a metre.
 * Exactly one polyline must run from start to end in the set colour, and clearRoutes must then
 * remove it.
 */
package app.routeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.cytavel.mapbundle.routesearch.RouteSearchMode;
import com.cytavel.mapbundle.routesearch.f.RouteCallback;
import com.cytavel.mapbundle.routesearch.model.RouteSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EBikeRouteLineExecuteTest {

    @Test
    public void rideRouteIsDrawnWithItsDistance() {
        Application app = RuntimeEnvironment.getApplication();
        AMap map = new TextureMapView(app).getMap();
        LatLng start = new LatLng(30.2741, 120.1551);
        LatLng end = new LatLng(30.2592, 120.1302);
        // A one-element array lets the anonymous callback store the summary, because an inner
        // class can only capture effectively final locals.
        RouteSummary[] got = new RouteSummary[1];

        EBikeRouteLineExecute.Companion.getInstance().setLineColor(0xFFFF6700).setLineWidth(10)
                .setSearchMode(RouteSearchMode.RIDE)
                .search(app, map, start, end, new EBikeRouteLineExecute.RouteSearchCallback() {
                    @Override
                    public void onResult(RouteSummary summary, RouteCallback<?> routeOption) {
                        got[0] = summary;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        // Idling runs the search result that was posted to the main thread, so got[0] is set
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        float[] metres = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, metres);
        assertNotNull(got[0]);
        assertEquals(metres[0], got[0].getDistance(), 0.5f);
        List<Polyline> lines = map.getPolylines();
        assertEquals(1, lines.size());
        assertEquals(0xFFFF6700, lines.get(0).getColor());
        // Only the first and last points are compared, so the line may hold any number of points
        // in between.
        assertEquals(start, lines.get(0).getPoints().get(0));
        assertEquals(end, lines.get(0).getPoints().get(lines.get(0).getPoints().size() - 1));

        // clearRoutes is called on the same shared instance and must remove the polyline from the
        // map it drew on.
        EBikeRouteLineExecute.Companion.getInstance().clearRoutes();
        assertEquals(0, map.getPolylines().size());
    }
}
