package com.torvovik.device.callback;

/** A command written, then the next step of the exchange; a failure goes to the app's callback. */
public class NextStepWriteCallback extends WriteFailureCallback {

    private final Runnable next;

    public NextStepWriteCallback(DataCallback callback, Runnable next) {
        super(callback);
        this.next = next;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        next.run();
    }
}
