// Stand-in for the AMap SDK's map view: an empty FrameLayout owning one in-memory AMap; touches go to the map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls are empty here; the SDK's view uses them to create, pause, resume and
     * save its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.dispatchTouch(event);
        return true;
    }
}
