// Stand-in for the AMap search SDK's ride route result.
package com.amap.api.services.route;

import java.util.List;

public class RideRouteResult extends RouteResult {
    private final List<RidePath> paths;
    private final RouteSearch.RideRouteQuery query;

    RideRouteResult(RouteSearch.RideRouteQuery query, List<RidePath> paths) {
        super(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
        this.query = query;
        this.paths = paths;
    }

    public List<RidePath> getPaths() {
        return paths;
    }

    public RouteSearch.RideRouteQuery getRideQuery() {
        return query;
    }
}
