package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * A page of services.
 * Nothing reads its fields, so it keeps none.
 */
public class ServiceListResult {
    public ServiceListResult() {
    }
}
