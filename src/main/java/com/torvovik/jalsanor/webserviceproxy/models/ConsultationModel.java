package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * One consultation as the doctor side lists it. created is epoch seconds.
 */
public class ConsultationModel {
    private long id;
    private long uid;
    private long doctor_id;
    private int state;
    private int finished;
    private int created;
    private String verdict;
    private float price;

    public ConsultationModel() {
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public long getDoctor_id() {
        return doctor_id;
    }

    public int getState() {
        return state;
    }

    public int getFinished() {
        return finished;
    }

    public int getCreated() {
        return created;
    }

    public String getVerdict() {
        return verdict;
    }

    public float getPrice() {
        return price;
    }
}
