package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * A service that can be applied for.
 */
public class ServiceModel {
    private long id;

    public ServiceModel() {
    }

    public long getId() {
        return id;
    }
}
