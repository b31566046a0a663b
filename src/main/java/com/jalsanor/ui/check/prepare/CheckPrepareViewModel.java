/*
 * Holds the scan results and scan state for the device-selection page, wraps the bound-device
 * repository and picks banner images for the check type. The constructor also hands the check item
 * to RecordUtils, so creating the model changes that shared setting. Scanning runs through the
 * BleScanner singleton with a DeviceScanCallback built on this model. The factory exists because
 * the constructor needs the Application and the CheckItem.
 */
package com.jalsanor.ui.check.prepare;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torvovik.blecore.BleScanner;

import com.torvovik.blecore.data.ScanState;
import com.torvovik.device.TorvovikDevice;
import com.jalsanor.R;
import com.jalsanor.db.entity.AlreadyBoundDeviceEntity;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.RecordUtils;
import com.jalsanor.utils.BoundDeviceRepository;

import io.objectbox.android.ObjectBoxLiveData;

import java.util.ArrayList;
import java.util.List;

public class CheckPrepareViewModel extends AndroidViewModel implements LifecycleObserver {
    private final BoundDeviceRepository repository;
    final MutableLiveData<List<TorvovikDevice>> devices;
    final MutableLiveData<Boolean> scanning;
    private final CheckItem checkItem;
    private final ObservableBoolean multiImage;

    public CheckPrepareViewModel(Application application, @NonNull CheckItem checkItem) {
        super(application);
        this.checkItem = checkItem;
        this.scanning = new MutableLiveData<>();
        this.devices = new MutableLiveData<>();
        // Starting with an empty list means getDevices().getValue() is non-null before the first
        // scan result.
        this.devices.setValue(new ArrayList<>());
        // True by default. buildImageIds clears it for check types with a single illustration, and
        // nothing here sets it back.
        this.multiImage = new ObservableBoolean(true);
        this.repository = new BoundDeviceRepository(application);
        RecordUtils.setCheckItem(checkItem);
    }

    public MutableLiveData<List<TorvovikDevice>> getDevices() {
        return devices;
    }

    public ObservableBoolean getMultiImage() {
        return multiImage;
    }

    public MutableLiveData<Boolean> getScanning() {
        return scanning;
    }

    public void startScan() {
        // Does nothing while the scanner already reports STATE_SCANNING, so repeated calls do not
        // start a second scan.
        if (BleScanner.getInstance().getScanState() == ScanState.STATE_SCANNING) return;
        BleScanner.getInstance().startScan(new DeviceScanCallback(this), -1L);
    }

    /**
     * Runs on ON_STOP once the model is added as a lifecycle observer, and can also be called
     * directly.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopScan() {
        BleScanner.getInstance().stopScan();
    }

    public void saveDevice(TorvovikDevice device) {
        repository.saveDevice(device);
    }

    /**
     * ObjectBoxLiveData emits the whole list of stored bound devices and emits again when they
     * change.
     */
    public ObjectBoxLiveData<AlreadyBoundDeviceEntity> getBoundDevice () {
        return repository.getBoundDevices();
    }
    public void saveBoundDevice(AlreadyBoundDeviceEntity device) {
        repository.saveBoundDevice(device);
    }

    /**
     * Maps the check type to banner images. Type 2 gives two blood-sugar images and clears
     * multiImage. Types 1, 3, 4, 9, 10 and 11 give the two arrhythmia images and leave multiImage
     * unchanged. An unknown type gives an empty list.
     */
    public List<Integer> buildImageIds() {
        List<Integer> images = new ArrayList<>();
        if (checkItem == null) return images;
        switch (checkItem.getCheckType()) {
            case 4:
            case 9:
                //Holter
            case 10:
            case 11:
            case 3:
            case 1:
                images.add(R.drawable.ic_check_prepare_arrhythmia1);
                images.add(R.drawable.ic_check_prepare_arrhythmia2);
                break;
            case 2:
                multiImage.set(false);
                images.add(R.drawable.ic_check_prepare_blood_sugar1);
                images.add(R.drawable.ic_check_prepare_blood_sugar2);
                break;

            case 8:
                multiImage.set(false);
                images.add(R.drawable.ic_check_prepare_blood_pressure);
                break;
            case 5:
                multiImage.set(false);
                images.add(R.drawable.ic_check_prepare_arrhythmia1);
                break;
            case 16:
                multiImage.set(false);
                images.add(R.drawable.ic_check_prepare_body_fat_scale);
                break;
            case 7:
                multiImage.set(false);
                images.add(R.drawable.ic_check_prepare_blood_oxygen);
                break;

            default:
                break;
        }
        return images;
    }

    /**
     * Ignores modelClass and always builds a CheckPrepareViewModel, so the unchecked cast holds
     * only when that class is requested.
     */
    public static class CheckPrepareViewModelFactory implements ViewModelProvider.Factory {
        private final Application application;
        private final CheckItem checkItem;

        public CheckPrepareViewModelFactory(Application application, @NonNull CheckItem checkItem) {
            this.application = application;
            this.checkItem = checkItem;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new CheckPrepareViewModel(application, checkItem);
        }
    }

    
}
