package com.jalsanor.ui.check.prepare;

import android.bluetooth.BluetoothGatt;

import com.jalsanor.R;
import com.jalsanor.widget.toast.ToastUtils;
import com.torvovik.blecore.exception.GattResult;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.callback.ConnectCallback;

/** The prepare page's connection to a device: a failure or a lost link is told on the page. */
class DeviceConnectCallback implements ConnectCallback {

    private final CheckPrepareActivity activity;

    DeviceConnectCallback(CheckPrepareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(TorvovikDevice device, BluetoothGatt gatt, int status) {
    }

    @Override
    public void onDisconnected(boolean isActive, TorvovikDevice device, BluetoothGatt gatt, int status) {
        if (!isActive) {
            ToastUtils.showError(activity, R.string.check_device_disconnected);
        }
    }

    @Override
    public void onConnectFailed(TorvovikDevice device, GattResult result) {
        ToastUtils.showError(activity, R.string.check_device_connect_failure);
    }
}
