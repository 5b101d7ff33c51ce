// Stand-in for FlutterBoost's splash view, which holds a Flutter page: no Dart runs here, so it shows the page's route
// and params as text.
package com.idlefish.flutterboost.containers;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

public class FlutterSplashView extends FrameLayout {
    private final TextView routeView;

    public FlutterSplashView(Context context) {
        super(context);
        routeView = new TextView(context);
        addView(routeView);
    }

    void showPage(String url, Map<?, ?> params) {
        routeView.setText(params == null || params.isEmpty() ? url : url + "\n" + params);
    }

    /** The text the page shows: its route, then its params. */
    public CharSequence getPageText() {
        return routeView.getText();
    }
}
