// Stand-in for the AMap search SDK's walk route result.
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult extends RouteResult {
    private final List<WalkPath> paths;
    private final RouteSearch.WalkRouteQuery query;

    WalkRouteResult(RouteSearch.WalkRouteQuery query, List<WalkPath> paths) {
        super(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
        this.query = query;
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }

    public RouteSearch.WalkRouteQuery getWalkQuery() {
        return query;
    }
}
