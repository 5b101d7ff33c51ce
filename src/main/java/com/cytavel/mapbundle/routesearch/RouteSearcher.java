/*
 * Contract for starting a route search from a summary with a result callback, and for cancelling
 * it.
 */
package com.cytavel.mapbundle.routesearch;

import com.cytavel.mapbundle.routesearch.f.RouteCallback;
import com.cytavel.mapbundle.routesearch.model.RouteSummary;

public interface RouteSearcher {

    void search(RouteSummary routeSummary, RouteCallback<?> callback);

    void cancel();
}
