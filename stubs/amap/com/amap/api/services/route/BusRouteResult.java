// Stand-in for the AMap search SDK's bus route result (only named by the listener; never produced).
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
    BusRouteResult() {
        super(null, null);
    }
}
