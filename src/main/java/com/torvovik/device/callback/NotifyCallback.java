package com.torvovik.device.callback;

import com.torvovik.blecore.exception.BleException;

/** A device operation's answer: the bytes it returned, or why it failed. */
public interface NotifyCallback extends DataCallback {

    void onFailure(BleException exception);

    void onData(byte[] data);
}
