package com.torvovik.device.listener;

/** One record read from a device's memory: its start time (ms) and its samples as sent. */
public interface OfflineListener {

    void onOfflineData(long time, byte[] data);
}
