/*
 * Carries two strings, face_url and face_thumb, each with a plain getter and setter; both stay
 * null until set.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

public class FileFaceResult {
    private String face_url;

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public String getFace_thumb() {
        return face_thumb;
    }

    public void setFace_thumb(String face_thumb) {
        this.face_thumb = face_thumb;
    }

    private String face_thumb;
}
