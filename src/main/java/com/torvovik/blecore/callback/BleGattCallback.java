package com.torvovik.blecore.callback;

import android.bluetooth.BluetoothGatt;

import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.exception.BleException;

/** A connection: ready (services discovered), failed, or lost/closed afterwards. */
public abstract class BleGattCallback {

    public abstract void onConnectFail(BleDevice device, BleException exception);

    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
