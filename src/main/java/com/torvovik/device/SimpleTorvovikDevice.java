/*
 * Base for device classes. By default, every optional operation at once reports a BleException
 * through the caller's callback, so subclasses override only what their hardware does. It holds
 * the converter, heart-rate listener, state and active flag that subclasses share. All buffer
 * writes funnel into writeBufferFlag, while encodeBuffer, setConverterFilter and convertValues
 * hand work to the converter. connect gives BleManager a ConnectAdapter built on this device, and
 * the connectWith helpers wrap the BleDevice with TorvovikDevice.create before calling the
 * matching ConnectCallback method.
 */
package com.torvovik.device;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.blecore.data.BleDevice;

import com.torvovik.device.callback.CommandCallback;
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.ResultCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.blecore.exception.GattResult;
import com.torvovik.device.listener.HeartRateListener;

import java.util.Map;

abstract class SimpleTorvovikDevice implements ITorvovikDevice {
    protected HeartRateListener heartRateListener;
    /**
     * Set by subclasses. setConverterFilter and convertValues check for null, but encodeBuffer
     * does not, so this must be set before a buffer is encoded.
     */
    protected IConverter converter;
    protected int state;
    /**
     * Every device starts active.
     */
    protected boolean active=true;

    @Override
    public void failReadData(BleDevice device, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failRead(BleDevice device, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failNotify(BleDevice device, NotifyCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failWriteWithBuffer(@NonNull SampleSink sampleSink, BleDevice device, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void writeBuffer(@NonNull SampleSink sampleSink, BleDevice device, WriteCallback callback) {
        // Passes repeat false, so a subclass that overrides only writeBufferFlag handles this call
        // too.
        writeBufferFlag(sampleSink, device, callback, false);
    }

    @Override
    public void writeBufferFlag(@NonNull SampleSink sampleSink, BleDevice device, WriteCallback callback, boolean repeat) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void writeBufferWithOptions(@NonNull SampleSink sampleSink, BleDevice device, WriteCallback callback, boolean repeat, int count) {
        // repeat and count are not passed on, so this call behaves the same as writeBuffer.
        writeBufferFlag(sampleSink, device, callback, false);
    }

    @Override
    public byte[] encodeBuffer(@NonNull SampleSink sampleSink) {
        return converter.readBuffer(sampleSink);
    }

    @Override
    public void connect(BleDevice device) {}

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
    public void failCommand(BleDevice device, CommandCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failResult(BleDevice device, ResultCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failWrite(BleDevice device, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public int[] convertValues(int[] values) {
        if(converter!=null)
            return converter.filterValues(values);
        // With no converter the result is an empty array, not null.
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
    public void failReadWithParams(BleDevice device, Map<String, String> pairData, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failReadWithParamsIndex(BleDevice device, Map<String, String> pairData, int timeout, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failUnsupported(BleDevice device, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failReadIndexed(BleDevice device, int timeout, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failReadWithIndex(BleDevice device, int timeout, DataCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void disconnect(BleDevice device) {
        BleManager.getInstance().clearCallbacks(device);
        BleManager.getInstance().disconnect(device);
    }

    @Override
    public void failWriteSimple(BleDevice device, WriteCallback callback) {
        callback.onFailure(new BleException("this device not support this method"));
    }

    @Override
    public void failReadAtTime(BleDevice device, long time, DataCallback callback) {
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
        // packLen counts the payload plus the command byte, so a null payload gives 1. The same +1
        // reserves the checksum slot in the array size.
        int packLen = (data != null ? data.length : 0) + 1;
        // The XOR starts from 0xFF, not 0.
        byte checkSum = -1 ;
        // A 2-byte header, a command and 3 data bytes give packLen 4 and 2 + 1 + 1 + 4 = 8 bytes.
        // Bytes 0 to 1 hold the header, 2 the length 4, 3 the command, 4 to 6 the data and 7 the
        // checksum.
        byte[] sendData = new byte[header.length + 1 + 1 + packLen];
        int pos = 0;
        System.arraycopy(header, 0, sendData, pos, header.length);
        pos += header.length;
        // Only the low eight bits of packLen are stored.
        sendData[pos++] = (byte) (packLen & 0xFF);
        sendData[pos++] = (byte) (command & 0xFF);
        if(data!=null) {
            System.arraycopy(data, 0, sendData, pos, data.length);
            pos += data.length;
        }
        // XORs every byte before the final slot, header and length byte included. That slot is
        // still zero, and it is exactly where pos now points.
        for (int i = 0; i < sendData.length - 1; i++) {
            checkSum = (byte) (checkSum ^ sendData[i]);
        }
        sendData[pos] = (byte) (checkSum & 0xFF);
        return sendData;
    }

    void connectWithGattFlag(boolean isBLE5, BleDevice device, BluetoothGatt gatt, int status, ConnectCallback callback) {
        callback.onDisconnected(isBLE5, TorvovikDevice.create(device), gatt, status);
    }
    void connectWithGatt(BleDevice device, BluetoothGatt gatt, int status, ConnectCallback callback) {
        callback.onConnected(TorvovikDevice.create(device), gatt, status);
    }
    void connectWithResult(BleDevice device, GattResult result, ConnectCallback callback) {
        callback.onConnectFailed(TorvovikDevice.create(device), result);
    }

    @Override
    public void connect(BleDevice device, ConnectCallback connectCallback) {
        BleManager.getInstance().connect(device, new ConnectAdapter(this, connectCallback));
    }

}
