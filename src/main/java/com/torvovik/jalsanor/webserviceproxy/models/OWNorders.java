package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * An order the patient owns; oid is the organization it was bought from.
 */
public class OWNorders {
    private int oid;

    public OWNorders() {
    }

    public int getOid() {
        return oid;
    }
}
