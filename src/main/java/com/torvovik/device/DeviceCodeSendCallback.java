package com.torvovik.device;

import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.callback.WriteCallback;

/**
 * The device code sent before a disconnect: once the device has answered (or the write failed),
 * the deferred disconnect goes on.
 */
class DeviceCodeSendCallback implements WriteCallback {

    private final TorvovikDevice device;
    private final int state;

    DeviceCodeSendCallback(TorvovikDevice device, int state) {
        this.device = device;
        this.state = state;
    }

    @Override
    public void onFailure(BleException exception) {
        device.onCodeResult(state);
    }

    @Override
    public void onData(byte[] data) {
        device.onCodeResult(state);
    }
}
