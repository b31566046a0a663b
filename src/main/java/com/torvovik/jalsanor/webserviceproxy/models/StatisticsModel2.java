package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

/**
 * One point of the heart-rate scatter: x is epoch seconds, y the RR intervals at that time.
 */
public class StatisticsModel2 {
    private long x;
    private List<Float> y;

    public StatisticsModel2() {
    }

    public long getX() {
        return x;
    }

    public List<Float> getY() {
        return y;
    }
}
