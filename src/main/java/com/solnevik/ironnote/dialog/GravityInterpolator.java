/*
 * Squares the progress, so motion starts slowly and speeds up: 0.5 maps to 0.25.
 */
package com.solnevik.ironnote.dialog;

import android.view.animation.Interpolator;

public class GravityInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
