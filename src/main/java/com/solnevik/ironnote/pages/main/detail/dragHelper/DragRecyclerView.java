/*
 * Paints two shadow strips on top of its children while a row is being dragged. A drag callback
 * passes the row's bounds to setItemShadow and toggles drawing with showShadow and hideShadow.
 * dispatchDraw paints the strips after the children, so they sit above the dragged row.
 */
package com.solnevik.ironnote.pages.main.detail.dragHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class DragRecyclerView extends RecyclerView {

    private Drawable maskDrawable = null;
    private Drawable topMaskDrawable = null;

    /**
     * Heights of the strip above the row (5dp) and the strip below it (10dp).
     */
    private int topOffset;
    private int bottomOffset;

    /**
     * Only switches drawing on and off. It does not invalidate, so a change takes effect on the
     * next draw pass.
     */
    private boolean showingShadow = false;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        topOffset = UiUtil.dp2px(context, 5);
        bottomOffset = UiUtil.dp2px(context, 10);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The strips keep their last bounds while hidden, and are simply not painted.
        if (!showingShadow) {
            return;
        }
        if (maskDrawable != null) {
            maskDrawable.draw(canvas);
        }
        if (topMaskDrawable != null) {
            topMaskDrawable.draw(canvas);
        }
    }

    /**
     * Loads both drawables on first use, then places the top strip directly above shadowBounds and
     * the bottom strip directly below it. Example: bounds 100..200 with offsets of 10 and 20
     * pixels give a top strip of 90..100 and a bottom strip of 200..220.
     */
    public void setItemShadow(Rect shadowBounds) {
        if (maskDrawable == null) {
            maskDrawable = getResources().getDrawable(R.drawable.agenda_drag_mask);
        }
        if (topMaskDrawable == null) {
            topMaskDrawable = getResources().getDrawable(R.drawable.agenda_drag_top_mask);
        }
        maskDrawable.setBounds(shadowBounds.left,
                               shadowBounds.bottom,
                               shadowBounds.right,
                               shadowBounds.bottom + bottomOffset);

        topMaskDrawable.setBounds(shadowBounds.left,
                                  shadowBounds.top - topOffset,
                                  shadowBounds.right,
                                  shadowBounds.top);
    }

    public void showShadow() {
        showingShadow = true;
    }

    public void hideShadow() {
        showingShadow = false;
    }
}
