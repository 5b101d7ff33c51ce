// Stand-in for the AMap SDK's marker animation base: duration and interpolator; the end state is computed, not played.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

public abstract class Animation {
    protected long duration;
    protected Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Fraction reached when the animation ends (the interpolator at 1). */
    protected float endFraction() {
        return interpolator == null ? 1f : interpolator.getInterpolation(1f);
    }

    public float alphaAtEnd(float alpha) {
        return alpha;
    }

    public LatLng positionAtEnd(LatLng position) {
        return position;
    }
}
