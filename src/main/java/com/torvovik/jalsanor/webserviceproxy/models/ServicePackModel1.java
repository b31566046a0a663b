package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Use count of one device type in a bought service: lastcount left of count.
 */
public class ServicePackModel1 {
    private int type;
    private int lastcount;
    private int count;

    public ServicePackModel1() {
    }

    public int getType() {
        return type;
    }

    public int getLastcount() {
        return lastcount;
    }

    public int getCount() {
        return count;
    }
}
