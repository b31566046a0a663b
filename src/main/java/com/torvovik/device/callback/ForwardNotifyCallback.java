package com.torvovik.device.callback;

import com.torvovik.blecore.callback.BleNotifyCallback;
import com.torvovik.blecore.exception.BleException;

/** A characteristic's notifications handed on to the app's callback, and a failure to listen. */
public class ForwardNotifyCallback extends BleNotifyCallback {

    protected final DataCallback callback;

    public ForwardNotifyCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNotifySuccess() {
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        callback.onFailure(exception);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        callback.onData(data);
    }
}
