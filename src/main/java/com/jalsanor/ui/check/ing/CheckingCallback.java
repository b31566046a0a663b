package com.jalsanor.ui.check.ing;

import com.jalsanor.R;
import com.torvovik.widget.ECGView;

/**
 * CheckingActivity's side of the check: the live samples on its ECG view; a check that cannot go
 * on closes the link and the screen.
 */
class CheckingCallback implements CheckCallback {
    private final CheckingActivity activity;

    CheckingCallback(CheckingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckFailed() {
        activity.stopAndFinish();
        activity.finish();
    }

    @Override
    public void onData(int index, int[] data) {
        ECGView ecgView = activity.findViewById(R.id.ecgView);
        ecgView.addData(index, data);
    }
}
