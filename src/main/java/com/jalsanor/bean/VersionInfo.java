package com.jalsanor.bean;

/**
 * A newer app version offered by system_version2: its number and code, what is new, and the URL
 * of its APK. toString names the version, so it keys the record of its download.
 */
public class VersionInfo {

    private String version_no;
    private int version_code;
    private String info;
    private String file_url;

    public String getVersion_no() {
        return version_no;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getInfo() {
        return info;
    }

    public String getFile_url() {
        return file_url;
    }

    @Override
    public String toString() {
        return version_no + " (" + version_code + ") " + file_url;
    }
}
