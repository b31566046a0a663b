package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * Answer of a one-shot file upload: the number the file is known by on the server.
 */
public class FileUploadResult {
    private String file_no;

    public FileUploadResult() {
    }

    public String getFile_no() {
        return file_no;
    }
}
