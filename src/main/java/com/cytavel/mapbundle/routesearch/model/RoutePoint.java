/*
 * Latitude and longitude of a route point, fixed at construction, with an optional drawable icon
 * resource id that can be changed.
 */
package com.cytavel.mapbundle.routesearch.model;

import androidx.annotation.DrawableRes;

public final class RoutePoint {

    @DrawableRes
    private           int    iconRes;
    private           double latitude;
    private           double longitude;

    public RoutePoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // -1 stands for "no icon set" until setIconRes is called.
        this.iconRes = -1;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
}
