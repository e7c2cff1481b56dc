package com.solnevik.ironnote.event;

/**
 * The month counts January as one, as the calendar gives it.
 */
public class CalendarDateChangeEvent {
    public CalendarDateChangeEvent(int year,int month){
        this.year=year;
        this.month=month;
    }
    public int year,month;
}
