/*
 * Draws a horizontally draggable bar chart of session counts per month, with the selected item
 * anchored near the right edge and higher indices placed further left. A drag changes
 * scrollOffset, and settleSelection turns every half item width of offset into a change of
 * selectedIndex and notifies the listener. On release, snapToItem drives a Scroller, and
 * computeScroll feeds the Scroller's progress back through the same settling logic until the
 * offset is zero. When the scroll finishes, updateMaxValue rescales the y axis to the items near
 * the selection and animates the bar heights. Month labels are counted back one month per slot
 * from the date of the item at the first label slot.
 */
package com.solnevik.ironnote.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.data.trainData.MonthData;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月趋势图
 */
public class MonthTrendView extends View {

    List<MonthData> items = new ArrayList<>();
    private Paint barPaint;
    /**
     * -1 means no scale has been computed yet, so the first updateMaxValue call sets the scale
     * without animating it.
     */
    private int maxValue = -1;

    private int selectedIndex = 0;

    private int itemWidth;

    /**
     * Dimensions are converted from dp to pixels once, at construction, using the application
     * context's display metrics.
     */
    private int barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, AppContext.getContext().getResources().getDisplayMetrics());
    private int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, AppContext.getContext().getResources().getDisplayMetrics());
    private int topOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, AppContext.getContext().getResources().getDisplayMetrics());
    private int chartHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 124, AppContext.getContext().getResources().getDisplayMetrics());

    private int labelTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, AppContext.getContext().getResources().getDisplayMetrics());
    private int labelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, AppContext.getContext().getResources().getDisplayMetrics());
    private int yearTextOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, AppContext.getContext().getResources().getDisplayMetrics());
    private int axisTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, AppContext.getContext().getResources().getDisplayMetrics());
    private int legendOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, AppContext.getContext().getResources().getDisplayMetrics());
    private int axisLabelOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, AppContext.getContext().getResources().getDisplayMetrics());
    private int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, AppContext.getContext().getResources().getDisplayMetrics());

    private Paint gridPaint;
    private Paint selectLinePaint;
    private TextPaint labelPaint;
    private TextPaint axisPaint;


    private int selectedBarColor = 0xFF01CD9F;
    private int barColor = 0x5001CD9F;
    private int labelColor = 0xFFB1B5C7;
    private int highlightColor = 0xFF01CD9F;


    private boolean isDragging = false;
    private float downX = 0;
    private float lastTouchX;
    /**
     * X position of the selected bar's centre; onDraw recomputes it from the item count on every
     * frame.
     */
    private int originX;

    int touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();

    private SelectItemListener selectListener;
    private RectF chartRect = new RectF();
    private RectF clipRect = new RectF();
    /**
     * Horizontal shift in pixels of every bar from its rest position. A positive value moves the
     * bars right, towards higher indices, and settleSelection keeps it within half an item width.
     */
    float scrollOffset;

    /**
     * Multiplier on the bar heights. It is animated from the ratio of the new scale to the old
     * scale down to 1, so bars move smoothly when maxValue changes.
     */
    float heightScale = 1;

    /**
     * Scroller x position already applied to scrollOffset, so computeScroll adds only the change
     * since the previous frame.
     */
    private int lastScrollX = 0;
    private Scroller scroller;


    public MonthTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.RED);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(0x80ECECEC);

        selectLinePaint = new Paint();
        selectLinePaint.setColor(highlightColor);
        selectLinePaint.setStrokeWidth(UiUtil.dp2px(context, 1));
        // Dashed line of 8 px drawn and 8 px skipped, used for the vertical marker through the
        // selected bar.
        selectLinePaint.setPathEffect(new DashPathEffect(new float[]{8.0f, 8.0f}, 0.0f));

        axisPaint = new TextPaint();
        axisPaint.setTextSize(axisTextSize);
        axisPaint.setColor(labelColor);


        labelPaint = new TextPaint();
        labelPaint.setTextSize(yearTextOffset);
        labelPaint.setColor(labelColor);


        setClickable(true);

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();


        scroller = new Scroller(getContext(), decelerateInterpolator);


    }

    /**
     * Returns null when the index is out of range, for example after settleSelection has run on an
     * empty list and left the index at -1.
     */
    public MonthData getSelectItem() {
        if (selectedIndex < 0) return null;
        if (selectedIndex >= items.size()) return null;

        return items.get(selectedIndex);

    }

    /**
     * The index is not range-checked here. updateMaxValue triggers the redraw, either directly or
     * through the scale animation.
     */
    public void setSelectItem(int selectedIndex) {
        if (this.selectedIndex == selectedIndex) {
            return;
        }

        this.selectedIndex = selectedIndex;
        updateMaxValue();
    }

    public void setSelectItemListener(SelectItemListener selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view receives the whole gesture, including the moves and the
        // release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    snapToItem();
                }
                isDragging = false;
                downX = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap or step scroll so that it does not keep changing
                // scrollOffset while the finger moves.
                scroller.abortAnimation();
                lastTouchX = event.getX();
                downX = lastTouchX;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only once the finger has moved the touch slop from the down
                // point; the parent is then stopped from intercepting, so a scrolling parent
                // cannot take the gesture.
                if (!isDragging && Math.abs(event.getX() - downX) >= touchSlop) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    isDragging = true;
                }
                if (isDragging) {

                    float delta = (event.getX() - lastTouchX);
                    //左边缘
                    if (selectedIndex <= 0 && scrollOffset + delta < 0) {
                        delta = -scrollOffset;
                    }

                    //右边缘
                    if (selectedIndex >= items.size() && scrollOffset + delta > 0) {
                        delta = -scrollOffset;
                    }
                    scrollOffset += delta;
                    settleSelection();

                    lastTouchX = event.getX();

                    return true;
                }
                break;

        }
        return true;
    }

    /**
     * 计算精确的位置
     */
    private void settleSelection() {
        // Worked example with itemWidth 100 and scrollOffset 260: the index grows by 2 and the
        // offset becomes 60. Because 60 is more than 50, the index grows by 1 more and the offset
        // becomes -40, which is the same total shift of 3×100−40.
        int newSelectedIndex = selectedIndex;
        if (Math.abs(scrollOffset) > itemWidth / 2) {
            newSelectedIndex += (int) (scrollOffset / itemWidth);
            scrollOffset %= itemWidth;
            if (Math.abs(scrollOffset) > itemWidth / 2) {
                if (scrollOffset > 0) {
                    newSelectedIndex++;
                    scrollOffset = -(itemWidth - scrollOffset);
                } else {
                    newSelectedIndex--;
                    scrollOffset = itemWidth + scrollOffset;
                }
            }
        }
        // Going past index 0 discards the offset; sitting at index 0 only forbids a negative
        // offset.
        if (newSelectedIndex <= 0) {
            if (newSelectedIndex < 0) {
                scrollOffset = 0;
            }
            newSelectedIndex = 0;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        }

        // The same clamp applies at the last index. With an empty list the index ends at -1, and
        // the range check below then skips the listener.
        if (newSelectedIndex >= items.size() - 1) {
            if (newSelectedIndex >= items.size()) {
                scrollOffset = 0;
            }
            newSelectedIndex = items.size() - 1;
            if (scrollOffset > 0) {
                scrollOffset = 0;
            }
        }

        // The listener is called only when the index actually changes, not for every pixel
        // dragged.
        if (newSelectedIndex != selectedIndex) {
            selectedIndex = newSelectedIndex;
            if (selectListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
                selectListener.onItemSelected(items.get(selectedIndex));
            }
        }
        postInvalidate();
    }

    /**
     * Runs on every drag release. It sends an analytics event and animates the leftover offset
     * back to zero over 100 ms.
     */
    private void snapToItem() {
        Analytics.sendEvent("Ana.month.SLIDE", null, new String[0]);
        lastScrollX = 0;
        // The offset is truncated to an integer so that the Scroller's integer distance brings it
        // to exactly 0.
        scrollOffset = (int) scrollOffset;
        scroller.startScroll(0, 0, -(int) scrollOffset, 0, 100);
        postInvalidate();
    }


    @Override
    public void computeScroll() {
        // Called during drawing. settleSelection posts an invalidate, which brings the next call,
        // so the loop continues until the Scroller finishes. For example, in a 100 px step the
        // index changes once the applied distance passes 50 px, and the offset then runs from -50
        // up to 0.
        if (scroller.computeScrollOffset()) {
            int currentX = scroller.getCurrX();


            scrollOffset += (currentX - lastScrollX) ;
            lastScrollX = currentX;
            settleSelection();


            if (scroller.isFinished()) {
                updateMaxValue();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a change of width recomputes the layout. The padded width is split into 6 slots,
        // e.g. a width of 1080 with 30 px padding gives (1080−60)/6 = 170 px per item.
        if (oldw != w) {

            chartRect.set(0, topOffset, w, topOffset + chartHeight);

            itemWidth = (int) ((chartRect.width() - sidePadding * 2) / 6f);
        }
    }

    public void setItems(List<MonthData> items) {
        this.items.clear();
        this.items.addAll(items);
        // Keeps the selection inside the new list. An empty list gives 0.
        selectedIndex = Math.max(0, Math.min(selectedIndex, this.items.size() - 1));
        originX = -1;

        updateMaxValue();
    }

    /**
     * Animates one item width to the right, which selects the next higher index once the distance
     * passes half a width. It does nothing at the last item.
     */
    public void scrollToNext() {
        if (selectedIndex + 1 >= items.size()) {
            return;
        }
        lastScrollX = 0;
        scrollOffset = 0;

        scroller.startScroll(0, 0, itemWidth, 0, 200);
        postInvalidate();
    }

    /**
     * Mirror of scrollToNext: it moves towards index 0 and does nothing at the first item.
     */
    public void scrollToPrevious() {
        if (selectedIndex - 1 < 0) {
            return;
        }
        lastScrollX = 0;
        scrollOffset = 0;

        scroller.startScroll(0, 0, -itemWidth, 0, 200);
        postInvalidate();

    }

    /**
     * 更新最大值
     */
    private void updateMaxValue() {
        int max = 0;

        // The scale covers the items from 8 below to 12 above the selected index, clipped to the
        // list bounds.
        for (int i = Math.max(selectedIndex - 8, 0), count = Math.min(selectedIndex + 13, items.size()); i < count; i++) {
            max = Math.max(max, items.get(i).getSessionCount());
        }
        // Rounds up to the next multiple of 4 strictly above the maximum: 10 gives 12, 12 gives
        // 16, and 0 gives 4. This keeps the four grid steps whole numbers and never divides by
        // zero.
        int newMaxValue = (max / 4 + 1) * 4;

        if (maxValue == -1) {
            maxValue = newMaxValue;
            postInvalidate();

            return;
        }

        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofFloat();
            scaleAnimator.setDuration(500);
        }
        if (scaleAnimator.isRunning()) {
            scaleAnimator.end();
        }
        // Starting heightScale at new/old cancels the new scale on the first frame, e.g. from 8 to
        // 16 the scale runs 2→1 and the bars halve smoothly. The axis labels switch to the new
        // maxValue at once.
        float s = newMaxValue * 1.0f / maxValue;
        scaleAnimator.setFloatValues(s, 1f);
        scaleAnimator.removeAllUpdateListeners();

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                heightScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        maxValue = newMaxValue;
        scaleAnimator.start();
    }

    ValueAnimator scaleAnimator;

    private int gridLines = 4;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Five lines from top to bottom, labelled maxValue down to 0 in quarters, e.g. 12, 9, 6,
        // 3, 0. Each label is right-aligned at the chart's right edge, just above its line.
        final float gridItemHeight = chartRect.height() / gridLines;
        for (int i = 0; i <= gridLines; i++) {
           final float offsetY = chartRect.top + gridItemHeight * i;
            canvas.drawLine(chartRect.left, offsetY, chartRect.right, offsetY, gridPaint);
            axisPaint.setFakeBoldText(false);
            String value = String.valueOf(maxValue / 4 * (4 - i));
            canvas.save();
            axisPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.translate(chartRect.right, offsetY - axisLabelOffset);
            canvas.drawText(value, 0, 0, axisPaint);
            canvas.restore();
        }

        int barCount = items.size();
        if (barCount == 0) return;

        // With fewer than three items the anchor moves left to slot 3 or 4. Otherwise it sits at
        // slot 5, leaving one slot on the right for the next lower index.
        if (barCount == 1) {
            originX = sidePadding + itemWidth * 3;
        } else if (barCount == 2) {
            originX = sidePadding + itemWidth * 4;
        } else {
            originX = sidePadding + itemWidth * 5;
        }

        //绘制条形图
        int endIndex = Math.min(selectedIndex + 7, items.size());


        canvas.save();
        clipRect.set(0, topOffset, chartRect.right, chartRect.bottom);
        canvas.drawLine(0, chartRect.bottom, 100, chartRect.bottom, gridPaint);


        // The clip keeps bars inside the chart band. Bars extend a bar width below the baseline,
        // so their lower rounded corners are cut off and the base looks flat.
        canvas.clipRect(clipRect);

        // Draws from two indices below the selection to six above it; negative indices are
        // skipped, and the clip hides any bars that fall outside the view.
        for (int i = selectedIndex - 2; i < endIndex; i++) {
            if (i < 0) continue;
            barPaint.setColor(i == selectedIndex ? selectedBarColor : barColor);
            // Height is the bar's share of maxValue, e.g. 6 sessions with maxValue 12 on a 372 px
            // chart at scale 1 gives 186 px.
            float barHeight = items.get(i).getSessionCount() * chartRect.height() / maxValue * heightScale;
            float rectX = originX + scrollOffset - itemWidth * (i - selectedIndex);
            clipRect.set(rectX - barWidth / 2, chartRect.bottom - barHeight,
                    barWidth / 2 + rectX, chartRect.bottom + barWidth);

            if (i == selectedIndex) {
                canvas.drawLine(rectX, chartRect.top, rectX, chartRect.bottom, selectLinePaint);
            }
            canvas.drawRoundRect(clipRect, barWidth / 2, barWidth / 2, barPaint);
        }
        canvas.restore();

        //绘制底部坐标

        int from = 0;
        int to = 7;

        //如果数量不足3
        if (barCount == 1) {
            from = 0;
            to = 4;
        } else if (barCount == 2) {

            if (selectedIndex == 0) {
                from = 0;
            } else {
                from = -1;
            }
            to = 5;
        } else {
            if (selectedIndex == 0) {
                from = 0;
            } else {
                from = -1;
            }
        }


        // The start month comes from the item at the first label slot, and each later slot
        // subtracts one month. The labels therefore assume that items are consecutive months, with
        // lower indices later.
        long time = items.get(from + selectedIndex).time;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("M月", Locale.getDefault());

        for (int i = from; i < to; i++) {
            canvas.save();
            // Shifting by half the label width centres the label box under the slot's bar.
            canvas.translate(originX + scrollOffset - itemWidth * i - labelWidth / 2, chartRect.bottom + labelTopMargin);

            labelPaint.setColor(i == 0 ? highlightColor : labelColor);
            StaticLayout textLayout = new StaticLayout(dateFormatter.format(calendar.getTimeInMillis()), labelPaint, labelWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            textLayout.draw(canvas);
            // January labels also draw the year on a second line.
            if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                canvas.translate(0, yearTextOffset);
                textLayout = new StaticLayout(String.valueOf(calendar.get(Calendar.YEAR)), labelPaint, labelWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                textLayout.draw(canvas);
            }
            canvas.restore();

            calendar.add(Calendar.MONTH, -1);
        }
    }


    public interface SelectItemListener {
        void onItemSelected(MonthData item);
    }

}
