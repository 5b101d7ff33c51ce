package com.cytavel.mapbundle.routesearch;

import com.cytavel.mapbundle.routesearch.callback.RouteSearchCallback;
import com.cytavel.mapbundle.routesearch.model.RouteSummary;

public interface RouteSearcher {

    void search(RouteSummary routeSummary, RouteSearchCallback callback);

    /**
     * Stops a search in progress; whether the callback is still invoked depends on the
     * implementation.
     */
    void cancel();
}
