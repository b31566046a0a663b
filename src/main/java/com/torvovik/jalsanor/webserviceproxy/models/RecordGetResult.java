package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Records fetched by id.
 * Nothing reads its fields, so it keeps none.
 */
public class RecordGetResult {
    public RecordGetResult() {
    }
}
