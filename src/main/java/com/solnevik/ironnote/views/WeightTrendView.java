/*
 * Draws a horizontally scrollable bar chart of training records, one bar per item, with the
 * selected item pinned at a pivot column and higher indices drawn to its left. Drags change
 * scrollOffset, which updateSelection turns into whole-item steps of selectedIndex while keeping
 * the leftover offset small. Releasing a drag, scrollNext and scrollPrevious start the Scroller,
 * and computeScroll feeds its position back through the same updateSelection path. When a Scroller
 * animation ends, refreshMaxValue recomputes the axis maximum over a window around the selection
 * and animates bar heights toward it. onDraw then reads the shared selectedIndex, scrollOffset,
 * maxValue and animScale to paint the grid, bars and date labels.
 */
package com.solnevik.ironnote.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.solnevik.ironnote.core.AppContext;
import com.solnevik.ironnote.core.AppSetting;
import com.solnevik.ironnote.data.trainData.TrainDetailData;
import com.solnevik.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeightTrendView extends View {
    /**
     * Bars are placed by index: item i sits itemWidth * (i - selectedIndex) pixels left of the
     * selected bar.
     */
    List<TrainDetailData> items = new ArrayList<>();

    /**
     * Recolours both the bars and the dashed selection line, then repaints.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;
        barPaint.setColor(barColor);
        selectPaint.setColor(barColor);
        invalidate();
    }

    /**
     * Only stores the flag; onDraw and refreshMaxValue read it, so the axis maximum follows the
     * new mode only after the next refreshMaxValue call.
     */
    public void setTotalMode(boolean totalMode) {
        this.totalMode = totalMode;
    }

    private Paint barPaint;
    /**
     * -1 marks that no maximum has been computed yet, so the first refreshMaxValue sets the value
     * directly instead of animating.
     */
    private int maxValue = -1;
    private int pivotX;
    private int selectedIndex = 0;
    /**
     * Set in onSizeChanged; until then it is 0 and the step arithmetic in updateSelection cannot
     * run.
     */
    private int itemWidth;
    /**
     * The dimensions below convert dp to pixels once, with the display metrics of the application
     * context.
     */
    private int barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, AppContext.getContext().getResources().getDisplayMetrics());
    private int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, AppContext.getContext().getResources().getDisplayMetrics());
    private int chartTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, AppContext.getContext().getResources().getDisplayMetrics());
    private int chartHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 124, AppContext.getContext().getResources().getDisplayMetrics());
    private int rightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, AppContext.getContext().getResources().getDisplayMetrics());
    private int labelGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, AppContext.getContext().getResources().getDisplayMetrics());
    private int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, AppContext.getContext().getResources().getDisplayMetrics());
    private int axisLabelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, AppContext.getContext().getResources().getDisplayMetrics());
    private int labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, AppContext.getContext().getResources().getDisplayMetrics());
    private int valueTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, AppContext.getContext().getResources().getDisplayMetrics());
    private int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, AppContext.getContext().getResources().getDisplayMetrics());
    private int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, AppContext.getContext().getResources().getDisplayMetrics());
    private int valueTextOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, AppContext.getContext().getResources().getDisplayMetrics());
    private Paint gridPaint = new Paint();
    private Paint selectPaint = new Paint();
    private TextPaint textPaint = new TextPaint();
    private RectF barRect = new RectF();
    private boolean totalMode = true;
    private int barColor = 0xFF63D7FA;
    private int textColor = 0xFFB1B5C7;
    private boolean dragging = false;
    private float downTouchX = 0;
    /**
     * Minimum horizontal travel before a touch counts as a drag, so that plain taps don't scroll.
     */
    int touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();

    public WeightTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(barColor);
        selectPaint.setColor(barColor);
        selectPaint.setStrokeWidth(UiUtil.dp2px(context, 1.0f));
        // Dashes of 8 px on and 8 px off for the vertical line through the selected bar.
        selectPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));

        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(0x80E9E9E9);

        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(0xFF999999);
        setClickable(true);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        // Drives the snap-back and step animations; its x value is a running total that
        // computeScroll turns into deltas.
        scroller = new Scroller(getContext(), interpolator);
    }

    float lastTouchX;
    /**
     * Pixel shift of the whole chart from its resting place; positive moves bars right, toward
     * lower indices at the pivot.
     */
    float scrollOffset;

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    private SelectItemListener selectItemListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any snap in progress so the finger takes over from the current offset.
                scroller.abortAnimation();
                lastTouchX = event.getX();
                downTouchX = lastTouchX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // After the slop is crossed, the parent is asked not to intercept, so later moves
                // stay with this view.
                if (!dragging && Math.abs(event.getX() - downTouchX) >= touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                }
                if (!dragging) {
                    break;
                }
                float deltaX = event.getX() - lastTouchX;
                // At the first item, a move that would push the offset negative is cut so the
                // offset lands on exactly 0.
                if (selectedIndex <= 0 && scrollOffset + deltaX < 0) {
                    deltaX = -scrollOffset;
                }
                if (selectedIndex >= items.size() && scrollOffset + deltaX > 0) {
                    deltaX = -scrollOffset;
                }
                scrollOffset += deltaX;
                updateSelection();
                lastTouchX = event.getX();

            }
            break;
            case MotionEvent.ACTION_CANCEL:
            // Snap back only if a drag happened; a tap leaves the offset as it was.
            case MotionEvent.ACTION_UP:
                if (dragging)
                    finishDrag();
                dragging = false;
                downTouchX = 0;
                break;

        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private Scroller scroller;

    /**
     * Called during redraws; each pass adds the Scroller's change since the last pass, so the
     * total added equals the distance given to startScroll.
     */
    @Override
    public void computeScroll() {
        // 过程没有结束，更新
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            scrollOffset += currX - lastScrollX;
            lastScrollX = currX;
            updateSelection();
            // The axis maximum is recomputed only once the animation ends, not on every frame.
            if (scroller.isFinished()) {
                refreshMaxValue();
            }
        }


    }

    // Turns the accumulated scroll offset into whole item steps and keeps the selection in range
    private void updateSelection() {
        int pre = selectedIndex;
        // Example with itemWidth 100 and scrollOffset 260: two whole steps are taken and 60
        // remains; 60 is past half a step, so a third step is taken and the offset becomes -40.
        if (Math.abs(scrollOffset) > itemWidth / 2) {
            pre += (int) (scrollOffset / itemWidth);
            scrollOffset = scrollOffset % itemWidth;
            if (Math.abs(scrollOffset) > itemWidth / 2)
                if (scrollOffset > 0) {
                    pre++;
                    scrollOffset = -(itemWidth - scrollOffset);

                } else {
                    scrollOffset = itemWidth + scrollOffset;
                    pre--;
                }
        }
        // Below the first item, the index is clamped to 0 and leftover offset in the same
        // direction is dropped.
        if (pre <= 0) {
            if (pre < 0)
                scrollOffset = 0;
            pre = 0;
            if (scrollOffset < 0)
                scrollOffset = 0;
        }
        // Past the last item, the index is clamped in the same way. With an empty list this leaves
        // the index at -1, which getSelectItem reports as null.
        if (pre >= (items.size() - 1)) {
            if (pre >= items.size())
                scrollOffset = 0;
            pre = items.size() - 1;
            if (scrollOffset > 0)
                scrollOffset = 0;
        }
        // The listener fires only on a real index change and only for an index inside the list.
        if (pre != selectedIndex) {
            selectedIndex = pre;
            if (selectItemListener != null) {
                if (selectedIndex >= 0 && selectedIndex < items.size())
                    selectItemListener.onItemSelected(items.get(selectedIndex), selectedIndex);
            }
        }

        postInvalidate();
    }

    private void finishDrag() {
        if (selectItemListener != null) {
            selectItemListener.onDragFinished();
        }
        lastScrollX = 0;
        // Truncating keeps the snap distance a whole number of pixels, matching the Scroller's
        // integer positions, so the offset returns to 0.
        scrollOffset = (int) scrollOffset;
        // For example, an offset of -37.6 becomes -37, and a scroll of +37 over 100 ms brings it
        // back to 0.
        scroller.startScroll(0, 0, -(int) scrollOffset, 0, 100);
        postInvalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Items occupy six equal columns between the paddings; for example, a 1080 px width with
        // 30 px and 120 px paddings gives 155 px columns.
        if (oldw != w) {
            chartRect.set(0, chartTop, w, chartTop + chartHeight);
            itemWidth = (w - leftPadding - rightPadding) / 6;
        }
    }


    RectF chartRect = new RectF();

    /**
     * Copies the list into the view's own list. selectedIndex and scrollOffset are kept, and
     * pivotX is recomputed on the next draw.
     */
    public void setItems(List<TrainDetailData> weightModels) {
        items.clear();
        items.addAll(weightModels);
        pivotX = -1;
        refreshMaxValue();
    }


    int lastScrollX = 0;

    /**
     * A scroll of +itemWidth crosses the half-step mark in updateSelection, which moves the
     * selection to the next index and then lets the offset settle at 0.
     */
    public void scrollNext() {
        if (selectedIndex + 1 >= items.size())
            return;
        lastScrollX = 0;
        scrollOffset = 0;
        scroller.startScroll(0, 0, itemWidth, 0, 200);
        postInvalidate();
    }

    /**
     * Mirror of scrollNext: -itemWidth moves the selection one index lower.
     */
    public void scrollPrevious() {
        if (selectedIndex - 1 < 0)
            return;
        lastScrollX = 0;
        scrollOffset = 0;
        scroller.startScroll(0, 0, -itemWidth, 0, 200);
        postInvalidate();
    }

    float animScale = 1;
    ValueAnimator scaleAnimator;

    /**
     * The maximum covers indices selectedIndex - 8 through selectedIndex + 12, a range wider than
     * the bars drawn, so nearby items scrolled into view rarely overflow the axis.
     */
    public void refreshMaxValue() {
        String weightUnit;
        if (AppSetting.getWeightUnit() == 0)
            weightUnit = "kg";
        else
            weightUnit = "lb";
        int endSet = Math.min(selectedIndex + 13, items.size());
        int startSet = Math.max(selectedIndex - 8, 0);
        int newMax = 0;
        for (int i = startSet; i < endSet; i++) {
            TrainDetailData data = items.get(i);
            if (totalMode) {
                // Weights are truncated to whole numbers before being compared.
                newMax = (int) Math.max(newMax, data.getTotalWeight(weightUnit));
            } else {
                newMax = (int) Math.max(newMax, data.getMaxWeight(weightUnit));
            }
        }

        // The hundreds mode drops the remainder and adds 200 (345 becomes 500); the other mode
        // rounds up to the next multiple of 4 (345 becomes 348), so the four grid steps divide
        // evenly.
        if (maxStepWith100)
            newMax = (newMax / 100) * 100 + 200;
        else
            newMax = (newMax / 4 + 1) * 4;
        if (maxValue == -1) {
            maxValue = newMax;
            postInvalidate();

        } else {
            if (scaleAnimator == null) {
                scaleAnimator = ValueAnimator.ofFloat();
                scaleAnimator.setDuration(500);
            }
            if (scaleAnimator.isRunning()) {
                scaleAnimator.end();
            }
            // Bars are drawn against the new maximum times animScale. Starting at newMax / oldMax
            // makes the first frame match the old scale, which then eases to 1.
            scaleAnimator.setFloatValues(newMax * 1.f / maxValue, 1);
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animScale = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            maxValue = newMax;
            scaleAnimator.start();
        }
    }

    private boolean maxStepWith100 = true;

    /**
     * A repeated call with the current mode does nothing; a change rescales the axis at once.
     */
    public void setMaxStepWith100(boolean enable) {
        if (maxStepWith100 == enable) {
            return;
        }
        maxStepWith100 = enable;
        refreshMaxValue();

    }

    /**
     * Returns null when the list is empty or the index is out of range.
     */
    public TrainDetailData getSelectItem() {
        if (selectedIndex < 0)
            return null;
        if (selectedIndex >= items.size())
            return null;
        return items.get(selectedIndex);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Splits the chart into four bands; its five lines carry labels from maxValue down to 0 at
        // the right edge.
        float count = chartRect.height() / 4;

        for (int i = 0; i < 5; i++) {
            float vPos = i * count + chartRect.top;
            canvas.drawLine(chartRect.left, vPos, chartRect.right, vPos, gridPaint);
            canvas.save();
            textPaint.setFakeBoldText(false);
            textPaint.setTextSize(valueTextSize);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.translate(chartRect.right, vPos - valueTextOffset);
            // Integer division: a maximum of 500 gives the labels 500, 375, 250, 125 and 0.
            canvas.drawText(String.valueOf((maxValue / 4) * (4 - i)), 0, 0, textPaint);
            canvas.restore();
        }
        int count1 = items.size();
        if (count1 == 0)
            return;
        // With fewer than three items, the pivot sits further left so that the items to its left
        // stay inside the chart.
        if (count1 == 1) {
            pivotX = leftPadding + itemWidth * 3;
        } else if (count1 == 2) {
            pivotX = leftPadding + itemWidth * 4;
        } else {
            pivotX = leftPadding + itemWidth * 5;
        }
        // Bars are drawn from two items after the pivot (to its right) to six before it (to its
        // left), which covers the visible columns plus margin.
        int endSet = Math.min(selectedIndex + 7, items.size());
        canvas.save();
        // barRect first serves as the clip area inside the paddings, then is reused for each bar.
        barRect.set(chartRect.left + leftPadding, chartRect.top,
                chartRect.right - rightPadding, chartRect.bottom);
        canvas.clipRect(barRect);
        String weightUnit;
        if (AppSetting.getWeightUnit() == 0)
            weightUnit = "kg";
        else
            weightUnit = "lb";
        for (int i = selectedIndex - 2; i < endSet; i++) {
            if (i < 0)
                continue;
            // The selected bar is opaque; the others use an alpha of 74 out of 255.
            barPaint.setAlpha(i == selectedIndex ? 0xFF : 74);
            TrainDetailData data = items.get(i);
            float perValue = totalMode ? (float) data.getTotalWeight(weightUnit) : (float) data.getMaxWeight(weightUnit);
            float barHeight = perValue * chartRect.height() / maxValue * animScale;
            float centerX = scrollOffset + pivotX - itemWidth * (i - selectedIndex);

            // The bar extends 30 px below the chart's bottom, where the clip cuts it off, so only
            // its top corners show rounded.
            barRect.set(centerX - barWidth / 2, chartRect.bottom - barHeight,
                    centerX + barWidth / 2, chartRect.bottom + 30);
            if (i == selectedIndex) {
                canvas.drawLine(centerX, chartRect.top, centerX, chartRect.bottom, selectPaint);
            }
            canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, barPaint);

        }
        canvas.restore();

        // Date labels are drawn after the clip is restored, so they may extend past the paddings.
        SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.getDefault());
        for (int i = selectedIndex - 2; i < endSet; i++) {
            if (i < 0)
                continue;
            TrainDetailData data = items.get(i);

            canvas.save();
            float pivotX_i = scrollOffset + pivotX - itemWidth * (i - selectedIndex);
            // Baseline one label height below the chart plus the gap; a year line goes one more
            // label height below it.
            float labelY = chartRect.bottom + labelGap + labelTextSize;
            textPaint.setFakeBoldText(i == selectedIndex);
            textPaint.setColor(i == selectedIndex ? barColor : textColor);
            textPaint.setTextSize(labelTextSize);
            String text;

            text = format.format(data.timestamp);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, pivotX_i, labelY, textPaint);
            // Show the year under the date where the next item falls in another year
            if (i + 1 >= 0 && i + 1 < items.size()) {
                Calendar cal = Calendar.getInstance();
                Calendar next = Calendar.getInstance();
                cal.setTimeInMillis(data.timestamp);
                next.setTimeInMillis(items.get(i + 1).timestamp);
                if (cal.get(Calendar.YEAR) != next.get(Calendar.YEAR)) {
                    canvas.drawText(String.valueOf(cal.get(Calendar.YEAR)), pivotX_i, labelY + labelTextSize, textPaint);
                }
            }
        }
    }


    /**
     * Receives index changes from updateSelection and a call from finishDrag at the end of each
     * drag.
     */
    public interface SelectItemListener {

        public void onItemSelected(TrainDetailData item, int index);

        void onDragFinished();
    }
}
