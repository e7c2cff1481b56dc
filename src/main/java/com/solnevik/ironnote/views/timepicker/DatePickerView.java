/*
 * Shows year, month, day, hour and minute wheels backed by a single GregorianCalendar that holds
 * the selection. Each wheel listener writes its new value into that calendar. Then
 * updatePickerRanges clamps it between minDate and maxDate and narrows every finer wheel's range
 * at those bounds, and notifyDateChanged hands a copy to the listener. setDate, setMinDate and
 * setMaxDate pass through the same clamping. Labels carry Chinese unit suffixes, and the day wheel
 * shows a today label for the current date.
 */
package com.solnevik.ironnote.views.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solnevik.ironnote.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerView extends FrameLayout {
    public static int HOUR_24_MODE = 1;
    public static int HOUR_12_MODE = 2;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    protected NumberPicker hourPicker;
    protected NumberPicker minutePicker;

    private GregorianCalendar minDate = createCalendar(1900, 1, 1);
    private GregorianCalendar maxDate = new GregorianCalendar(2099, 12, 31, 23, 59);
    /**
     * The one store of the selection; getDate and the listener receive copies, never this
     * instance.
     */
    private GregorianCalendar selectedDate = new GregorianCalendar();

    private double hourMode = HOUR_24_MODE;
    private boolean yearWrap = false;
    private boolean monthWrap = true;
    private boolean dayWrap = true;
    /**
     * When true, wrapping the month wheel between 12 and 1 also moves the year; see the month
     * listener.
     */
    private boolean rollYear;

    private onDateChangedListener dateChangedListener = null;

    /**
     * Captured once in the constructor, so the today label refers to the construction date;
     * todayMonth is zero-based like Calendar.MONTH.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int nowHour;
    private int nowMinute;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.picker_date, this);

        GregorianCalendar now = new GregorianCalendar();
        todayYear = now.get(Calendar.YEAR);
        todayMonth = now.get(Calendar.MONTH);
        todayDay = now.get(Calendar.DAY_OF_MONTH);
        nowHour = now.get(Calendar.HOUR_OF_DAY);
        nowMinute = now.get(Calendar.MINUTE);

        // findPickers must run first. setupPickers sets provisional ranges and listeners, and
        // updatePickerRanges then replaces those ranges with ones derived from minDate, maxDate
        // and the selection.
        findPickers();
        setupPickers();
        updatePickerRanges();
    }

    private void findPickers() {
        yearPicker = (NumberPicker) findViewById(R.id.year);
        monthPicker = (NumberPicker) findViewById(R.id.month);
        dayPicker = (NumberPicker) findViewById(R.id.day);
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        minutePicker = (NumberPicker) findViewById(R.id.min);
    }

    /**
     * Only visibility changes; hidden fields still keep their values in the selected date.
     */
    public void setFieldsVisible(boolean y, boolean m, boolean d, boolean h, boolean mi) {
        yearPicker.setVisibility(y ? VISIBLE : GONE);
        monthPicker.setVisibility(m ? VISIBLE : GONE);
        dayPicker.setVisibility(d ? VISIBLE : GONE);
        hourPicker.setVisibility(h ? VISIBLE : GONE);
        minutePicker.setVisibility(mi ? VISIBLE : GONE);
    }

    public void setDateChangedListener(onDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    protected void notifyDateChanged() {
        if (dateChangedListener != null) {
            // A copy, so the listener cannot change selectedDate.
            GregorianCalendar c = new GregorianCalendar();
            c.setTimeInMillis(selectedDate.getTimeInMillis());
            dateChangedListener.onDateChanged(c);
        }
    }

    public interface onDateChangedListener {
        public void onDateChanged(GregorianCalendar g);
    }

    public void setDate(Calendar c) {
        // A null argument keeps the current selection but still re-clamps it and refreshes the
        // wheels.
        if (c != null) {
            selectedDate.setTimeInMillis(c.getTimeInMillis());
        }
        updatePickerRanges();
    }

    public void setRollYear(boolean rollYear) {
        this.rollYear = rollYear;
    }

    private void setupPickers() {

        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setValue(selectedDate.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(yearWrap);
        yearPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return i + "年";

            }
        });


        monthPicker.setMinValue(minDate.get(Calendar.MONTH));
        monthPicker.setMaxValue(12);
        monthPicker.setValue(selectedDate.get(Calendar.MONTH) + 1);
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return i + "月";
            }
        });
        monthPicker.setWrapSelectorWheel(monthWrap);

        dayPicker.setMinValue(minDate.get(Calendar.DAY_OF_MONTH));
        dayPicker.setMaxValue(31);
        dayPicker.setValue(selectedDate.get(Calendar.DAY_OF_MONTH));
        dayPicker.setWrapSelectorWheel(dayWrap);
        dayPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                // Compares against the wheel values rather than selectedDate; the month wheel is
                // one-based, hence todayMonth + 1.
                if (yearPicker.getValue() == todayYear && monthPicker.getValue() == todayMonth + 1 && i == todayDay) {
                    return "今天";
                }
                return i + "日";
            }
        });

        if (hourMode == HOUR_24_MODE) {
            hourPicker.setMinValue(minDate.get(Calendar.HOUR_OF_DAY));
            hourPicker.setMaxValue(23);
            hourPicker.setValue(selectedDate.get(Calendar.HOUR_OF_DAY));
            hourPicker.setWrapSelectorWheel(true);
            hourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int i) {
                    return i + "时";
                }
            });
        } else {
            hourPicker.setMinValue(minDate.get(Calendar.HOUR));
            hourPicker.setMaxValue(12);
            hourPicker.setValue(selectedDate.get(Calendar.HOUR));
            hourPicker.setWrapSelectorWheel(true);
            hourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int i) {
                    return i + "时";
                }
            });
        }

        minutePicker.setMinValue(minDate.get(Calendar.MINUTE));
        minutePicker.setMaxValue(59);
        minutePicker.setWrapSelectorWheel(true);
        minutePicker.setValue(selectedDate.get(Calendar.MINUTE));
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return i + "分";
            }
        });

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                // The day is moved to 1 before the year changes so a lenient calendar cannot roll
                // over. For example, 29 Feb 2024 moved to 2023 goes to 1 Feb 2024, then 1 Feb
                // 2023, then day min(29, 28) = 28.
                int day = selectedDate.get(Calendar.DAY_OF_MONTH);
                selectedDate.set(Calendar.DAY_OF_MONTH, 1);
                selectedDate.set(Calendar.YEAR, i2);
                selectedDate.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // Each listener ends with these two calls, so the ranges follow the new value
                // before the listener hears of it.
                updatePickerRanges();
                notifyDateChanged();
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                int day = selectedDate.get(Calendar.DAY_OF_MONTH);
                selectedDate.set(Calendar.DAY_OF_MONTH, 1);
                // Wheel months run 1..12, while Calendar.MONTH runs 0..11.
                selectedDate.set(Calendar.MONTH, i2 - 1);
                // A wrap from 1 to 12 moves the year back, and one from 12 to 1 moves it forward.
                // For example, 31 Jan 2024 scrolled back becomes 1 Dec 2024, then 1 Dec 2023, then
                // 31 Dec 2023.
                if (rollYear) {
                    if (i == 1 && i2 == 12) {
                        selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 1);
                    } else if (i == 12 && i2 == 1) {
                        selectedDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 1);
                    }
                }
                selectedDate.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
                updatePickerRanges();
                notifyDateChanged();
            }
        });
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                selectedDate.set(Calendar.DAY_OF_MONTH, i2);
                updatePickerRanges();
                notifyDateChanged();
            }
        });
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                selectedDate.set(Calendar.HOUR_OF_DAY, i2);
                updatePickerRanges();
                notifyDateChanged();
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                selectedDate.set(Calendar.MINUTE, i2);
                updatePickerRanges();
                notifyDateChanged();
            }
        });
    }

    private void updatePickerRanges() {
        // First clamps the selection itself, so setting a min or max can move it; then each wheel
        // is set from the calendar.
        if (selectedDate.before(minDate)) {
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (selectedDate.after(maxDate)) {
            selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
        }

        yearPicker.setValue(selectedDate.get(Calendar.YEAR));
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));

        // Each finer wheel is narrowed only when every coarser wheel sits on its bound. With
        // minDate 15 Mar 2020 10:30 and 2020 selected, months start at 3; March starts days at 15;
        // day 15 starts hours at 10; hour 10 starts minutes at 30.
        final boolean minYear = yearPicker.getValue() == yearPicker.getMinValue();
        final boolean maxYear = yearPicker.getValue() == yearPicker.getMaxValue();
        // The +1 converts Calendar's zero-based months to the wheel's 1..12.
        monthPicker.setMinValue((minYear ? minDate.get(Calendar.MONTH) : selectedDate.getActualMinimum(Calendar.MONTH)) + 1);
        monthPicker.setMaxValue((maxYear ? maxDate.get(Calendar.MONTH) : selectedDate.getActualMaximum(Calendar.MONTH)) + 1);
        monthPicker.setValue(selectedDate.get(Calendar.MONTH) + 1);
        final boolean minMonth = monthPicker.getValue() == monthPicker.getMinValue();
        final boolean maxMonth = monthPicker.getValue() == monthPicker.getMaxValue();
        dayPicker.setMinValue(minYear && minMonth ? minDate.get(Calendar.DAY_OF_MONTH) : selectedDate.getActualMinimum(Calendar.DAY_OF_MONTH));
        dayPicker.setMaxValue(maxYear && maxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The day is clamped on both sides, while hour and minute below are only raised to their
        // minimum.
        dayPicker.setValue(Math.max(Math.min(dayPicker.getMaxValue(), selectedDate.get(Calendar.DAY_OF_MONTH)), dayPicker.getMinValue()));
        final boolean minDay = dayPicker.getValue() == dayPicker.getMinValue();
        final boolean maxDay = dayPicker.getValue() == dayPicker.getMaxValue();

        hourPicker.setMinValue(minYear && minMonth && minDay ? minDate.get(Calendar.HOUR_OF_DAY) : 0);
        hourPicker.setMaxValue(maxYear && maxMonth && maxDay ? maxDate.get(Calendar.HOUR_OF_DAY) : 23);
        hourPicker.setValue(Math.max(hourPicker.getMinValue(), selectedDate.get(Calendar.HOUR_OF_DAY)));
        final boolean minHour = hourPicker.getValue() == hourPicker.getMinValue();
        final boolean maxHour = hourPicker.getValue() == hourPicker.getMaxValue();

        minutePicker.setMinValue(minYear && minMonth && minDay && minHour ? minDate.get(Calendar.MINUTE) : 0);
        minutePicker.setMaxValue(maxYear && maxMonth && maxDay && maxHour ? maxDate.get(Calendar.MINUTE) : 59);
        minutePicker.setValue(Math.max(minutePicker.getMinValue(), selectedDate.get(Calendar.MINUTE)));

    }

    /**
     * 获取最后选择的的日期
     */
    public GregorianCalendar getDate() {
        // Returns a copy, so changing it does not move the wheels.
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(selectedDate.getTimeInMillis());
        return c;
    }

    /**
     * 设置最小日期
     */
    public void setMinDate(Calendar c) {
        // c must not be null; its instant is copied into minDate and the selection is re-clamped.
        minDate.setTimeInMillis(c.getTimeInMillis());
        updatePickerRanges();
    }

    /**
     * 设置最大日期
     */
    public void setMaxDate(Calendar c) {
        maxDate.setTimeInMillis(c.getTimeInMillis());
        updatePickerRanges();
    }

    /**
     * Stores the flags and applies them to the three wheels at once.
     */
    public void setWrapFlags(boolean y, boolean m, boolean d) {
        this.yearWrap = y;
        this.monthWrap = m;
        this.dayWrap = d;
        yearPicker.setWrapSelectorWheel(y);
        monthPicker.setWrapSelectorWheel(m);
        dayPicker.setWrapSelectorWheel(d);
    }

    /**
     * The month argument follows Calendar's zero-based numbering.
     */
    private GregorianCalendar createCalendar(int y, int m, int d) {
        return new GregorianCalendar(y, m, d);
    }

}
