/*
 * Week-day header for the calendar. It inflates its label layout, sets grey 12dp text, and after
 * the children are drawn paints six vertical divider lines at sevenths of the width, so they line
 * up with the month grid's columns.
 */
package com.solnevik.ironnote.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;

import com.solnevik.ironnote.R;
import com.solnevik.util.UiUtil;

public class WeekBar extends com.haibin.calendarview.WeekBar {
    private final Paint linePaint;

    public WeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cv_week_bar, this,
                true);
        setTextColor(0xFF6D819C);
        setTextSize(UiUtil.dp2px(context, 12));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFECECEC);
        linePaint.setStrokeWidth(UiUtil.dp2px(context, 1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Calling super first lets the dividers be painted over the labels.
        super.dispatchDraw(canvas);
        final int width = getWidth() / 7;
        for (int i = 1; i < 7; i++) {
            canvas.drawLine(width * i, 0, width * i, getHeight() + 10 , linePaint);
        }
    }
}
