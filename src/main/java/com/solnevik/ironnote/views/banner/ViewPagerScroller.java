/*
 * A Scroller whose two startScroll overloads ignore any requested duration. They use the
 * configured scroll duration instead, or zero when instant scrolling is switched on.
 */
package com.solnevik.ironnote.views.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {

    /**
     * Duration in milliseconds, 360 by default.
     */
    private int duration = 360;
    private boolean instantScroll;
    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int i, int i1, int i2, int i3, int i4) {
        super.startScroll(i, i1, i2, i3, instantScroll ? 0 : duration);
    }

    @Override
    public void startScroll(int i, int i1, int i2, int i3) {
        super.startScroll(i, i1, i2, i3, instantScroll?0:duration);
    }

    public int getScrollDuration() {
        return duration;
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    public boolean getInstantScroll() {
        return instantScroll;
    }

    /**
     * Read when each scroll starts, so a change affects the next startScroll call and not a scroll
     * already running.
     */
    public void setInstantScroll(boolean instantScroll) {
        this.instantScroll = instantScroll;
    }
}
