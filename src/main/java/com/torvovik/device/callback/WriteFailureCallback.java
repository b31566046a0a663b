package com.torvovik.device.callback;

import com.torvovik.blecore.callback.BleWriteCallback;
import com.torvovik.blecore.exception.BleException;

/** A command written whose success needs nothing: a failure goes to the app's callback. */
public class WriteFailureCallback extends BleWriteCallback {

    protected final DataCallback callback;

    public WriteFailureCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
    }

    @Override
    public void onWriteFailure(BleException exception) {
        callback.onFailure(exception);
    }
}
