package com.torvovik.blecore.callback;

import com.torvovik.blecore.data.BleDevice;

import java.util.List;

/** A scan: started (or not), each device found once, and every device found when it stops. */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice device);

    public abstract void onScanFinished(List<BleDevice> devices);
}
