package com.torvovik.blecore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.torvovik.blecore.callback.BleScanCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.data.ScanState;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE SDK's scanner: one LE scan at a time over the Bluetooth adapter, each device reported
 * once (on the main thread); a timeout of 0 or less scans until stopScan.
 */
public class BleScanner {

    private static final BleScanner INSTANCE = new BleScanner();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BleDevice> found = new ArrayList<>();
    private ScanState state = ScanState.STATE_IDLE;
    private BleScanCallback callback;

    private final BluetoothAdapter.LeScanCallback leScan = this::onLeScan;
    private final Runnable timeoutStop = this::stopScan;

    public static BleScanner getInstance() {
        return INSTANCE;
    }

    public synchronized ScanState getScanState() {
        return state;
    }

    public synchronized void startScan(BleScanCallback callback, long timeout) {
        this.callback = callback;
        found.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean started = adapter != null && adapter.startLeScan(leScan);
        state = started ? ScanState.STATE_SCANNING : ScanState.STATE_IDLE;
        main.post(() -> callback.onScanStarted(started));
        if (started && timeout > 0) {
            main.postDelayed(timeoutStop, timeout);
        }
    }

    public synchronized void stopScan() {
        if (state != ScanState.STATE_SCANNING) {
            return;
        }
        BluetoothAdapter.getDefaultAdapter().stopLeScan(leScan);
        state = ScanState.STATE_IDLE;
        main.removeCallbacks(timeoutStop);
        BleScanCallback finished = callback;
        List<BleDevice> devices = new ArrayList<>(found);
        main.post(() -> finished.onScanFinished(devices));
    }

    private synchronized void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        for (BleDevice each : found) {
            if (each.getMac().equals(device.getAddress())) {
                return;
            }
        }
        BleDevice bleDevice = new BleDevice(device, rssi);
        found.add(bleDevice);
        BleScanCallback scanning = callback;
        main.post(() -> scanning.onScanning(bleDevice));
    }
}
