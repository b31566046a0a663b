package com.jalsanor.widget.trend;

import android.graphics.Paint;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * What a TrendView shows: its lines (each a config and its points), the days they span, the value
 * range, how they are drawn (TrendLine's TYPE_*), the title and the unit.
 */
public class TrendData {

    private final List<Pair<TrendLineConfig, List<TrendPoint>>> lines = new ArrayList<>();
    private long startTime;
    private long endTime;
    private float max;
    private float min;
    private boolean showDot;
    private int type = TrendLine.TYPE_UNKNOWN;
    private CharSequence title;
    private CharSequence unit;

    public List<Pair<TrendLineConfig, List<TrendPoint>>> getLines() {
        return lines;
    }

    /** One stroke paint a line, in the line's colour. */
    public List<Paint> getPaints() {
        List<Paint> paints = new ArrayList<>();
        for (Pair<TrendLineConfig, List<TrendPoint>> line : lines) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.first.getStrokeWidth());
            paint.setColor(line.first.getColor());
            paints.add(paint);
        }
        return paints;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getMax() {
        return max;
    }

    public float getMaxValue() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMinValue() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public boolean isShowDots() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public int getType() {
        return type;
    }

    public void setStyle(int type) {
        this.type = type;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getUnit() {
        return unit;
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }
}
