package com.jalsanor.widget.trend;

/** A date written under a trend's days; the month counts from 1. */
public class DateLabel {

    private final int year;
    private final int month;
    private final int day;

    public DateLabel(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
