/*
 * Feeds one GPS fix through the platform location service and checks that LocationManager2 passes
 * it to a registered listener, keeps its coordinates, and resolves and stores the city.
 * Permissions are granted and the geocoder's answer is set before startLocation, so the manager
 * can subscribe and the lookup returns the prepared address. The fix is delivered by the shadow
 * location manager, and the main looper is idled so that queued callbacks run before the asserts.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.stub.HostGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationManager2Test {

    @Test
    public void fixReachesListenersAndCityIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        address.setPostalCode("310012");
        // The geocoder answers every lookup with this single address, so the city asserted below
        // comes from it and not from the coordinates.
        shadowOf(HostGeocoder.geocoder(app)).setFromLocation(Collections.singletonList(address));

        List<Location> heard = new ArrayList<>();
        LocationSource.OnLocationChangedListener listener = heard::add;
        LocationManager2 manager = LocationManager2.getInstance();
        manager.addLocationListener(listener);
        manager.startLocation(app);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling runs the callbacks that the simulated fix queued on the main thread, because
        // without this the listener list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        // The listener receives an AMapLocation, and it is typed as GPS because the fix came from
        // GPS_PROVIDER.
        assertEquals(AMapLocation.LOCATION_TYPE_GPS, ((AMapLocation) heard.get(0)).getLocationType());
        assertEquals(120.1551, manager.getLatLng().longitude, 1e-9);
        assertEquals("杭州市", manager.getCity());
        // The city is also persisted under lastCity in the sp_last_location_city preferences file.
        assertEquals("杭州市", app.getSharedPreferences("sp_last_location_city", Context.MODE_PRIVATE)
                .getString("lastCity", null));
        // Unregistering and stopping return the shared instance from getInstance to an idle state.
        manager.removeLocationListener(listener);
        manager.stopLocation();
    }
}
