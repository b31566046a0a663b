package com.torvovik.device.callback;

import com.torvovik.device.ITorvovikDevice;

/** Battery level notifications: kept as the device's state (getBatteryLevel) and handed on. */
public class BatteryNotifyCallback extends ForwardNotifyCallback {

    private final ITorvovikDevice device;

    public BatteryNotifyCallback(ITorvovikDevice device, DataCallback callback) {
        super(callback);
        this.device = device;
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        device.setState(data[0] & 0xFF);
        super.onCharacteristicChanged(data);
    }
}
