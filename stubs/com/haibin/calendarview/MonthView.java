// Stand-in for the CalendarView library (com.haibin.calendarview): base of the month grid an app draws.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Seven columns, Sunday first, one row per week of the shown month. Each day is drawn by
 * onDrawSelected (selected day only; true lets onDrawScheme run too), onDrawScheme (days with a
 * scheme) and onDrawText, with x and y the cell's top-left corner. A tap on a day goes to the
 * owning CalendarView.
 */
public class MonthView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    /** Rows in the shown month, 0 before a month is bound. */
    protected int mLineCount;
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Day numbers of the shown month. */
    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text drawn on a scheme mark. */
    protected Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CalendarView mParent;
    private List<Calendar> mItems = new ArrayList<>();
    private int mOffset;
    private int mSelectedKey;
    private float mDownX, mDownY;

    public MonthView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (60 * density);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x3301CD9F);
        mCurMonthTextPaint.setColor(0xFF333333);
        mCurMonthTextPaint.setTextSize(14 * density);
        mCurMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeTextPaint.setColor(0xFFFFFFFF);
        mSchemeTextPaint.setTextSize(11 * density);
        mSchemeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** offset: empty cells before day 1. */
    void setup(CalendarView parent, List<Calendar> items, int offset, int selectedKey) {
        mParent = parent;
        mItems = items;
        mOffset = offset;
        mSelectedKey = selectedKey;
        int lines = (offset + items.size() + 6) / 7;
        if (lines != mLineCount) {
            mLineCount = lines;
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        setMeasuredDimension(width, mItemHeight * mLineCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int cell = i + mOffset;
            int x = cell % 7 * mItemWidth, y = cell / 7 * mItemHeight;
            boolean hasScheme = calendar.hasScheme(), isSelected = calendar.key() == mSelectedKey;
            boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, hasScheme);
            if (hasScheme && drawScheme) onDrawScheme(canvas, calendar, x, y);
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop
                    || mItemWidth <= 0 || event.getX() < 0 || event.getY() < 0) return true;
            int column = (int) (event.getX() / mItemWidth), index = (int) (event.getY() / mItemHeight) * 7 + column - mOffset;
            if (column < 7 && index >= 0 && index < mItems.size() && mParent != null) {
                performClick();
                mParent.onDayClick(mItems.get(index));
            }
        }
        return true;
    }

    /** Draws the selection; returning true also draws the day's scheme with onDrawScheme. */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 5 / 6f, mItemHeight / 20f, mCurMonthTextPaint);
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f,
                y + mItemHeight / 2f + mCurMonthTextPaint.getTextSize() / 3, mCurMonthTextPaint);
    }
}
