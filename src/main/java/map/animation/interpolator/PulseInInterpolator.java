/*
 * Gives a fast ease-in that finishes within the first fifth of the animation and then holds at 1.
 */
package map.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * marker出现时的动画插值器
 */
public class PulseInInterpolator implements Interpolator {
    private float power = 1;

    @Override
    public float getInterpolation(float input) {
        float result;
        if (input < 0.2) {
            // Rescales 0..0.2 to 0..1. For example, input 0.1 becomes 0.5, which squares to 0.25.
            // From 0.2 onward the result is 1.
            input *= 5;
            if (power == 1) {
                result = input * input;
            } else {
                // Only reached if power is changed from 1. The exponent is doubled, so power 1
                // would also give a square.
                result = (float) Math.pow(input, power * 2);
            }
        } else {
            result = 1;
        }
        return result;
    }
}
