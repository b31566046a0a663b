package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Answer of record_add: the new record, of which the callers read the id, the report (PDF)
 * address and the analysis as a JSON text.
 */
public class RecordAddResult extends RecordModel {
}
