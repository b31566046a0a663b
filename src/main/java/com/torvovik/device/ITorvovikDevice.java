/*
 * Declares the operations TorvovikDevice forwards to one device model. They cover fixed facts such
 * as icon, name, channel count, sampling rate and AD unit, plus an active flag and an int state.
 * They also cover connection control and many read, write and notify operations, each taking the
 * BleDevice to act on and a callback for the outcome. The buffer operations take the SampleSink
 * that DeviceManager keeps for the wrapper, so the model works on the wrapper's shared command
 * state.
 */
package com.torvovik.device;

import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvovik.blecore.data.BleDevice;

import com.torvovik.device.callback.CommandCallback;
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.ResultCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.device.listener.HeartRateListener;

import java.util.Map;

/**
 * One implementation per device model. It is Parcelable because TorvovikDevice writes it into its
 * own parcel.
 */
public interface ITorvovikDevice extends Parcelable
{
    @DrawableRes
    int getDeviceIcon();

    /**
     * Must stay constant for an instance: TorvovikDevice's equals, hashCode, isJalsaNor and
     * requestDeviceCode all compare this string.
     */
    String getName();

    void setHeartRateListener(HeartRateListener listener);

    int getPassageNumbers();

    int getSampling();

    /**
     * TorvovikDevice.isReady returns this value unchanged, and TorvovikDevice.isRunning returns
     * supportsConnect.
     */
    boolean supportsPairing();

    HeartRateListener getHeartRateListener();

    boolean supportsConnect();

    int getAdUnit();

    boolean isActive();

    /**
     * TorvovikDevice.getBatteryLevel returns this value, and TorvovikDevice.setChannel writes it
     * through setState, so both wrapper methods reach the same getter and setter pair.
     */
    int getState();

    void setState(int i);

    /**
     * May return null. TorvovikDevice hex-encodes the result directly when sending the device code.
     */
    @Nullable
    byte[] encodeBuffer(@NonNull SampleSink p1);

    void writeBuffer(@NonNull SampleSink p1, BleDevice p2, WriteCallback p3);

    /**
     * TorvovikDevice.write passes its overrideChecksum argument as p4; SimpleBLE uses it as the
     * keep flag it hands its converter with each live frame.
     */
    void writeBufferFlag(@NonNull SampleSink p1, BleDevice p2, WriteCallback p3, boolean p4);

    void writeBufferWithOptions(@NonNull SampleSink p1, BleDevice p2, WriteCallback p3, boolean p4, int p5);

    void setActive(boolean p1);

    void connect(BleDevice p1);

    void connect(BleDevice p1, ConnectCallback callback);

    void disconnect(BleDevice p1);

    void failWrite(BleDevice p1, WriteCallback callback);

    void failWriteWithBuffer(@NonNull SampleSink p1, BleDevice p2, WriteCallback d_);

    void failWriteSimple(BleDevice p1, WriteCallback callback);

    void failReadData(BleDevice p1, DataCallback callback);

    void failRead(BleDevice p1, DataCallback callback);

    void failReadIndexed(BleDevice p1, int i, DataCallback callback);

    void failReadAtTime(BleDevice p1, long time, DataCallback callback);

    void failResult(BleDevice p1, ResultCallback callback);

    void failNotify(BleDevice p1, NotifyCallback callback);

    void failUnsupported(BleDevice p1, WriteCallback callback);

    void failCommand(BleDevice p1, CommandCallback callback);

    void failReadWithIndex(BleDevice p1, int i, DataCallback callback);

    void failReadWithParamsIndex(BleDevice p1, Map<String, String> params, int time, DataCallback callback);

    void failReadWithParams(BleDevice p1, Map<String, String> params, DataCallback callback);

    void writeString(BleDevice p1, String hex, WriteCallback callback);

    public void setConverterFilter(boolean p1);

    /**
     * TorvovikDevice.processSamples and TorvovikDevice.filter both return this result directly.
     */
    public int[] convertValues(int[] p1);
}
