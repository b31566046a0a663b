package com.jalsanor.ui.check.ing;

/**
 * The ischemia check cannot go on: the device is stopped and closed, and the screen too.
 */
class IschemiaCallback implements CheckCallback {
    private final CheckingIschemiaActivity activity;

    IschemiaCallback(CheckingIschemiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckFailed() {
        activity.abortCheck();
        activity.finish();
    }
}
