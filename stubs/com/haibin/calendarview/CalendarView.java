// Stand-in for the CalendarView library (com.haibin.calendarview): a one-month calendar with selection, range and marks.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A week bar over a month grid showing one month at a time (months are 1-based). Moving to a
 * month selects today there, otherwise the first day in range, and reports it with isClick
 * false; a tap reports the day with isClick true. A newly set listener hears the current month or
 * selection at once.
 */
public class CalendarView extends LinearLayout {
    private WeekBar mWeekBar;
    private MonthView mMonthView;
    private int mYear, mMonth;
    private int mMinKey = 19000101, mMaxKey = 20991231;
    private Calendar mSelected;
    private final Map<Integer, String> mSchemes = new HashMap<>();
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarSelectListener mSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setMonthView(MonthView.class);
        scrollToCurrent();
    }

    public void setMonthView(Class<? extends MonthView> cls) {
        if (mMonthView != null) removeView(mMonthView);
        mMonthView = create(cls);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mSelected != null) bind();
    }

    public void setWeekBar(Class<? extends WeekBar> cls) {
        if (mWeekBar != null) removeView(mWeekBar);
        mWeekBar = create(cls);
        addView(mWeekBar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private <V extends View> V create(Class<V> cls) {
        try {
            return cls.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalArgumentException("needs a public (Context) constructor: " + cls, e);
        }
    }

    public void scrollToCurrent() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        showMonth(now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH));
    }

    public void scrollToPre() {
        if (monthIndex() > index(mMinKey)) showMonth(monthIndex() - 1);
    }

    public void scrollToNext() {
        if (monthIndex() < index(mMaxKey)) showMonth(monthIndex() + 1);
    }

    /** Inclusive bounds; out-of-range months or days are clamped to 1..12 and to the month's length. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMinKey = clampedKey(minYear, minYearMonth, minYearDay);
        mMaxKey = Math.max(mMinKey, clampedKey(maxYear, maxYearMonth, maxYearDay));
        if (mSelected.key() < mMinKey || mSelected.key() > mMaxKey) showMonth(monthIndex());
    }

    private static int clampedKey(int year, int month, int day) {
        month = Math.max(1, Math.min(12, month));
        int length = new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        return Calendar.key(year, month, Math.max(1, Math.min(length, day)));
    }

    private int monthIndex() {
        return mYear * 12 + mMonth - 1;
    }

    /** year * 12 + zero-based month of a yyyyMMdd key. */
    private static int index(int key) {
        return key / 10000 * 12 + key / 100 % 100 - 1;
    }

    /** target: year * 12 + zero-based month, kept within the range. */
    private void showMonth(int target) {
        target = Math.max(index(mMinKey), Math.min(index(mMaxKey), target));
        boolean changed = target != monthIndex();
        mYear = target / 12;
        mMonth = target % 12 + 1;
        java.util.Calendar now = java.util.Calendar.getInstance();
        boolean current = now.get(java.util.Calendar.YEAR) == mYear && now.get(java.util.Calendar.MONTH) + 1 == mMonth;
        int key = Math.max(mMinKey, Math.min(mMaxKey, Calendar.key(mYear, mMonth, current ? now.get(java.util.Calendar.DAY_OF_MONTH) : 1)));
        mSelected = day(key / 10000, key / 100 % 100, key % 100);
        bind();
        if (changed && mMonthChangeListener != null) mMonthChangeListener.onMonthChange(mYear, mMonth);
        if (mSelectListener != null) mSelectListener.onCalendarSelect(mSelected, false);
    }

    private Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar(year, month, day);
        calendar.setScheme(mSchemes.get(calendar.key()));
        return calendar;
    }

    /** Fresh copies of every day of the shown month, with their schemes. */
    public List<Calendar> getCurrentMonthCalendars() {
        int length = new GregorianCalendar(mYear, mMonth - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        List<Calendar> days = new ArrayList<>(length);
        for (int d = 1; d <= length; d++) days.add(day(mYear, mMonth, d));
        return days;
    }

    /** Adds each value's scheme to its day (the keys are not read); null clears all marks. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        if (schemes == null) mSchemes.clear();
        else for (Calendar calendar : schemes.values()) mSchemes.put(calendar.key(), calendar.getScheme());
        if (mSelected != null) mSelected.setScheme(mSchemes.get(mSelected.key()));
        bind();
    }

    private void bind() {
        int offset = new GregorianCalendar(mYear, mMonth - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        mMonthView.setup(this, getCurrentMonthCalendars(), offset, mSelected.key());
    }

    void onDayClick(Calendar calendar) {
        if (calendar.key() < mMinKey || calendar.key() > mMaxKey) {
            if (mSelectListener != null) mSelectListener.onCalendarOutOfRange(calendar);
            return;
        }
        mSelected = calendar;
        bind();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(calendar, true);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
        if (listener != null) listener.onMonthChange(mYear, mMonth);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
        if (listener != null) listener.onCalendarSelect(mSelected, false);
    }

    public interface OnMonthChangeListener {
        /** month: 1 for January. */
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
