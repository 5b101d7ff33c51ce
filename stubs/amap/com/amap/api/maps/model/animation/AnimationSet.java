// Stand-in for the AMap SDK's animation group: applies every child at its end state.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final List<Animation> animations = new ArrayList<>();

    /**
     * The shareInterpolator flag is ignored and children keep their own interpolators, whereas the
     * SDK gives them the set's interpolator when it is true.
     */
    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    @Override
    public float alphaAtEnd(float alpha) {
        for (Animation a : animations) alpha = a.alphaAtEnd(alpha);
        return alpha;
    }

    @Override
    public LatLng positionAtEnd(LatLng position) {
        for (Animation a : animations) position = a.positionAtEnd(position);
        return position;
    }
}
