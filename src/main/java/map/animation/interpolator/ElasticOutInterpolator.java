/*
 * Maps animation progress 0 to 1 onto an exponentially damped sine that starts at 0, overshoots 1
 * and settles back onto 1, giving an elastic spring-out curve.
 */
package map.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * marker出现时的动画插值器
 */
public class ElasticOutInterpolator implements Interpolator {
    private float period;

    public ElasticOutInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        // The sine phase is shifted by a quarter period, so input 0 gives 2^0 * sin(-π/2) + 1 = 0.
        // Input 1 gives about 1, within 2^-10.
        double result = Math.pow(2, -10 * input)
                * Math.sin((input - period / 4) * (2 * Math.PI) / period)
                + 1;

        return (float) result;
    }
}
