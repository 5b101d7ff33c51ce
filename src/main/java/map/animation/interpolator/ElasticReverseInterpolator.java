/*
 * Runs the same elastic curve as ElasticOutInterpolator, with period 0.5, inverted and squeezed
 * into the first half of the animation, so the value springs from 1 down toward 0 and then stays
 * 0.
 */
package map.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * marker出现时的动画插值器
 */
public class ElasticReverseInterpolator implements Interpolator {
    private float period = 0.5f;

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5) {
            // The first half is stretched to the full 0..1 range. Input 0 gives 1 - 0 = 1, and
            // input 0.49 becomes 0.98, which gives nearly 0.
            input = input * 2f;
            return 1f - (float) (Math.pow(2, -10 * input)
                    * Math.sin((input - period / 4) * (2 * Math.PI) / period)
                    + 1);
        }

        return 0;
    }
}
