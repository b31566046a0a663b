/*
 * Drives a six-channel ECG recorder at 200 Hz over BLE. writeBufferFlag subscribes to the ECG
 * characteristic, and each notified frame goes to a JalsaNorSixLConverter in mode 1, then to the
 * app's callback, then through beat detection, which reports heart rate to the listener. This
 * class issues no writes of its own and subscribes to no battery characteristic; failNotify
 * instead posts the stored state to the app's callback on the main thread. The converter, active
 * flag and state survive parcelling, while the beat counters and heart-rate counter are rebuilt.
 */
package com.torvovik.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.device.callback.ForwardNotifyCallback;
import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;

public class JalsaNorSixL extends SimpleTorvovikDevice {

    /**
     * Matches the literal 200 that detectBeats passes to QRSDetUtil.
     */
    final private int SAMPLING = 200;

    final private int ADUNIT = 840;

    final private int PASSAGE_NUMBERS = 6;

    final private int ECG_SUUID = 0xffb1;
    final private int ECG_CUUID = 0xffb2;

    private static boolean IsInit = false;
    final private int PART_ONE = 1;
    final private int POINTS_EACH_RECEIVED = 12;
    /**
     * Beat positions in samples counted since construction; preOffsetPoint 0 means no beat yet.
     * Not parcelled.
     */
    private int preOffsetPoint = 0;
    private int currentOffsetPoint = 0;

    HeartBeatCounter heartRateCalculator;

    /**
     * Relies on the Parcel constructor reading converter, active and state in writeToParcel's
     * order.
     */
    public static final Parcelable.Creator<JalsaNorSixL> CREATOR = new ParcelCreator<>(JalsaNorSixL::new, JalsaNorSixL[]::new);

    float time;


    JalsaNorSixL(){
        super();
        converter = new JalsaNorSixLConverter();

        // Zero sample with third argument 1 at three rates before any frame reaches detectBeats;
        // the Parcel constructor repeats these calls.
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        heartRateCalculator = new HeartBeatCounter();
    }

    @Override
    public int getPassageNumbers() {
        return PASSAGE_NUMBERS;
    }

    @Override
    public int getAdUnit() {
        return ADUNIT;
    }

    @Override
    @DrawableRes
    public int getDeviceIcon() {
        return R.drawable.ic_device_jalsanor_un;
    }


    @Override
    public String getName() {
        return "JalsaNor 6L";
    }

    @Override
    public int getSampling() {
        return SAMPLING;
    }

    @Override
    public void writeString(BleDevice bleDevice, String data, WriteCallback writeCallback) {
    }

    @Override
    public void writeBufferFlag(@NonNull final SampleSink sink, BleDevice bleDevice, WriteCallback writeCallback, final boolean isFlag) {
        // Unlike the single-channel device, no command follows the subscription: frames flow once
        // notifications are enabled.
        BleManager.getInstance().notify(bleDevice,
                UuidUtil.fromShort(ECG_SUUID).toString(),
                UuidUtil.fromShort(ECG_CUUID).toString(), new SixLEcgCallback(this, isFlag, writeCallback, sink));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; time is not written.
        dest.writeParcelable(converter, flags);
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeInt(state);
    }

    @Override
    public void failNotify(BleDevice bleDevice, NotifyCallback notifyCallback) {
        // Posted to the main looper, so notifyCallback runs on the main thread whatever thread
        // calls this, and only after the current main-thread work finishes.
        new Handler(Looper.getMainLooper()).post(new SixLMainThreadTask(this, notifyCallback));
    }

    /**
     * Pairs consecutive bytes through EcgSampleDecoder.toInt over the whole frame; an odd trailing
     * byte is dropped.
     */
    private int[] bytesToSamples(byte[] bData) {
        int[] result = new int[bData.length / 2];
        for (int i = 0; i < bData.length / 2; i++) {
            result[i] = EcgSampleDecoder.toInt(bData[i * 2], bData[i * 2 + 1]);
        }
        return result;
    }

    /**
     * Rebuilds the detector setup and a fresh HeartBeatCounter as the no-argument constructor
     * does, with offset counters back at 0.
     */
    protected JalsaNorSixL(Parcel in) {
        converter = in.readParcelable(IConverter.class.getClassLoader());
        active = in.readByte() != 0;

        state = in.readInt();
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        heartRateCalculator = new HeartBeatCounter();
    }

    public void detectBeats(int[] data) {
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                int beat = QRSDetUtil.detect(200, data[i], 0);
                // Incremented before the check, so a beat on the very first sample counts as
                // position 1 and is not taken for no previous beat.
                currentOffsetPoint++;
                if (beat != 0) {
                    if (preOffsetPoint != 0) {
                        // Result for the span between the two beat positions at 200 Hz, truncated
                        // to int before it is added.
                        float interval = QRSDetUtil.getHeartRate(200, (float) preOffsetPoint, (float) currentOffsetPoint);

                        heartRateCalculator.add((int) interval);
                        int heartRate = heartRateCalculator.getHeartRate();
                        if (heartRateListener != null) {
                            heartRateListener.onHeartRate(heartRate);
                        }
                    }
                    preOffsetPoint = currentOffsetPoint;
                }
            }
        }
    }

    /** Live ECG frames: to the converter (which splits the leads), the app and the beat detection. */
    private static class SixLEcgCallback extends ForwardNotifyCallback {
        private final JalsaNorSixL device;
        private final boolean keep;
        private final SampleSink sink;

        SixLEcgCallback(JalsaNorSixL device, boolean keep, WriteCallback callback, SampleSink sink) {
            super(callback);
            this.device = device;
            this.keep = keep;
            this.sink = sink;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Converter first, keeping the raw frame when keep is true, then the base class, then
            // the same bytes decoded again for beat detection.
            device.converter.onData(sink, data, PASSAGE, keep);
            super.onCharacteristicChanged(data);
            device.detectBeats(device.bytesToSamples(data));
        }
    }

    /**
     * Mode code passed to the converter's onData for live frames.
     */
    private static final int PASSAGE = 1;

    /** The battery level (the device's state) handed to the app's callback, on the main thread. */
    private static class SixLMainThreadTask implements Runnable {
        private final JalsaNorSixL device;
        private final NotifyCallback callback;

        SixLMainThreadTask(JalsaNorSixL device, NotifyCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The state int is cast to one byte, so only its low 8 bits reach the callback.
            callback.onData(new byte[]{(byte) device.getState()});
        }
    }
}
