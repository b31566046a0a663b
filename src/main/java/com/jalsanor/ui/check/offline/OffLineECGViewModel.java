package com.jalsanor.ui.check.offline;

import android.app.Application;
import android.bluetooth.BluetoothGatt;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalsanor.ui.check.CheckViewModelFactory;
import com.jalsanor.R;
import com.jalsanor.bus.RecordEventBus;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.model.RecordType;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.widget.toast.ToastUtils;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.blecore.exception.GattResult;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.WriteCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the records kept in a device's memory: connects, asks for them (TorvovikDevice.writeBuffer)
 * and saves each one the device sends as a file and a local record, which getRecord hands on.
 */
public class OffLineECGViewModel extends AndroidViewModel {

    private final TorvovikDevice device;
    private final CheckItem checkItem;
    private final MutableLiveData<LocalRecord> record = new MutableLiveData<>();

    public OffLineECGViewModel(@NonNull Application application, TorvovikDevice device, CheckItem checkItem) {
        super(application);
        this.device = device;
        this.checkItem = checkItem;
    }

    public LiveData<LocalRecord> getRecord() {
        return record;
    }

    public void loadRecords() {
        device.setOfflineListener(this::saveRecord);
        device.connect(new ConnectCallback() {
            @Override
            public void onConnected(TorvovikDevice d, BluetoothGatt gatt, int status) {
                device.writeBuffer(new WriteCallback() {
                    @Override
                    public void onFailure(BleException exception) {
                        ToastUtils.showError(getApplication(), exception.getDescription());
                    }

                    @Override
                    public void onData(byte[] data) {
                    }
                });
            }

            @Override
            public void onDisconnected(boolean isActive, TorvovikDevice d, BluetoothGatt gatt, int status) {
                if (!isActive) {
                    ToastUtils.showError(getApplication(), R.string.check_offline_disconnected);
                }
            }

            @Override
            public void onConnectFailed(TorvovikDevice d, GattResult result) {
                ToastUtils.showError(getApplication(), R.string.check_offline_connect_failure);
            }
        });
    }

    private void saveRecord(long time, byte[] data) {
        File file = new File(getApplication().getFilesDir(), "offline_" + device.getAddress().replace(":", "") + "_" + time);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            ToastUtils.showError(getApplication(), String.valueOf(e.getMessage()));
            return;
        }
        LocalRecord localRecord = new LocalRecord();
        localRecord.setFilePath(file.getAbsolutePath());
        localRecord.setType(RecordType.Holter_MONITOR_OFFLINE.getValue());
        localRecord.setCheckType(checkItem.getCheckType());
        localRecord.setDeviceName(device.getName());
        localRecord.setDeviceMac(device.getAddress());
        localRecord.setCreatedTime(time);
        localRecord.putAccount(device.getUserInfo());
        RecordEventBus.get().getRecordDao().update(localRecord);
        record.setValue(localRecord);
    }

    /** The screen left: the link is closed. */
    @Override
    protected void onCleared() {
        device.stopReceiving();
        device.onDisconnectRequest();
    }

    public static class OffLineECGViewModelFactory extends CheckViewModelFactory {
        public OffLineECGViewModelFactory(Application application, TorvovikDevice device, CheckItem checkItem) {
            super(application, device, checkItem, OffLineECGViewModel::new);
        }
    }
}
