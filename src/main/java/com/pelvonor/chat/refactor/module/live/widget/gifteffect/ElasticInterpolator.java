/*
 * Maps animation progress through an elastic curve that oscillates around its target, with the
 * shape picked by the EasingType given at construction. Each of the three curve methods pins 0 to
 * 0 and 1 or more to 1, substitutes defaults for a zero period or an amplitude below 1, then
 * evaluates an exponentially scaled sine.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    private EasingType.Type type;
    private float amplitude;
    private float period;

    public ElasticInterpolator(EasingType.Type type,float amplitude,float period){
        this.type = type;
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float timeLinear) {

        if (type == EasingType.Type.IN){
            return in(timeLinear,amplitude, period);
        }else if(type == EasingType.Type.OUT){
            return out(timeLinear,amplitude, period);
        }else if(type == EasingType.Type.INOUT){
            return inout(timeLinear,amplitude, period);
        }
        // A null type maps every input to 0.
        return 0;
    }

    private float in(float timeLinear,float amplitude, float period) {
        float s;
        float a = amplitude;
        float p = period;
        if (timeLinear == 0.0f) {
            return 0.0f;
        }
        if (timeLinear >= 1.0f) {
            return 1.0f;
        }
        if (p == 0) {
            p = 0.3f;
        }

        // Any amplitude below 1, negatives included, becomes 1 with a quarter-period shift, which
        // makes the curve meet 0 and 1 exactly at its ends.
        if ((a == 0) || (a < 1)) {
            a = 1;
            s = p / 4;
        } else {
            // With a >= 1 the shift is p/(2π)·asin(1/a); for a = 2 and p = 0.3 that is 0.3/12 =
            // 0.025.
            s = (float) ((p / (2 * Math.PI)) * Math.asin(1 / a));
        }
        timeLinear -= 1;
        return (float) -(a * Math.pow(2, 10 * timeLinear) * Math.sin((timeLinear - s) * (2 * Math.PI)
                / p));
    }

    private float out(float timeLinear,float amplitude, float period) {
        float s;
        float a = amplitude;
        float p = period;
        if (timeLinear == 0.0f) {
            return 0.0f;
        }
        if (timeLinear >= 1.0f) {
            return 1.0f;
        }
        if (p == 0) {
            p = 0.3f;
        }

        if ((a == 0) || (a < 1)) {
            a = 1;
            s = p / 4;
        } else {
            s = (float) ((p / (2 * Math.PI)) * Math.asin(1 / a));
        }

        // The factor 2^(-10t) damps the overshoot; with defaults at t = 0.5 this gives 0.03125 ·
        // sin(0.425 · 2π/0.3) + 1 = 0.03125 · 0.5 + 1 ≈ 1.016, just past the target.
        return (float) ((a * Math.pow(2, -10 * timeLinear) * Math.sin((timeLinear - s) * (2 * Math.PI) / p) + 1));
    }

    private float inout(float timeLinear,float amplitude, float period) {
        float s;
        float a = amplitude;
        float p = period;
        if (timeLinear == 0.0f) {
            return 0.0f;
        }
        if (timeLinear >= 1.0f) {
            return 1.0f;
        }
        if (p == 0) {
            // The both-ends curve defaults to a longer period, 0.3 · 1.5 = 0.45.
            p = 0.3f * 1.5f;
        }

        if ((a == 0) || (a < 1)) {
            a = 1;
            s = p / 4;
        } else {
            s = (float) ((p / (2 * Math.PI)) * Math.asin(1 / a));
        }
        // Doubling time runs the ease-in curve scaled by -0.5 over the first half and the ease-out
        // curve scaled by 0.5 and lifted by 1 over the second; at t = 0.5 both give 0.5.
        timeLinear *= 2;
        if (timeLinear < 1) {
            timeLinear -= 1;
            return (float) ((a * Math.pow(2, 10 * timeLinear) * Math.sin((timeLinear - s)
                    * (2 * Math.PI) / p)) * -.5);
        }
        timeLinear -= 1;
        return (float) ((a * Math.pow(2, -10 * timeLinear) * Math.sin((timeLinear - s)
                * (2 * Math.PI) / p) * .5) + 1);
    }
}
