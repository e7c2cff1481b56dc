package com.solnevik.ironnote.event;

/**
 * The train tab compares month with Calendar.MONTH, which counts January as zero.
 */
public class CalendarDateChangeEvent {
    public CalendarDateChangeEvent(int year,int month){
        this.year=year;
        this.month=month;
    }
    public int year,month;
}
