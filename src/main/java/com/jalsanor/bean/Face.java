package com.jalsanor.bean;

/**
 * The user's picture as patient_face answers it: its URL and its thumbnail's.
 */
public class Face {

    private String face_url;
    private String face_thumb;

    public String getFace_url() {
        return face_url;
    }

    public String getFace_thumb() {
        return face_thumb;
    }
}
