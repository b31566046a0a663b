/*
 * Wraps a single VersionModel, stored and returned by reference, null until setVersion is called.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

public class VersionGetResult {
    private VersionModel version;

    public VersionModel getVersion() {
        return version;
    }

    public void setVersion(VersionModel version) {
        this.version = version;
    }
}
