/*
 * Calendar helpers: a signed count of days between two dates that ignores time of day, and a
 * weekday name built from a fixed table.
 */
package com.solnevik.ironnote.utils;

import java.util.Calendar;

public class CalendarUtil {

    public static final String[] dayNames = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The result is positive when day2 is later. Across years it adds the rest of the earlier
     * year, the later date's day-of-year and every full year between. For Dec 31 2019 to Jan 2
     * 2020 that gives (365 - 365) + 2 = 2, and swapping the arguments gives -2.
     */
    public static int daysBetween(Calendar day1, Calendar day2) {
        if (day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)) {
            return day2.get(Calendar.DAY_OF_YEAR) - day1.get(Calendar.DAY_OF_YEAR);
        }
        int sign = 1;
        Calendar compareDay = day1;
        if (day1.get(Calendar.YEAR) > day2.get(Calendar.YEAR)) {
            sign = -1;
            compareDay = day1;
            day1 = day2;
            day2 = compareDay;
        }
        int result = day1.getActualMaximum(Calendar.DAY_OF_YEAR) - day1.get(Calendar.DAY_OF_YEAR);
        result += day2.get(Calendar.DAY_OF_YEAR);
        compareDay = Calendar.getInstance();
        for (int i = day1.get(Calendar.YEAR) + 1; i < day2.get(Calendar.YEAR); i++) {
            compareDay.set(i, 0, 1);
            result += compareDay.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return result * sign;
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes dayNames starting at Sunday.
     */
    public static String getWeekdayName(Calendar day) {
        return "星期" + dayNames[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

}
