package com.torvovik.device.callback;

import android.bluetooth.BluetoothGatt;

import com.torvovik.blecore.exception.GattResult;
import com.torvovik.device.TorvovikDevice;

/** The connection to a device: ready, lost or closed, or failed. */
public interface ConnectCallback {

    void onConnected(TorvovikDevice device, BluetoothGatt gatt, int status);

    void onDisconnected(boolean isActive, TorvovikDevice device, BluetoothGatt gatt, int status);

    void onConnectFailed(TorvovikDevice device, GattResult result);
}
