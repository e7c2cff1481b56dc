package com.solnevik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that keeps a width/height ratio, shrinking one side to fit the space it is offered.
 * With no ratio set it measures like a plain FrameLayout.
 */
public class AspectFrameLayout extends FrameLayout {
    private float aspectRatio = 0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio width divided by height; 0 or less drops the constraint
     */
    public void setAspectRatio(float ratio) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            int width = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
            int height = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
            if (width > 0 && height > 0) {
                if (width > height * aspectRatio) {
                    width = (int) (height * aspectRatio + 0.5f);
                } else {
                    height = (int) (width / aspectRatio + 0.5f);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + horizontalPadding, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + verticalPadding, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
