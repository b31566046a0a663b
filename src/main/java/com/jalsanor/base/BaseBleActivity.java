package com.jalsanor.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.bus.RecordEventBus;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.AppSettings;
import com.torvovik.device.TorvovikDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that talk to a Bluetooth device: it asks for the Bluetooth permissions when
 * the screen is created and posts the adapter's on/off state on the bus key bluetooth_state.
 * onPermissionDenied runs once the permissions are settled and the screen has rendered, with the
 * ones refused (none when all were granted); onPermissionsDenied runs first when some were refused.
 */
public abstract class BaseBleActivity<B extends ViewDataBinding> extends BaseActivity<B> {

    private static final int REQUEST_BLE_PERMISSIONS = 100;

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                LiveEventBus.get().with("bluetooth_state", Boolean.class).postValue(state == BluetoothAdapter.STATE_ON);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            // As a granted answer would, it comes after the screen has rendered (onRenderFinish), and
            // not to a screen that closed instead.
            getWindow().getDecorView().post(() -> {
                if (!isFinishing()) {
                    onPermissionDenied(REQUEST_BLE_PERMISSIONS, missing);
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_BLE_PERMISSIONS);
        }
    }

    /** The Bluetooth permissions that this app does not hold. */
    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : blePermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static String[] blePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_BLE_PERMISSIONS) {
            return;
        }
        List<String> denied = missingPermissions();
        if (!denied.isEmpty()) {
            onPermissionsDenied(requestCode, denied);
        }
        onPermissionDenied(requestCode, denied);
    }

    public void onPermissionDenied(int requestCode, List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(bluetoothStateReceiver);
        super.onDestroy();
    }

    /** code 200 when the record file was written (path is its path), else 500. */
    public interface SaveCallback {
        void onSaved(int code, String path);
    }

    /**
     * Writes what the device recorded (its record bytes) to a file of the app and saves the record
     * with it: device, check, user and time. Nothing recorded, or a file that cannot be written,
     * answers 500.
     */
    public void saveRecordToFile(LocalRecord record, TorvovikDevice device, CheckItem checkItem, SaveCallback callback) {
        byte[] data = device.getCommandBytes();
        if (data == null || data.length == 0) {
            callback.onSaved(500, null);
            return;
        }
        long time = System.currentTimeMillis();
        File file = new File(getFilesDir(), "record_" + device.getAddress().replace(":", "") + "_" + time);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            callback.onSaved(500, null);
            return;
        }
        record.setFilePath(file.getAbsolutePath());
        record.setPdfDataPath(file.getAbsolutePath());
        record.setCheckType(checkItem.getCheckType());
        record.setDeviceName(device.getName());
        record.setDeviceMac(device.getAddress());
        record.setCreatedTime(time);
        record.setEndTime(time);
        record.putAccount(AppSettings.getInstance().getUserInfo());
        RecordEventBus.get().getRecordDao().update(record);
        callback.onSaved(200, file.getAbsolutePath());
    }
}
