package com.torvovik.device.callback;

/** A characteristic listened to, then the next step of the exchange; its notifications go on to the app. */
public class NextStepNotifyCallback extends ForwardNotifyCallback {

    private final Runnable next;

    public NextStepNotifyCallback(DataCallback callback, Runnable next) {
        super(callback);
        this.next = next;
    }

    @Override
    public void onNotifySuccess() {
        next.run();
    }
}
