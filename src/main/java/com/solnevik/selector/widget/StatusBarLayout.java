package com.solnevik.selector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The top bar of the selecting screens; in full screen it reaches under the status bar.
 */
public class StatusBarLayout extends FrameLayout {

    public StatusBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the status bar's height to the top padding.
     */
    public void applyFullScreen() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + height, getPaddingRight(), getPaddingBottom());
    }
}
