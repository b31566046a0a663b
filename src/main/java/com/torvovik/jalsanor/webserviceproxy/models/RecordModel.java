package com.torvovik.jalsanor.webserviceproxy.models;

import com.jalsanor.bean.RemoteRecord;

/**
 * One uploaded record as record_get returns it: the newer RemoteRecord plus the fields only the
 * old list screens read. ext is a JSON text (stop_light, findings, avgbeats ...) kept as a String
 * and parsed by the callers.
 */
public class RecordModel extends RemoteRecord {
    private String ext;
    private String file_url;
    private String file_report;
    private int is_consultation;

    public String getExt() {
        return ext;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFile_report() {
        return file_report;
    }

    public int getIs_consultation() {
        return is_consultation;
    }
}
