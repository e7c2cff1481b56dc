/*
 * Lays its children out in two equal-width columns, putting each child under whichever column is
 * currently shorter, with the left column winning ties. onMeasure and onLayout run the same greedy
 * choice over the children in order, so the placement in onLayout matches the height reported by
 * onMeasure.
 */
package com.solnevik.ironnote.pages.train.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TrainCardLayout extends ViewGroup {

    public TrainCardLayout(Context context) {
        super(context);
    }

    public TrainCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given width is used whatever the spec mode, and every child is measured at exactly
        // half of it with unbounded height.
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightLeft = 0;
        int heightRight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(myWidth / 2, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Example with heights 100, 60, 50: child 0 goes left (L=100), child 1 goes right
            // (R=60), and child 2 goes right again since 100 > 60 (R=110); the measured height is
            // 110.
            if (heightLeft <= heightRight) {
                heightLeft += child.getMeasuredHeight();
            } else {
                heightRight += child.getMeasuredHeight();
            }
        }
        int myHeight = Math.max(heightLeft, heightRight);
        setMeasuredDimension(myWidth, myHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int heightLeft = 0;
        int heightRight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Repeats onMeasure's choice using the measured heights, so a measure pass must come
            // before layout.
            if (heightLeft <= heightRight) {
                child.layout(0, heightLeft, getWidth() / 2, heightLeft + child.getMeasuredHeight());
                heightLeft += child.getMeasuredHeight();
            } else {
                child.layout(getWidth() / 2, heightRight, getWidth(), heightRight + child.getMeasuredHeight());
                heightRight += child.getMeasuredHeight();
            }
        }
    }
}
