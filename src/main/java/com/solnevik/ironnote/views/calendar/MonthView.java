/*
 * Draws the month page of a calendar library with gym-training marks. onDraw sets the cell width
 * to a seventh of the view width and draws grey row and column lines, then hands off to the
 * library, which draws each cell. Each cell shows its day number in the top-left quarter, a "今"
 * marker on the current day, and exercise icons read from the day's comma-separated scheme string.
 * Up to four icons fill a 2×2 grid, and more than four show three icons plus "...". A selected
 * cell gets a translucent fill and an outline. The shared paints are set up once in the
 * constructor and recoloured during drawing.
 */
package com.solnevik.ironnote.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.haibin.calendarview.Calendar;
import com.solnevik.ironnote.data.trainData.MonthCount;
import com.solnevik.util.UiUtil;

import java.util.HashMap;

public class MonthView extends com.haibin.calendarview.MonthView {

    private static final String TAG = "MonthView";
    private Paint todayPaint = new Paint();//画今天字体
    private Paint gridPaint = new Paint();

    /**
     * Half the side of the square bounds each exercise icon is drawn into.
     */
    private float iconRadius;
    /**
     * Inset on both sides of a cell, so the two icon columns are centred in the width that
     * remains.
     */
    private float horizontalPadding;
    private float textMargin;
    private float innerPadding;

