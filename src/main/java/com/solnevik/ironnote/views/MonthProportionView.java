/*
 * Draws a ring chart of one month's counts: a pale full ring, then one coloured arc per MonthCount
 * with a positive count, each sized by its share of the month's total. A white arc then covers the
 * ring from the top and shrinks from 360 to 0 degrees over 800 ms, which reveals the segments
 * clockwise. setMonthData stores the data and restarts that animation, and each animation frame
 * stores the new angle and redraws.
 */
package com.solnevik.ironnote.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solnevik.ironnote.data.trainData.MonthCount;
import com.solnevik.ironnote.data.trainData.MonthData;

import java.util.List;

public class MonthProportionView extends View {
    private Paint paint;
    private RectF rect=new RectF();

    private MonthData monthData;

    private int strokeWidth;
    private int sweepAngle = 0;
    private ValueAnimator animator;

    /**
     * Each drawn segment advances this angle by its sweep, so the next segment starts where the
     * previous one ended.
     */
    float startAngle = -90;

    public MonthProportionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);

        // The stroke is 19 dp in pixels; onDraw insets the arc rectangle by half of it so the
        // stroke stays inside the view bounds.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, getResources().getDisplayMetrics());
        paint.setStrokeWidth( strokeWidth);
    }

    public void setMonthData(MonthData monthData) {
        this.monthData = monthData;
        startAnimation();
    }

    private void startAnimation() {
        if (animator == null) {
            // Created once and reused: it runs from 360 down to 0, and that value becomes the
            // sweep of the white covering arc.
            animator = ValueAnimator.ofInt(360, 0);
            animator.setDuration(800);
        }

        // Ending a running animation jumps it to its end value, and removing the old listeners
        // leaves exactly one update listener before the restart.
        if (animator.isRunning()) {
            animator.end();
        }
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(animation -> updateSweepAngle(animation));

        animator.start();
    }

    private void updateSweepAngle(ValueAnimator animation) {
        sweepAngle = (int) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (monthData == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        rect.inset(strokeWidth / 2, strokeWidth / 2);

        List<MonthCount> sortedCounts = monthData.getSortedCounts();

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFFE9E9E9);
        canvas.drawArc(rect, 0, 360, false, paint);

        for (int i = 0; i < sortedCounts.size(); i++) {
            if (sortedCounts.get(i).count > 0) {
                paint.setColor(sortedCounts.get(i).getColor(getResources()));
                // Share of the full circle, e.g. a count of 3 out of a total of 12 gives 90
                // degrees. The arc is drawn at 89 degrees to leave a 1-degree gap, unless one
                // entry holds the whole total.
                float sweep = sortedCounts.get(i).count * 1.0f * 360 / monthData.getTotalCount();

                canvas.drawArc(rect, startAngle, sweep==360?360:sweep - 1, false, paint);
                startAngle += sweep;
            }
        }

        // The white mask is 2 px wider than the segments so it hides their anti-aliased edges.
        paint.setStrokeWidth(strokeWidth+2);
        paint.setColor(Color.WHITE);
        canvas.save();
        // A negative sweep from -90 covers sweepAngle degrees counter-clockwise from the top, so
        // the uncovered part grows clockwise as the animator counts down.
        canvas.drawArc(rect, -90, -sweepAngle, false, paint);
    }
}
