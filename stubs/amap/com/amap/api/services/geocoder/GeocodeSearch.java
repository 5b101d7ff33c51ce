// Stand-in for the AMap search SDK's geocoder: answers a reverse geocode from the host's geocoder, or with an
// address built from the coordinates, through the listener on the main looper (as the SDK answers asynchronously).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.stub.HostGeocoder;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int OK = 1000;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.getPoint().getLatitude(), lng = query.getPoint().getLongitude();
        // This stub asks the host geocoder on the calling thread and blocks it there, while the
        // SDK does the lookup on a thread of its own.
        Address a = HostGeocoder.lookup(context, lat, lng);
        RegeocodeAddress address = new RegeocodeAddress(HostGeocoder.formatAddress(a, lat, lng),
                a == null ? "" : HostGeocoder.orEmpty(a.getAdminArea()),
                a == null ? "" : HostGeocoder.orEmpty(a.getLocality()),
                a == null ? "" : HostGeocoder.orEmpty(a.getSubLocality()));
        RegeocodeResult result = new RegeocodeResult(query, address);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, OK);
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
