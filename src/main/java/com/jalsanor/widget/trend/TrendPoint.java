package com.jalsanor.widget.trend;

import androidx.annotation.NonNull;

/** A trend's value on one day; the month counts from 0, as Calendar's does. Ordered by day. */
public class TrendPoint implements Comparable<TrendPoint> {

    private final int year;
    private final int month;
    private final int day;
    private final float value;

    public TrendPoint(int year, int month, int day, float value) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.value = value;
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

    public float getValue() {
        return value;
    }

    @Override
    public int compareTo(@NonNull TrendPoint o) {
        return Integer.compare((year * 12 + month) * 31 + day, (o.year * 12 + o.month) * 31 + o.day);
    }
}
