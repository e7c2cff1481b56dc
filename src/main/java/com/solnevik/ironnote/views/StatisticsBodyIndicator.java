/*
 * Draws a filled, anti-aliased rounded rectangle over the whole view, with a corner radius of half
 * the width, in a colour that setColor can change.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StatisticsBodyIndicator extends View {

    private Paint paint;

    private int color = 0xFF5F86FF;

    public StatisticsBodyIndicator(Context context) {
        super(context);
        initPaint();
    }

    public StatisticsBodyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    private void initPaint() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    /**
     * Reused on each draw so that onDraw allocates nothing.
     */
    RectF bounds = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // Example: an 8 by 40 view gets radius 4, a vertical capsule; a square view becomes a
        // circle.
        float r = bounds.width() / 2f;
        canvas.drawRoundRect(bounds, r, r, paint);
    }
}
