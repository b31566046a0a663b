package com.jalsanor.ui.check.prepare;

import android.text.TextUtils;

import com.torvovik.blecore.callback.BleScanCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.device.TorvovikDevice;

import java.util.List;

/**
 * Feeds the scan into the view model: the scanning flag and each new device of a known model.
 */
class DeviceScanCallback extends BleScanCallback {

    private final CheckPrepareViewModel viewModel;

    DeviceScanCallback(CheckPrepareViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onScanStarted(boolean success) {
        viewModel.scanning.postValue(success);
    }

    @Override
    public void onScanning(BleDevice device) {
        if (TextUtils.isEmpty(device.getName())) {
            return;
        }
        TorvovikDevice torvovikDevice;
        try {
            torvovikDevice = TorvovikDevice.create(device);
        } catch (IllegalArgumentException e) {
            // Not a model this app knows.
            return;
        }
        List<TorvovikDevice> list = viewModel.devices.getValue();
        if (!list.contains(torvovikDevice)) {
            list.add(torvovikDevice);
            viewModel.devices.postValue(list);
        }
    }

    @Override
    public void onScanFinished(List<BleDevice> devices) {
        viewModel.scanning.postValue(false);
    }
}
