// Stand-in for the AMap SDK's location client: hands on the fixes of Android's LocationManager (GPS and network
// providers, at the option's interval) as AMapLocations with their address; a run or test sets the fixes
// (Robolectric: ShadowLocationManager). Background location posts the given notification.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.stub.HostGeocoder;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_MOCK = 15;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener fixListener = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private int notificationId = -1;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        Location last = null;
        try {
            for (String provider : PROVIDERS) {
                if (!locationManager.getAllProviders().contains(provider)) continue;
                // Only the interval and the mock setting of the option take effect here; mode,
                // purpose and Wi-Fi scan change nothing, unlike in the SDK.
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, fixListener, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setError(ERROR_NO_PERMISSION, "no location permission: " + e.getMessage());
            main.post(() -> notifyListener(failed));
            return;
        }
        // The last known fix answers first, as a cached result of the same request.
        if (last != null) {
            Location first = last;
            main.post(() -> {
                if (started) notifyListener(toAMapLocation(first, AMapLocation.LOCATION_TYPE_SAME_REQ));
            });
        }
    }

    public void stopLocation() {
        if (!started) return;
        started = false;
        locationManager.removeUpdates(fixListener);
    }

    public void onDestroy() {
        stopLocation();
        disableBackgroundLocation(true);
        listener = null;
    }

    public void enableBackgroundLocation(int id, Notification notification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && notification != null) {
            // Only the notification is posted here, whereas the SDK runs a foreground service with
            // it to keep locating in the background.
            nm.notify(id, notification);
            notificationId = id;
        }
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (notificationId < 0) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (removeNotification && nm != null) nm.cancel(notificationId);
        notificationId = -1;
    }

    private void deliver(Location location) {
        if (!started) return;
        // Every fix that is not from GPS is reported as a Wi-Fi fix; the SDK also reports cell and
        // other network positioning types.
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI;
        notifyListener(toAMapLocation(location, type));
    }

    private AMapLocation toAMapLocation(Location location, int type) {
        AMapLocation fix = new AMapLocation(location);
        fix.setLocationType(type);
        if (location.isFromMockProvider() && !option.isMockEnable()) {
            fix.setError(ERROR_MOCK, "mock location refused by the option");
            return fix;
        }
        Address a = HostGeocoder.lookup(context, location.getLatitude(), location.getLongitude());
        if (a != null) {
            // The host's geocoder has no area codes; its postal code stands for them.
            String code = HostGeocoder.orEmpty(a.getPostalCode());
            fix.setAddress(HostGeocoder.orEmpty(a.getAdminArea()), HostGeocoder.orEmpty(a.getLocality()), code, code,
                    HostGeocoder.orEmpty(a.getSubLocality()), HostGeocoder.orEmpty(a.getThoroughfare()),
                    HostGeocoder.orEmpty(a.getSubThoroughfare()),
                    HostGeocoder.formatAddress(a, location.getLatitude(), location.getLongitude()));
        }
        return fix;
    }

    private void notifyListener(AMapLocation fix) {
        if (listener != null) listener.onLocationChanged(fix);
    }
}
