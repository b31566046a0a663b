package com.torvovik.device.callback;

/** A request written: the written frame, or the failure, to the app's callback. */
public class WrittenDataCallback extends WriteFailureCallback {

    public WrittenDataCallback(DataCallback callback) {
        super(callback);
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        callback.onData(justWrite);
    }
}
