package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * One line of a service package: the service name and how many times it is included.
 */
public class ServicePackModel {
    private String name;
    private int count;

    public ServicePackModel() {
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
