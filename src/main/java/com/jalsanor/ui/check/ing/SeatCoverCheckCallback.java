package com.jalsanor.ui.check.ing;

/**
 * The seat cover's check cannot go on: the device is stopped and closed, and the screen too.
 */
class SeatCoverCheckCallback implements CheckCallback {
    private final CheckingSeatCoverActivity activity;

    SeatCoverCheckCallback(CheckingSeatCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckFailed() {
        activity.stopAndRelease();
        activity.finish();
    }
}
