// Stand-in for the CalendarView library (com.haibin.calendarview): one day of the month grid.
package com.haibin.calendarview;

import java.util.GregorianCalendar;

/**
 * A day with a 1-based month and an optional scheme, the mark text shown on that day.
 */
public class Calendar {
    private final int year, month, day;
    private final boolean currentDay;
    private String scheme;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        java.util.Calendar now = java.util.Calendar.getInstance();
        currentDay = key() == key(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /** yyyyMMdd as a number, e.g. 20240305. */
    int key() {
        return key(year, month, day);
    }

    boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    public int getYear() {
        return year;
    }

    /** 1 for January. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /** Local midnight at the start of the day. */
    public long getTimeInMillis() {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }
}
