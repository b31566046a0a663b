package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * One point of a statistics curve: x is epoch seconds, y the value.
 */
public class StatisticsModel {
    private long x;
    private float y;

    public StatisticsModel() {
    }

    public long getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
