/*
 * Base for map presenters: the CoverManager is set at construction, while the context and AMap
 * arrive later through init, so both stay null until init has run.
 */
package app.map.base;

import android.content.Context;

import app.map2.MapCallback;
import app.resource.cover.CoverManager;

import com.amap.api.maps.AMap;

public abstract class AbstractMapPresenter implements MapPresenter {

    protected MapCallback listener;
    protected CoverManager config;

    protected Context context;
    protected AMap map;

    public AbstractMapPresenter(CoverManager config) {
        this.config = config;
    }

    public void init(Context context, AMap map) {
        this.context = context;
        this.map = map;
    }

}
