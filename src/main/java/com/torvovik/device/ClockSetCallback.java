package com.torvovik.device;

import android.bluetooth.BluetoothGatt;

import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.DataCallback;

/** The clock set on connecting (STDF, TTM): then the connection is reported, or its failure. */
class ClockSetCallback implements DataCallback {
    private final SimpleTorvovikDevice device;
    private final BleDevice bleDevice;
    private final BluetoothGatt gatt;
    private final int status;
    private final ConnectCallback callback;

    ClockSetCallback(SimpleTorvovikDevice device, BleDevice bleDevice, BluetoothGatt gatt, int status, ConnectCallback callback) {
        this.device = device;
        this.bleDevice = bleDevice;
        this.gatt = gatt;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleException exception) {
        device.connectWithResult(bleDevice, exception, callback);
    }

    @Override
    public void onData(byte[] data) {
        callback.onConnected(TorvovikDevice.create(bleDevice), gatt, status);
    }
}
