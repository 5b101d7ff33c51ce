// Stand-in for the AMap SDK's image factory: wraps a resource id, file path or view without decoding it.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null, null);
    }

    public static BitmapDescriptor fromPath(String path) {
        return new BitmapDescriptor(0, path, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, null, view);
    }
}
