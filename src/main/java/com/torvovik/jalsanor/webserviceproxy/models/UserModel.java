package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * A user (patient or doctor) as the server sends it. birthday is epoch seconds, sex 1 = woman,
 * 2 = man, bind_type 0/1 = VIP. face_url ends in "?0" for the default avatar.
 */
public class UserModel {
    private long id;
    private String first_name;
    private String second_name;
    private int sex;
    private int birthday;
    private int bind_type;
    private String face_url;

    public UserModel() {
    }

    public long getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getSecond_name() {
        return second_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getBirthday() {
        return birthday;
    }

    public int getBind_type() {
        return bind_type;
    }

    public String getFace_url() {
        return face_url;
    }
}
