/*
 * LinearLayout whose background is a PaintDrawable with rounded top corners and square bottom
 * corners. A rate from 0 to 1 picks the radius between a minimum and a maximum given in dp.
 * setRadiusRange converts the range to pixels, setBackgroundColor recolours the drawable's paint,
 * and setRate computes the radius and installs the drawable as the background.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solnevik.util.UiUtil;

/**
 * 可以动态改变圆角背景的LinearLayout
 *
 */

public class ChangeBgCornerLinearLayout extends LinearLayout {

    private int minRadius;
    private int maxRadius;
    private float radius;
    private PaintDrawable background;

    public ChangeBgCornerLinearLayout(Context context) {
        this(context, null);
    }

    public ChangeBgCornerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeBgCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRadiusRange(0, 15);
        // The default fill is opaque white until setBackgroundColor changes it.
        background = new PaintDrawable(0xffffffff);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only recolours the drawable. Before the first setRate call, this drawable is not yet the
        // view's background.
        background.getPaint().setColor(color);
    }

    public void setRadiusRange(int min, int max) {
        minRadius = UiUtil.dp2px(getContext(), min);
        // A new range takes effect at the next setRate call.
        maxRadius = UiUtil.dp2px(getContext(), max);

    }

    public void setRate(float rate) {
        if (rate < 0)
            rate = 0;
        if (rate > 1)
            rate = 1;

        // Example: a range of 0 to 15 dp at 2 px per dp gives 0 and 30 px, so rate 0.5 yields a
        // radius of 15 px.
        radius = minRadius + ((maxRadius - minRadius)) * rate;
        // The eight values are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top corners are rounded.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        setBackground(background);
    }

}
