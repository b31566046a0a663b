package com.jalsanor.ui.check.ing;

import com.jalsanor.R;
import com.jalsanor.widget.toast.ToastUtils;
import com.torvovik.device.listener.TransferListener;

/**
 * The second part of a two-part device's record: once complete the check is saved (confirmed);
 * given up, the record is incomplete and the screen closes.
 */
class TransferCallback implements TransferListener {
    private final CheckingActivity activity;

    TransferCallback(CheckingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransferProgress(float progress) {
    }

    @Override
    public void onTransferFinished(boolean success) {
        activity.runOnUiThread(() -> {
            if (success) {
                activity.confirmed = true;
                activity.startChecking();
            } else {
                ToastUtils.showWarning(activity, R.string.report_incomplete);
                activity.stopAndFinish();
                activity.finish();
            }
        });
    }
}
