/*
 * Holds one version record as id, app_id, created, version_no, info and file_url, each with a
 * getter and setter that store and return values unchanged.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

public class VersionModel {

    /**
     * id is a long while created is an int, so created holds only 32-bit signed values, up to
     * 2147483647; numeric fields default to 0 rather than null.
     */
    private long id;
    private String app_id;
    private int created;
    private String version_no;
    private String info;
    private String file_url;

    public long getId() {
        return id;
    }

    public void setId(long id){
        this.id = id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }


}
