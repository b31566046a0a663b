/*
 * Drives one ECG device over BLE by subscribing to notify characteristics, writing request
 * commands to one write characteristic, and tracking in curPart which part the incoming ECG
 * packets belong to. connect sets part two and asks for it, falling back to part one only if that
 * write fails. After an ECG subscription, part one is requested, and a successful write switches
 * curPart to part one. Every ECG packet goes to the converter with the current part. Part-one
 * packets are also decoded into six samples and run through QRS detection, which reports a heart
 * rate to the listener.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.device.callback.WriteFailureCallback;
import com.torvovik.device.callback.BatteryNotifyCallback;
import com.torvovik.device.callback.WrittenDataCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.device.callback.NextStepNotifyCallback;
import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.device.listener.HeartRateListener;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;
import com.torvovik.blecore.callback.BleWriteCallback;
import com.torvovik.blecore.exception.BleException;

class JalsaNorLTS extends SimpleTorvovikDevice {
    static final int SAMPLE_RATE = 320;
    static final int PART_ONE = 1;
    static final int PART_TWO = 2;
    static final int PART_THREE = 3;
    private final int ADUNIT = 9333;
    private final int ECG_SUUID = 65489;
    private final int ECG_CUUID = 65490;
    private final int WRITE_SUUID = 65520;
    private final int WRITE_CUUID = 65521;
    /**
     * These equal the ECG service and characteristic values, so the offline and ECG subscriptions
     * name the same characteristic.
     */
    private final int OFFLINE_SUUID = 65489;
    private final int OFFLINE_CUUID = 65490;
    private final int BATTERY_SUUID = 6159;
    private final int BATTERY_CUUID = 10777;
    private final int PASSAGE_NUMBERS = 3;

    private final byte[] GET_ECG_DATA_COMMOND_PART_ONE = new byte[] {};
    private final byte[] GET_ECG_DATA_COMMOND_PART_TWO = new byte[] {};
    private final byte[] GET_OFFLINE_DATA_NUMBS = new byte[] {};
    private final byte[] GET_OFFLINE_DATAS = new byte[] {};

    /**
     * Each ECG packet carries this many samples, and parseSamples reads exactly this many.
     */
    private final int POINTS_EACH_RECEIVED_PART_ONE = 6;
    /**
     * Counts every sample passed through processSamples since construction. preOffsetPoint holds
     * its value at the last detected beat, with 0 meaning no beat yet.
     */
    private int currentOffsetPoint;

    private int preOffsetPoint;

    private static boolean IsInit = false;
    int curPart;
    /**
     * Passed with every command to EcgSampleDecoder.pad. Both constructors set it to 20, and
     * nothing else in this class changes it.
     */
    int sequence;
    float time;
    int prePart;

    JalsaNorLTS() {
        this.sequence = 20;
        this.preOffsetPoint = 0;
        this.currentOffsetPoint = 0;
        converter = new JalsaNorLTSConverter();
        // The constructor, connect and the Parcel constructor all make these same three calls, for
        // 160, 200 and 320 with last argument 1. processSamples uses last argument 0.
        QRSDetUtil.detect(160 * 1, 0, 1);
        QRSDetUtil.detect(200 * 1, 0, 1);
        QRSDetUtil.detect(320 * 1, 0, 1);
        peakCounter = new HeartBeatCounter();
    }

    HeartBeatCounter peakCounter;

    /**
     * Walks the samples in order and counts each one. On every sample the detector flags, it
     * computes the interval from the previous beat at 320 Hz, adds it to peakCounter and reports
     * the counter's rate. Null input is ignored.
     */
    public void processSamples(int[] samples) {
        if (samples != null) {
            for (int i = 0; i < samples.length; ++i) {
                int qrsDetected = QRSDetUtil.detect(320, samples[i], 0);
                currentOffsetPoint++;
                if (qrsDetected != 0) {
                    // The counter is raised before this check, so a detected beat sits at position
                    // 1 or more and 0 can only mean no earlier beat. The first beat only records
                    // its position.
                    if(preOffsetPoint!=0) {
                        float heatInterval = QRSDetUtil.getHeartRate(SAMPLE_RATE, (float) preOffsetPoint, (float) currentOffsetPoint);
                        peakCounter.add((int)heatInterval);
                        int heartRate = peakCounter.getHeartRate();
                        HeartRateListener hrListener = getHeartRateListener();
                        // The interval is added to peakCounter even when no listener is set.
                        if(hrListener!=null)
                            hrListener.onHeartRate(heartRate);
                    }
                    preOffsetPoint=currentOffsetPoint;
                }
            }
        }
    }

    /**
     * Six 24-bit samples start at byte 2 and take three bytes each: sample 0 uses bytes 2 to 4 and
     * sample 5 uses bytes 17 to 19. That makes 20 bytes the shortest packet holding them all.
     * Shorter or null packets give null, which processSamples skips.
     */
    private int[] parseSamples(byte[] bytes) {
        if (bytes == null || bytes.length < 20)
            return null;
        int[] samples = new int[POINTS_EACH_RECEIVED_PART_ONE];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = EcgSampleDecoder.toInt24(bytes[i * 3 + 2],
                    bytes[i * 3 + 2 + 1], bytes[i * 3 + 2 + 2]);
        }
        return samples;
    }

    @Override
    public void writeBufferFlag(@NonNull SampleSink sampleSink, BleDevice bleDevice,
                                WriteCallback callback, boolean repeat) {
        // Subscribes to ECG packets. The handler's follow-up request for part one is what moves
        // curPart to PART_ONE once that write succeeds.
        BleManager.getInstance().notify(bleDevice, UuidUtil.fromShort(ECG_SUUID).toString(),
                UuidUtil.fromShort(ECG_CUUID).toString(), new EcgNotifyHandler(this,repeat,bleDevice,callback,sampleSink));
    }

    @Override
    public void failWriteWithBuffer(@NonNull SampleSink sampleSink, BleDevice bleDevice,
                                    WriteCallback callback) {
        BleManager.getInstance().notify(bleDevice,
                UuidUtil.fromShort(OFFLINE_SUUID).toString(),
                UuidUtil.fromShort(OFFLINE_CUUID).toString(),
                new EcgWriteHandler(this,bleDevice,callback,sampleSink));
    }

    /**
     * The write result is reported through a WriteFailureCallback built on callback.
     */
    final void requestOfflineCount(BleDevice bleDevice, WriteCallback callback) {
        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.pad(sequence, GET_OFFLINE_DATA_NUMBS), new WriteFailureCallback(callback));
    }

    @Override
    public void failReadData(BleDevice bleDevice, DataCallback callback) {
        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.pad(sequence, GET_OFFLINE_DATAS), new WrittenDataCallback(callback));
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
    public int getSampling() {
        return SAMPLE_RATE;
    }

    /**
     * Sent only as the follow-up of the ECG subscription; a successful write sets curPart to
     * PART_ONE in EcgCommandHandler.
     */
    final void requestEcgPartOne(BleDevice bleDevice, WriteCallback callback) {
        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.pad(sequence, GET_ECG_DATA_COMMOND_PART_ONE), new EcgCommandHandler(this, callback));
    }

    @Override
    public void failNotify(BleDevice bleDevice, NotifyCallback callback) {
        // Replaces the base failure with a battery subscription handled by BatteryNotifyCallback.
        BleManager.getInstance().notify(bleDevice, UuidUtil.fromShort(BATTERY_SUUID).toString(),
                UuidUtil.fromShort(BATTERY_CUUID).toString(), new BatteryNotifyCallback(this, callback));
    }

    @Override
    public void connect(BleDevice bleDevice) {
        QRSDetUtil.detect(160 * 1, 0, 1);
        QRSDetUtil.detect(200 * 1, 0, 1);
        QRSDetUtil.detect(320 * 1, 0, 1);
        // curPart is set before the write, so packets are already tagged part two if the request
        // succeeds. Only a failed write, through StartPartTwoHandler, moves it back to part one.
        curPart = PART_TWO;
        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.pad(sequence, GET_ECG_DATA_COMMOND_PART_TWO),new StartPartTwoHandler(this));
    }

    @Override
    public void writeString(BleDevice bleDevice, String command, WriteCallback callback) {

    }

    @Override
    public String getName() {
        return "";
    }

    public static final Parcelable.Creator<JalsaNorLTS> CREATOR = new ParcelCreator<>(JalsaNorLTS::new, JalsaNorLTS[]::new);

    /**
     * Reverses the base defaults: no connect support, but pairing is supported.
     */
    @Override
    public boolean supportsConnect() {
        return false;
    }

    @Override
    @DrawableRes
    public int getDeviceIcon() {
        return R.drawable.ic_device_jalsanor_3g;
    }

    @Override
    public boolean supportsPairing() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only curPart, time, converter, active and state go into the parcel, and the Parcel
        // constructor reads them in this order. sequence, the sample counters and peakCounter are
        // rebuilt fresh instead.
        dest.writeInt(this.curPart);
        dest.writeFloat(this.time);
        dest.writeParcelable(converter, flags);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
    }

    protected JalsaNorLTS(Parcel in) {
        this.sequence = 20;
        this.preOffsetPoint = 0;
        this.currentOffsetPoint = 0;
        this.curPart = in.readInt();
        this.time = in.readFloat();
        // Read with the IConverter class loader, so whichever converter class was written is
        // restored.
        converter = in.readParcelable(IConverter.class.getClassLoader());
        this.active = in.readByte() != 0;
        this.state = in.readInt();
        QRSDetUtil.detect(160 * 1, 0, 1);
        QRSDetUtil.detect(200 * 1, 0, 1);
        QRSDetUtil.detect(320 * 1, 0, 1);
        peakCounter = new HeartBeatCounter();
    }

    /**
     * ECG packets: to the converter as part one or two (curPart), the app, and in part one the
     * beat detection. Listening on, part one is asked for.
     */
    private static class EcgNotifyHandler extends NextStepNotifyCallback {
        private final JalsaNorLTS device;
        private final boolean repeat;
        private final SampleSink sink;

        EcgNotifyHandler(JalsaNorLTS device, boolean repeat, BleDevice bleDevice, WriteCallback callback, SampleSink sink) {
            super(callback, () -> device.requestEcgPartOne(bleDevice, callback));
            this.device = device;
            this.repeat = repeat;
            this.sink = sink;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // The part number travels in the numBits argument and repeat in the rle argument. The
            // converter sees the packet before the superclass does.
            device.converter.onData(sink, data, device.curPart, repeat);
            super.onCharacteristicChanged(data);
            // Only part-one packets reach beat detection. A packet shorter than 20 bytes decodes
            // to null and is skipped.
            if (device.curPart == PART_ONE) {
                device.processSamples(device.parseSamples(data));
            }
        }
    }

    /** Offline packets: to the converter (channel 3) and the app. Listening on, their count is asked for. */
    private static class EcgWriteHandler extends NextStepNotifyCallback {
        private final JalsaNorLTS device;
        private final SampleSink sink;

        EcgWriteHandler(JalsaNorLTS device, BleDevice bleDevice, WriteCallback callback, SampleSink sink) {
            super(callback, () -> device.requestOfflineCount(bleDevice, callback));
            this.device = device;
            this.sink = sink;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Offline packets go in as part three with rle false, whatever curPart holds.
            device.converter.onData(sink, data, PART_THREE, false);
            super.onCharacteristicChanged(data);
        }
    }

    /** Part one asked for: the packets from now on are part one. */
    private static class EcgCommandHandler extends WriteFailureCallback {
        private final JalsaNorLTS device;

        EcgCommandHandler(JalsaNorLTS device, WriteCallback callback) {
            super(callback);
            this.device = device;
        }

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            // Only success is overridden; a failed write is left to WriteFailureCallback.
            device.curPart = PART_ONE;
        }
    }

    /** Part two could not be asked for: the packets stay part one. */
    private static class StartPartTwoHandler extends BleWriteCallback {
        private final JalsaNorLTS device;

        StartPartTwoHandler(JalsaNorLTS device) {
            this.device = device;
        }

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
        }

        @Override
        public void onWriteFailure(BleException exception) {
            device.curPart = PART_ONE;
        }
    }
}
