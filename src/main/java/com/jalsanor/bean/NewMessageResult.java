package com.jalsanor.bean;

/**
 * patient_message_new: how many messages came after the given time, and the time (epoch s) of the
 * newest of them.
 */
public class NewMessageResult {

    private int count;
    private int update_time;

    public int getCount() {
        return count;
    }

    public int getUpdate_time() {
        return update_time;
    }
}
