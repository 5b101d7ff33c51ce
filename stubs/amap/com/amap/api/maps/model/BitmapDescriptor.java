// Stand-in for the AMap SDK's marker/texture image: remembers where the image comes from; nothing is drawn.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    final int resId;
    final String path;
    final View view;

    BitmapDescriptor(int resId, String path, View view) {
        this.resId = resId;
        this.path = path;
        this.view = view;
    }
}
