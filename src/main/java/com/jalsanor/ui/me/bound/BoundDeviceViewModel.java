/*
 * Holds the scan state for the bound-device screen and the list of devices found by scanning.
 * Binding, unbinding and the stored bound list are passed to BoundDeviceRepository. startScan does
 * nothing if the shared scanner is already scanning. stopScan runs by itself on ON_STOP once the
 * activity registers this object as a lifecycle observer.
 */
package com.jalsanor.ui.me.bound;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.torvovik.blecore.BleScanner;
import com.torvovik.blecore.data.ScanState;
import com.torvovik.device.TorvovikDevice;
import com.jalsanor.db.entity.AlreadyBoundDeviceEntity;
import com.jalsanor.utils.BoundDeviceRepository;

import io.objectbox.android.ObjectBoxLiveData;

import java.util.ArrayList;
import java.util.List;

public class BoundDeviceViewModel extends AndroidViewModel implements LifecycleObserver {

    /**
     * Package-private, like devices, so other classes in this package, such as the scan callback
     * that receives this view model, can reach it directly.
     */
    final MutableLiveData<Boolean> scanning = new MutableLiveData<>();

    public MutableLiveData<Boolean> getScanning() {
        return scanning;
    }

    // 扫描到的设备列表
    final MutableLiveData<List<TorvovikDevice>> devices = new MutableLiveData<>();
    private final BoundDeviceRepository repository;

    public BoundDeviceViewModel(Application application) {
        super(application);
        // Set before the activity reads getValue(), so the adapter it builds never receives null.
        devices.setValue(new ArrayList<>());
        repository = new BoundDeviceRepository(application);
    }

    public void startScan() {
        // The scanner is a shared instance, so this check keeps a repeated call, such as a second
        // permission callback, from starting an overlapping scan.
        if (BleScanner.getInstance().getScanState() == ScanState.STATE_SCANNING) {
            return;
        }
        BleScanner.getInstance().startScan(new BoundDeviceScanCallback(this), -1L);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopScan() {
        BleScanner.getInstance().stopScan();
    }


    public MutableLiveData<List<TorvovikDevice>> getDevices() {
        return devices;
    }

    public void bind(TorvovikDevice device) {
        repository.bind(device);
    }


    public ObjectBoxLiveData<AlreadyBoundDeviceEntity> getBoundDevices() {
        return repository.getBoundDevices();
    }

    public void unbind(AlreadyBoundDeviceEntity item) {
        repository.unbind(item);
    }
}
