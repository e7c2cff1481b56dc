// Stand-in for the CalendarView library (com.haibin.calendarview): base of the weekday header row.
package com.haibin.calendarview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal row that a subclass fills with its day labels; the setters style every TextView in it.
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setTextColor(int color) {
        apply(this, color, 0);
    }

    /** Size in pixels. */
    public void setTextSize(int size) {
        apply(this, 0, size);
    }

    private static void apply(View view, int color, int size) {
        if (view instanceof TextView) {
            if (size > 0) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            else ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) apply(group.getChildAt(i), color, size);
        }
    }
}
