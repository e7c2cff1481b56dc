/*
 * Two-column grid that sizes every child to half the width minus a divider and gives every row the
 * height of the tallest child. It draws a centre line, plus a line at the top of each row, over
 * the children.
 */
package com.solnevik.ironnote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.util.UiUtil;

public class GridFileLayoutGroup extends ViewGroup {
    private int dividerWidth;
    private int columnWidth;
    private int rowHeight;
    private Paint dividerPaint;

    public GridFileLayoutGroup(Context context) {
        this(context, null);
    }

    public GridFileLayoutGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridFileLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 0.7 dp value is used both as the line stroke and as the gap counted in measuring.
        dividerWidth = UiUtil.dp2px(context, .7f);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerWidth);
        dividerPaint.setColor(-2039588);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Example: width 1001 and a divider of 1 give columns 500 wide.
        columnWidth = (measuredWidth - dividerWidth) / 2;
        rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
            rowHeight = Math.max(child.getMeasuredHeight(), rowHeight);
        }

        // Rows round up: 5 children give 2 + 1 = 3 rows.
        int rows = count / 2 + count % 2;
        // Example: row height 100, 3 rows and a divider of 2 give 300 + 2 * 2 = 304.
        setMeasuredDimension(measuredWidth, rowHeight * rows + Math.max(rows - 1, 0) * dividerWidth);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int offset = (child.getMeasuredWidth() / 2);
            int x;
            int y;
            // Even indexes centre in the left column and odd ones in the right; row tops are index
            // / 2 * rowHeight, with no divider gaps added.
            if (i % 2 == 0) {
                x = columnWidth / 2;
            } else {
                x = (r - l) - columnWidth / 2;
            }

            y = i / 2 * rowHeight + rowHeight / 2;

            child.layout(x - offset, y - rowHeight / 2, x + offset, y + rowHeight / 2);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), dividerPaint);

        int rows = getChildCount() / 2 + getChildCount() % 2;
        for (int i = 0; i < rows; i++) {
            // Lines sit at each row's top, so the first is at y = 0 and none is drawn below the
            // last row.
            canvas.drawLine(0, rowHeight * i, getWidth(), rowHeight * i, dividerPaint);
        }
    }
}
