package com.torvovik.device.callback;

import com.torvovik.blecore.exception.BleException;

/** A device operation's answer: the bytes it returned, or why it failed. */
public interface WriteCallback extends DataCallback {

    void onFailure(BleException exception);

    void onData(byte[] data);

    /** The request was written to the device; what the device answers to it comes to onData. */
    default void onWritten() {
    }
}
