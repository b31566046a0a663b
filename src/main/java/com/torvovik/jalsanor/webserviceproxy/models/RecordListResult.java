package com.torvovik.jalsanor.webserviceproxy.models;

import java.util.List;

/**
 * A page of records.
 */
public class RecordListResult {
    private List<RecordModel> records;

    public RecordListResult() {
    }

    public List<RecordModel> getRecords() {
        return records;
    }
}
