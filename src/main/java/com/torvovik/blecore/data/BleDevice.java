package com.torvovik.blecore.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.torvovik.device.ITorvovikDevice;

/**
 * A device found by a scan, as the BLE SDK (the project's own FastBle fork) hands it out; the
 * fork adds the model-specific implementation chosen for it, so every wrapper of the device
 * shares it.
 */
public class BleDevice implements Parcelable {

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    private final BluetoothDevice device;
    private final int rssi;
    private ITorvovikDevice torvovikDevice;

    public BleDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    protected BleDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = in.readInt();
        torvovikDevice = in.readParcelable(ITorvovikDevice.class.getClassLoader());
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public ITorvovikDevice getTorvovikDevice() {
        return torvovikDevice;
    }

    public void setTorvovikDevice(ITorvovikDevice torvovikDevice) {
        this.torvovikDevice = torvovikDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(rssi);
        dest.writeParcelable(torvovikDevice, flags);
    }
}
