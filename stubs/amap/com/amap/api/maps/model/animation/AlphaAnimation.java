// Stand-in for the AMap SDK's marker fade animation.
package com.amap.api.maps.model.animation;

public class AlphaAnimation extends Animation {
    private final float from;
    private final float to;

    public AlphaAnimation(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public float alphaAtEnd(float alpha) {
        return from + (to - from) * endFraction();
    }
}
