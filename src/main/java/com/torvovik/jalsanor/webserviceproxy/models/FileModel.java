package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Answer of the chunked upload calls: file_start gives file_id, file_end gives file_no and
 * file_size.
 */
public class FileModel {
    private String file_id;
    private String file_no;
    private long file_size;

    public FileModel() {
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_no() {
        return file_no;
    }

    public long getFile_size() {
        return file_size;
    }
}