    public MonthView(Context c) {
        super(c);
        todayPaint.setTextSize(UiUtil.dp2px(c, 12));
        todayPaint.setColor(0xFF282C37);
        todayPaint.setAntiAlias(true);
        todayPaint.setTextAlign(Paint.Align.CENTER);

        textMargin = UiUtil.dp2px(getContext(), 8);
        iconRadius = UiUtil.dp2px(getContext(), 8.5f);
        innerPadding = UiUtil.dp2px(getContext(), 4);
        horizontalPadding = UiUtil.dp2px(getContext(), 5);

        // The same paint is used for both the fill and the outline in onDrawSelected, so this
        // width only matters for the outline pass.
        mSelectedPaint.setStrokeWidth(UiUtil.dp2px(getContext(), 0.5f));
        mCurMonthTextPaint.setTextAlign(Paint.Align.CENTER);

        gridPaint.setStrokeWidth(UiUtil.dp2px(getContext(), 1));
        gridPaint.setColor(0xFFECECEC);
        gridPaint.setStyle(Paint.Style.STROKE);

        rect = new RectF();

        mSchemeTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeTextPaint.setTextSize(UiUtil.dp2px(c, 11));
        mSchemeTextPaint.setColor(0xFFFFFFFF);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);//填充实体
        fillPaint.setColor(0xFFFF7251);
    }

    private final RectF rect;
    private final Paint fillPaint;


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        //背景
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x1A01CD9F);
        // The fill goes first so the outline drawn next stays visible on top of it.
        canvas.drawRect(x, y, mItemWidth + x, mItemHeight + y, mSelectedPaint);

        //描边
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setColor(0xFF01CD9F);
        canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);

        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        //绘制小图标
        drawTrainIcons(canvas, calendar, x, y);
        Log.d(TAG, "onDrawScheme() ");
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The quarter and three-quarter points of this width are the left and right column
        // centres. For example, mItemWidth 140 and padding 10 give cellWidth 120, so the day text
        // is centred at x+40 and "今" at x+100.
        final float cellWidth = mItemWidth - horizontalPadding * 2;
        String day = String.valueOf(calendar.getDay());
        // The baseline sits half the text size below the first sixth of the cell height, so the
        // number hangs in the top band above the icon rows.
        canvas.drawText(day, x + horizontalPadding + cellWidth / 4f, y + mItemHeight / 6 + mCurMonthTextPaint.getTextSize() / 2, mCurMonthTextPaint);
        if (calendar.isCurrentDay()) {
            //标记今天
            canvas.drawText("今", x + horizontalPadding + cellWidth * 3 / 4f, y + mItemHeight / 6 + (todayPaint.getTextSize() / 2), todayPaint);

        }
        Log.d(TAG, "onDrawText() ");
        if (hasScheme) {
            drawTrainIcons(canvas, calendar, x, y);
        }
    }

    /**
     * 绘制健身小图标
     *
     * @param canvas
     * @param calendar
     * @param x
     * @param y
     */
    private void drawTrainIcons(Canvas canvas, Calendar calendar, int x, int y) {
        // Integer.parseInt throws NumberFormatException if any comma-separated piece is not a
        // decimal integer.
        int[] trains = parseIntArray(calendar.getScheme());
        if (trains == null || trains.length == 0) {
            return;
        }
        // Four icons fit the 2×2 slots exactly. With six types, only the first three are drawn and
        // the fourth slot shows "...".
        if (trains.length <= 4) {
            drawIcons(canvas, trains, false, x, y);
        } else {
            drawIcons(canvas, new int[]{trains[0], trains[1], trains[2]}, true, x, y);
        }
    }

    private void drawIcons(Canvas canvas, int[] trains, boolean showMore, int x, int y) {
        // Reset here because the "..." branch below leaves mSchemeTextPaint grey.
        mSchemeTextPaint.setColor(0xFFFFFFFF);
        final float cellWidth = mItemWidth - horizontalPadding * 2;
        for (int i = 0; i < trains.length; i++) {
            int icon = MonthCount.getIconResByType(trains[i]);
            // Even indexes go in the left column and odd indexes in the right column.
            int xOffset = (int) (x + cellWidth / 4f * (i % 2 == 0 ? 1 : 3) + horizontalPadding);
            // Indexes 0–1 are centred at half the height and indexes 2–3 at five sixths. With
            // mItemHeight 120, index 0 lands at y+60 and index 2 at y+100. The integer division
            // truncates first.
            int yOffset = mItemHeight / 6 * (i >= 2 ? 5 : 3) + y;
            Drawable drawable = getResources().getDrawable(icon);
            drawable.setBounds((int) (xOffset - iconRadius), (int) (yOffset - iconRadius),
                    (int) (xOffset + iconRadius),
                    (int) (yOffset + iconRadius));
            drawable.draw(canvas);
        }
        if (showMore) {
            mSchemeTextPaint.setColor(0xFF3E414B);
            // Placed in the bottom-right slot, which is where a fourth icon would go, with its
            // baseline 3 px below that slot's centre.
            canvas.drawText("...", x + cellWidth * 3 / 4f + horizontalPadding, y + mItemHeight * 5 / 6 + 3, mSchemeTextPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No rows means no grid, and nothing is drawn, including the library's own cells.
        if (mLineCount == 0) {
            return;
        }
        // Integer division, so up to 6 px on the right are left outside the last column.
        mItemWidth = getWidth() / 7;
        //画行线
        for (int i = 1; i < mLineCount; i++) {
            // Starting at 1 skips the top edge and draws only the lines between rows.
            canvas.drawLine(0, mItemHeight * i, getWidth(), mItemHeight * i, gridPaint);
        }
        //画列线
        for (int i = 1; i < 7; i++) {
            canvas.drawLine(mItemWidth * i, 0, mItemWidth * i, getHeight(), gridPaint);
        }
        super.onDraw(canvas);
    }

    private int[] parseIntArray(String input) {
        String[] strings = input.split(",");
        int[] ints = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            ints[i] = Integer.parseInt(strings[i]);
        }
        return ints;
    }

    HashMap<String, String[]> trainData = new HashMap<>();

    /**
     * A null map is ignored. Entries are merged in, so a key already present is replaced.
     * postInvalidate schedules a redraw and can also be called off the UI thread.
     */
    public void setTrainData(HashMap<String, String[]> trainData) {
        if (trainData == null) {
            return;
        }
        this.trainData.putAll(trainData);
        //更新视图
        this.postInvalidate();
    }
}
