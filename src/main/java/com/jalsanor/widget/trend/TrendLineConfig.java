package com.jalsanor.widget.trend;

/** How one line of a trend is drawn: its colour, stroke width (px) and legend. */
public class TrendLineConfig {

    private final int color;
    private final float strokeWidth;
    private final String legend;

    public TrendLineConfig(int color, float strokeWidth, String legend) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.legend = legend;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getLegend() {
        return legend;
    }
}
