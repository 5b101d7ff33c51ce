/*
 * Supplies one info window for every marker: a single view is inflated once in the constructor and
 * reused, and its text is reset to the marker's snippet each time the map asks for it.
 */
package com.cytavel.mapbundle.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.location.IdRes;
import app.location.LayoutIds;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class CommonInfoWindowAdapter implements AMap.InfoWindowAdapter {
    TextView infoText;
    private View infoView;

    public CommonInfoWindowAdapter(Context context) {
        infoView = LayoutInflater.from(context).inflate(LayoutIds.view_common_info_window, null);
        infoText = (TextView) infoView.findViewById(IdRes.tv_show_info);
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        infoText.setText(marker.getSnippet());

        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns no contents view; the whole window comes from getInfoWindow.
        return null;
    }
}
