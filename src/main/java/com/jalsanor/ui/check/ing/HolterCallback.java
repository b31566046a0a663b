package com.jalsanor.ui.check.ing;

/**
 * The Holter check cannot go on: the device is stopped, the service ended and the screen closed.
 */
class HolterCallback implements CheckCallback {
    private final CheckingHolterActivity activity;

    HolterCallback(CheckingHolterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckFailed() {
        activity.stopCheck();
        activity.finish();
    }
}
