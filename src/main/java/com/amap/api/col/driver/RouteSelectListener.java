/*
 * Receives the path data of a route when it gets selected.
 */
package com.amap.api.col.driver;

public interface RouteSelectListener {

    void onRouteSelected(NaviPathData selectedRoute);
}
