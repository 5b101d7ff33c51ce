// Internals of the AMap stand-in (not an SDK type): addresses come from the host's android.location.Geocoder
// (one per application; under Robolectric, what shadowOf(HostGeocoder.geocoder(app)).setFromLocation(..) was
// given); without an answer, the address is built from the coordinates.
package com.amap.stub;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class HostGeocoder {
    private static Context owner;
    private static Geocoder geocoder;

    private HostGeocoder() {
    }

    /** The geocoder every AMap stand-in asks, one per application context. */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || owner != app) {
            owner = app;
            geocoder = new Geocoder(app, Locale.getDefault());
        }
        return geocoder;
    }

    public static Address lookup(Context context, double lat, double lng) {
        if (context == null || !Geocoder.isPresent()) return null;
        try {
            List<Address> found = geocoder(context).getFromLocation(lat, lng, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String formatAddress(Address address, double lat, double lng) {
        if (address == null) return String.format(Locale.US, "%.6f,%.6f", lat, lng);
        if (address.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(address.getAddressLine(0))) {
            return address.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getSubThoroughfare()}) {
            if (part != null && sb.indexOf(part) < 0) sb.append(part);
        }
        return sb.length() > 0 ? sb.toString() : String.format(Locale.US, "%.6f,%.6f", lat, lng);
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
