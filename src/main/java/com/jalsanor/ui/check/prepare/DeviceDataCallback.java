package com.jalsanor.ui.check.prepare;

import com.jalsanor.widget.toast.ToastUtils;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.callback.DataCallback;

/** The device's data read on the prepare page: a failure is told there. */
class DeviceDataCallback implements DataCallback {

    private final CheckPrepareActivity activity;

    DeviceDataCallback(CheckPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(BleException exception) {
        ToastUtils.showError(activity, exception.getDescription());
    }

    @Override
    public void onData(byte[] data) {
    }
}
