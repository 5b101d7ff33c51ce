// Stand-in for the AMap search SDK's drive route result (only named by the listener; never produced).
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult {
    DriveRouteResult() {
        super(null, null);
    }
}
