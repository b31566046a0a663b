package com.torvovik.device.callback;

import com.torvovik.blecore.exception.BleException;

/** A device's stored measurement result: the bytes it returned, or why it failed. */
public interface ResultCallback extends DataCallback {

    void onFailure(BleException exception);

    void onData(byte[] data);
}
