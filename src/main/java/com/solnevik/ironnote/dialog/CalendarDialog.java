/*
 * Shows a top-aligned calendar dialog that fades in and out. onCreate sets up the month view, the
 * listeners and the initial position. It then asynchronously loads the earliest training record
 * and limits the selectable range to run from that record's month to the end of the current month.
 * Every month change posts a CalendarDateChangeEvent, updates the header and loads scheme marks
 * for the displayed days. Tapping a marked day reports it through OnCalendarSelectListener and
 * closes the dialog.
 */
package com.solnevik.ironnote.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.haibin.calendarview.CalendarView;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.trainData.TrainData;
import com.solnevik.ironnote.data.trainData.TrainManager;
import com.solnevik.ironnote.event.CalendarDateChangeEvent;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.ironnote.views.calendar.MonthView;
import com.solnevik.ironnote.views.calendar.WeekBar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CalendarDialog extends PickerBaseDialog {
    /**
     * Bound by ButterKnife in onCreate. Clicks arrive through onViewClicked.
     */
    ImageView mLastMonth;
    TextView mDate;
    ImageView mNextMonth;
    CalendarView mCalendarView;

    OnCalendarSelectListener callback;

    public CalendarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);
        ButterKnife.bind(this);

        mCalendarView.setMonthView(MonthView.class);
        mCalendarView.setWeekBar(WeekBar.class);
        // Scrolls to the current month before the listeners are attached.
        mCalendarView.scrollToCurrent();

        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                onMonthChanged(year, month);
            }
        });

        // Captured once when the dialog is created and used only to decide whether the next-month
        // arrow shows.
        final Calendar today = GregorianCalendar.getInstance();

        today.setTimeInMillis(System.currentTimeMillis());

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Selections not made by a tap, such as those from scrolling, only toggle the
                // next-month arrow. Calendar.MONTH is zero-based, so adding 1 matches the view's
                // 1-based month, as in MONTH 2 giving 3.
                if (!isClick) {
                    // 当前月份时隐藏“下个月”按钮
                    if (today.get(Calendar.YEAR) == calendar.getYear() && today.get(Calendar.MONTH) + 1 == calendar.getMonth()) {
                        mNextMonth.setVisibility(View.GONE);
                    } else {
                        mNextMonth.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                Analytics.sendEvent("Calendar.day.CK", null);
                // Nothing is reported when getScheme() is empty, and the dialog stays open.
                if (TextUtils.isEmpty(calendar.getScheme())) return;

                // Without a callback, the dialog stays open even for a marked day.
                if (callback != null) {
                    callback.onDateSelected(calendar);
                    dismiss();
                }
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });


        // The continuation runs on the UI thread because it changes the calendar view's range.
        TrainManager.getInstance().getEarliestTrainData().continueWith(new Continuation<TrainData, Object>() {
            @Override
            public Object then(Task<TrainData> task) throws Exception {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // With no record, the range starts at the current month.
                if (task != null) {
                    TrainData data = task.getResult();
                    if (data != null) {
                        // FinishTime is read as seconds and turned into milliseconds. The 1000L
                        // makes the multiplication long.
                        calendar.setTimeInMillis(data.FinishTime * 1000L);
                    }
                }
                updateCalendarRange(calendar);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * setRange takes the minimum year, month and day, then the maximum year, month and day. Months
     * are passed 1-based.
     */
    private void updateCalendarRange(Calendar calendar) {
        Calendar endDate = GregorianCalendar.getInstance();
        endDate.setTimeInMillis(System.currentTimeMillis());

        // 当前月的最后一天
        endDate.add(Calendar.MONTH, 1);
        // Day 0 rolls back to the last day of the previous month. Adding one month and then
        // setting day 0 lands on the last day of the current month: from month 4, it moves to
        // month 5, and day 0 of month 5 becomes the last day of month 4.
        endDate.set(Calendar.DAY_OF_MONTH, 0);

        mCalendarView.setRange(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                0,
                endDate.get(Calendar.YEAR),
                endDate.get(Calendar.MONTH) + 1,
                endDate.get(Calendar.DAY_OF_MONTH));
    }

    private void onMonthChanged(int year, int month) {
        // Posted before the marks load, so subscribers see every month change, even one whose mark
        // query returns nothing.
        EventBus.getDefault().post(new CalendarDateChangeEvent(year, month));

        mDate.setText(String.format("%d年%d月", year, month));
        // Marks are computed for the days of the displayed month. A null result leaves the
        // existing marks in place, and a non-null one is handed to setSchemeDate on the UI thread.
        TrainManager.getInstance()
                .getCalendarMarks(mCalendarView.getCurrentMonthCalendars())
                .continueWith(new Continuation<Map<String, com.haibin.calendarview.Calendar>, Object>() {
                    @Override
                    public Object then(Task<Map<String, com.haibin.calendarview.Calendar>> task) throws Exception {
                        if (task == null || task.getResult() == null) {
                            return null;
                        }
                        mCalendarView.setSchemeDate(task.getResult());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root:
                Analytics.sendEvent("Calendar.off.CK", null);
                dismiss();
                break;
            case R.id.last_month:
                Analytics.sendEvent("Calendar.pre.CK", null);
                // Scrolling the view fires onMonthChange, which refreshes the header and the
                // marks.
                mCalendarView.scrollToPre();
                break;
            case R.id.next_month:
                Analytics.sendEvent("Calendar.next.CK", null);
                mCalendarView.scrollToNext();
                break;
        }
    }

    /**
     * Replaces the base translation with an alpha fade: showing goes from 0.9 to 1, and hiding
     * goes from 1 to 0.
     */
    @Override
    protected ValueAnimator createTranslationAnimator(boolean isShow) {
        return ObjectAnimator.ofFloat(contentView,
                View.ALPHA,
                new float[]{isShow ? 0.9f : 1f, !isShow ? 0.0f : 1f});
    }

    @Override
    protected void configureAnimatorSet(boolean isShow, AnimatorSet animatorSet) {
        // Both the show and hide animations last 100 ms.
        animatorSet.setDuration(100);
    }

    public CalendarDialog setOnCalendarSelectListener(OnCalendarSelectListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    public interface OnCalendarSelectListener {
        void onDateSelected(com.haibin.calendarview.Calendar calendar);
    }
}
