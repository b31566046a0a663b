package com.jalsanor.ui.check.prepare;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.torvovik.blecore.callback.BleScanCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.device.TorvovikDevice;

import java.util.List;

/**
 * Feeds the scan into a view model: the scanning flag and each new device of a known model.
 */
public class DeviceScanCallback extends BleScanCallback {

    private final MutableLiveData<Boolean> scanning;
    private final MutableLiveData<List<TorvovikDevice>> devices;

    DeviceScanCallback(CheckPrepareViewModel viewModel) {
        this(viewModel.scanning, viewModel.devices);
    }

    protected DeviceScanCallback(MutableLiveData<Boolean> scanning, MutableLiveData<List<TorvovikDevice>> devices) {
        this.scanning = scanning;
        this.devices = devices;
    }

    @Override
    public void onScanStarted(boolean success) {
        scanning.postValue(success);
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
        List<TorvovikDevice> list = devices.getValue();
        if (!list.contains(torvovikDevice)) {
            list.add(torvovikDevice);
            devices.postValue(list);
        }
    }

    @Override
    public void onScanFinished(List<BleDevice> devices) {
        scanning.postValue(false);
    }
}
