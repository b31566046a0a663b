package com.torvovik.device;

import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.callback.WriteCallback;

/**
 * The device code asked for by requestDeviceCode: the device's answer is the code (as text); a
 * failed write goes to the callback's onResult.
 */
class DeviceCodeRequestCallback implements WriteCallback {

    private final TorvovikDevice device;
    private final TorvovikDevice.DeviceCodeCallback callback;

    DeviceCodeRequestCallback(TorvovikDevice device, TorvovikDevice.DeviceCodeCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleException exception) {
        callback.onResult(exception);
    }

    @Override
    public void onData(byte[] data) {
        device.code = new String(data);
        callback.onCode(device.code);
    }
}
