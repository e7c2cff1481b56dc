/*
 * Ease-in-out cubic curve that returns 4x³ below 0.5 and 4(x−1)³+1 from there on, so 0.25 maps to
 * 0.0625, 0.5 to 0.5 and 0.75 to 0.9375.
 */
package com.solnevik.ironnote.dialog;

import android.view.animation.Interpolator;

public class EaseInOutCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.5)
            return (float) (4.0 * Math.pow(input, 3));
        else {
           return (float) ((input - 1)* Math.pow(2*input - 2,2)+1);
        }
    }
}
