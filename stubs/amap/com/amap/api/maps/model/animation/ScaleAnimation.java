// Stand-in for the AMap SDK's marker scale animation (markers keep no scale, so it changes nothing at its end).
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
