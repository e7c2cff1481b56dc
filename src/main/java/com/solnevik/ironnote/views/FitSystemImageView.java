/*
 * An ImageView that always measures to an exact height: the height offered by its parent plus the
 * status bar height.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FitSystemImageView extends ImageView {
    public FitSystemImageView(Context context) {
        super(context);
    }

    public FitSystemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View.MeasureSpec.getMode(heightMeasureSpec);
        // The offered mode is replaced by EXACTLY. Example: 200 px offered plus a 24 px status bar
        // gives 224 px; below SDK 19, 0 is added.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec) + getStatusHeight(), View.MeasureSpec.EXACTLY));
    }

    public int getStatusHeight() {
        if (Build.VERSION.SDK_INT >= 19)
        return StatusBarLayout.getStatusBarHeight(getContext());
        else
        return 0;
    }
}
