package com.torvovik.device;

import android.bluetooth.BluetoothGatt;

import com.torvovik.blecore.callback.BleGattCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.callback.ConnectCallback;

/** Hands the BLE connection's events to the device model, which tells the app's callback. */
class ConnectAdapter extends BleGattCallback {

    private final SimpleTorvovikDevice device;
    private final ConnectCallback callback;

    ConnectAdapter(SimpleTorvovikDevice device, ConnectCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        device.connectWithResult(bleDevice, exception, callback);
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        device.connectWithGatt(bleDevice, gatt, status, callback);
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        device.connectWithGattFlag(isActiveDisConnected, bleDevice, gatt, status, callback);
    }
}
