// Stand-in for the AMap SDK's marker move animation: moves toward the target by the interpolated end fraction.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    public LatLng positionAtEnd(LatLng position) {
        if (position == null || target == null) return position;
        float f = endFraction();
        return new LatLng(position.latitude + (target.latitude - position.latitude) * f,
                position.longitude + (target.longitude - position.longitude) * f);
    }
}
