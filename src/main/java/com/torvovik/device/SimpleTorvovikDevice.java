package com.torvovik.device;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.blecore.data.BleDevice;

import sdk.ecg.api.callback.CommandCallback;
import sdk.ecg.api.callback.ConnectCallback;
import sdk.ecg.api.callback.DataCallback;
import sdk.ecg.api.callback.NotifyCallback;
import sdk.ecg.api.callback.ResultCallback;
import sdk.ecg.api.callback.WriteCallback;
import sdk.ecg.ble.BleManager;
import com.jalsanor.R;
import sdk.ecg.ble.exception.BleException;
import sdk.ecg.ble.exception.GattResult;
import sdk.ecg.data.listener.HeartRateListener;

import java.util.Map;

abstract class SimpleTorvovikDevice implements ITorvovikDevice {
    protected HeartRateListener heartRateListener;
    protected IConverter converter;
    protected int state;
    protected boolean active=true;

    @Override
    public void failReadData(BleDevice device, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void readDeviceData(BleDevice device, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void readBattery(BleDevice device, NotifyCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failWriteWithBuffer(@NonNull SampleSink sampleSink, BleDevice device, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void writeBuffer(@NonNull SampleSink sampleSink, BleDevice device, WriteCallback callback) {
        writeBufferFlag(sampleSink, device, callback, false);
    }

    @Override
    public void writeBufferFlag(@NonNull SampleSink sampleSink, BleDevice device, WriteCallback callback, boolean repeat) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void writeBuffer(@NonNull SampleSink sampleSink, BleDevice device, WriteCallback callback, boolean repeat, int count) {
        writeBufferFlag(sampleSink, device, callback, false);
    }

    @Override
    public byte[] encodeBuffer(@NonNull SampleSink sampleSink) {
        return converter.readBuffer(sampleSink);
    }

    @Override
    public void noOp(BleDevice device) {}

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean supportsPairing() {
        return false;
    }

    @Override
    public boolean supportsConnect() {
        return true;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setConverterFilter(boolean filter) {
        if(converter !=null)
            converter.setFilter(filter);
    }

    @Override
    public void sendCommand(BleDevice device, CommandCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void queryResult(BleDevice device, ResultCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void startMeasure(BleDevice device, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public int[] convertValues(int[] values) {
        if(converter!=null)
            return converter.filterValues(values);
        return new int[0];
    }

    @Override
    public void setHeartRateListener(HeartRateListener listener) {
        Log.d("Orion","SimpleTorvovikDevice.setHeatRateListenr.listenr:  "+listener);
        this.heartRateListener = listener;
    }

    @Override
    public HeartRateListener getHeartRateListener() {
        return heartRateListener;
    }

    @Override
    public void pairDevice(BleDevice device, Map<String, String> pairData, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void pairDevice(BleDevice device, Map<String, String> pairData, int timeout, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void stopMeasure(BleDevice device, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void deleteRecord(BleDevice device, int timeout, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void readRecord(BleDevice device, int timeout, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void disconnect(BleDevice device) {
        BleManager.getInstance().clearCallbacks(device);
        BleManager.getInstance().disconnect(device);
    }

    @Override
    public void resetDevice(BleDevice device, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void syncTime(BleDevice device, long time, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void writeString(BleDevice device, String command, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    @DrawableRes
    public int getDeviceIcon() {
        return R.drawable.ic_unknown_device;
    }

    // Frame layout: header, length (payload + command), command, payload, XOR checksum
    protected byte[] buildFrame(byte[] header, int command, byte[] data) {
        int packLen = (data != null ? data.length : 0) + 1;
        byte checkSum = -1 ;
        byte[] sendData = new byte[header.length + 1 + 1 + packLen];
        int pos = 0;
        System.arraycopy(header, 0, sendData, pos, header.length);
        pos += header.length;
        sendData[pos++] = (byte) (packLen & 0xFF);
        sendData[pos++] = (byte) (command & 0xFF);
        if(data!=null) {
            System.arraycopy(data, 0, sendData, pos, data.length);
            pos += data.length;
        }
        for (int i = 0; i < sendData.length - 1; i++) {
            checkSum = (byte) (checkSum ^ sendData[i]);
        }
        sendData[pos] = (byte) (checkSum & 0xFF);
        return sendData;
    }

    void connectWithGattFlag(boolean isBLE5, BleDevice device, BluetoothGatt gatt, int status, ConnectCallback callback) {
        callback.onDisconnected(isBLE5, TorvovikDevice.fromBleDevice(device), gatt, status);
    }
    void connectWithGatt(BleDevice device, BluetoothGatt gatt, int status, ConnectCallback callback) {
        callback.onConnected(TorvovikDevice.fromBleDevice(device), gatt, status);
    }
    void connectWithResult(BleDevice device, GattResult result, ConnectCallback callback) {
        callback.onConnectFailed(TorvovikDevice.fromBleDevice(device), result);
    }

    @Override
    public void connect(BleDevice device, ConnectCallback connectCallback) {
        BleManager.getInstance().connect(device, new ConnectAdapter(this, connectCallback));
    }

}
