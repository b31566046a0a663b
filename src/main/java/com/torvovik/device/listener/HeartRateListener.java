package com.torvovik.device.listener;

/** The heart rate a device computes from its live trace, in beats per minute. */
public interface HeartRateListener {

    void onHeartRate(int heartRate);
}
