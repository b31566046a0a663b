package com.jalsanor.ui.check.prepare;

import com.torvovik.device.callback.NotifyCallback;

/** The device's status notifications on the prepare page: a failure is told there. */
class DeviceStatusCallback extends DeviceDataCallback implements NotifyCallback {

    DeviceStatusCallback(CheckPrepareActivity activity) {
        super(activity);
    }
}
