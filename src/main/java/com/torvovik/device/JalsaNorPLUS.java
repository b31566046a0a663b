/*
 * Drives a device that downloads a recording in two parts over one BLE notification
 * characteristic. writeBufferFlag subscribes to the ECG characteristic, and the part-one request
 * is attached as the notify callback's next step; curPart switches to part one only when that
 * request is written successfully. connect instead sets curPart to 2 and asks for part two,
 * falling back to part one if that write fails. Every notification goes to the shared converter
 * tagged with curPart, and while curPart is part one its samples also feed the QRS detector, whose
 * beat offsets produce heart rates for the listener.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.device.callback.WriteFailureCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.device.callback.NextStepNotifyCallback;
import com.torvovik.device.listener.HeartRateListener;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;
import com.torvovik.blecore.callback.BleWriteCallback;
import com.torvovik.blecore.exception.BleException;

class JalsaNorPLUS extends SimpleTorvovikDevice {
    static final int PART_ONE = 1;
    static final int PART_TWO = 2;
    public static final Parcelable.Creator<JalsaNorPLUS> CREATOR = new ParcelCreator<>(JalsaNorPLUS::new, JalsaNorPLUS[]::new);
    private static boolean IsInit = false;
    protected final int pointsPerPacket = 6;
    private final int SAMPLING = 160;
    private final int PASSAGE_NUMBERS = 3;
    private final int ADUNIT = 9333;
    /**
     * 16-bit short UUIDs, expanded by UuidUtil.fromShort into full service and characteristic
     * UUIDs.
     */
    private final int ECG_SUUID = 65457;
    private final int ECG_CUUID = 65458;
    private final int WRITE_SUUID = 65520;
    private final int WRITE_CUUID = 65521;
    /**
     * Request commands, padded to 20 bytes by EcgSampleDecoder.pad before being written.
     */
    private final byte[] GET_ECG_DATA_COMMOND_PART_ONE = new byte[]{};
    private final byte[] GET_ECG_DATA_COMMOND_PART_TWO = new byte[]{};
    private final int POINTS_EACH_RECEIVED_PART_ONE = 3;
    /**
     * Point index of the last detected beat; 0 means no beat has been seen yet.
     */
    private int preOffsetPoint = 0;
    /**
     * Running count of points fed to the detector since this object was created or restored.
     */
    private int currentOffsetPoint = 0;
    HeartBeatCounter heartBeatCounter;
    /**
     * Channel passed to the converter with each notification: 1 for part one, 2 for part two.
     */
    int curPart;
    float time;

    JalsaNorPLUS() {
        converter = new JalsaNorPLUSConverter();
        // Initialise the QRS detectors.
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        heartBeatCounter = new HeartBeatCounter();
    }

    /**
     * Takes the first 3-byte value of each of the three 6-byte groups after the 2 serial bytes,
     * i.e. offsets 2, 8 and 14. It reads the raw notification, so the packet must hold at least 17
     * bytes.
     */
    private int[] decodeSamples(byte[] bytes) {
        int[] samples = new int[POINTS_EACH_RECEIVED_PART_ONE];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = EcgSampleDecoder.toInt24(bytes[i * 6 + 2], bytes[i * 6 + 3], bytes[i * 6 + 4]);
        }
        return samples;
    }

    /**
     * curPart changes only in the write-success callback, so packets that arrive before it keep
     * their previous tag.
     */
    final void requestPartOne(BleDevice device, WriteCallback callback) {
        BleManager.getInstance()
                .write(device, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(),
                        EcgSampleDecoder.pad(20, GET_ECG_DATA_COMMOND_PART_ONE),
                        new JalsaNorPLUSPartOneCallback(this, callback));
    }

    @Override
    @DrawableRes
    public int getDeviceIcon() {
        return R.drawable.ic_device_jalsanor_3g;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.curPart);
        dest.writeFloat(this.time);
        dest.writeParcelable(this.converter, flags);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
    }

    private void parsePacket(byte[] bytes) {
        byte[] tripletData = new byte[18];
        System.arraycopy(bytes, 2, tripletData, 0, tripletData.length);
        for (int i = 0; i < 3; i++) {
            byte[] ecg = new byte[3];
            byte[] resp = new byte[3];
            ecg[0] = tripletData[i * 6];
            ecg[1] = tripletData[i * 6 + 1];
            ecg[2] = tripletData[i * 6 + 2];
            resp[0] = tripletData[i * 6 + 3];
            resp[1] = tripletData[i * 6 + 4];
            resp[2] = tripletData[i * 6 + 5];
        }
        decodeChannels(tripletData);
    }

    @Override
    public void writeBufferFlag(@NonNull SampleSink sink, BleDevice device, WriteCallback callback, boolean enabled) {
        BleManager.getInstance()
                .notify(device, UuidUtil.fromShort(ECG_SUUID).toString(), UuidUtil.fromShort(ECG_CUUID).toString(),
                        new JalsaNorPLUSNotifyCallback(this, enabled, device, callback, sink));
    }

    /**
     * Reads three 6-byte groups from an 18-byte payload, each group being a 24-bit ECG value
     * followed by a 24-bit respiration value.
     */
    public void decodeChannels(byte[] bytes) {
        int[] ecg = new int[3];
        int[] resp = new int[3];
        for (int i = 0; i < 3; i++) {
            ecg[i] = EcgSampleDecoder.toInt24(bytes[i * 6], bytes[i * 6 + 1], bytes[i * 6 + 2]);
            resp[i] = EcgSampleDecoder.toInt24(bytes[i * 6 + 3], bytes[i * 6 + 4], bytes[i * 6 + 5]);
        }
    }

    @Override
    public void connect(BleDevice device) {
        // Set before the write so the first notifications are routed as part two; the failure
        // callback moves it back to part one.
        curPart = 2;
        BleManager.getInstance()
                .write(device, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(),
                        EcgSampleDecoder.pad(20, GET_ECG_DATA_COMMOND_PART_TWO),
                        new JalsaNorPLUSPartTwoCallback(this));
    }

    /**
     * Feeds each sample to the 160 Hz detector and counts points. When a beat is detected and an
     * earlier beat is on record, the span from the previous beat's offset to this one goes to
     * getHeartRate; the result is added to heartBeatCounter, and its rate is sent to the listener.
     * Example: beats at points 160 and 320 call getHeartRate(160, 160, 320).
     */
    public void detectHeartRate(int[] samples) {
        if (samples != null) {
            for (int i = 0; i < samples.length; i++) {
                int detected = QRSDetUtil.detect(160, samples[i], 0);
                currentOffsetPoint++;
                if (detected != 0) {
                    int preOffsetPoint = this.preOffsetPoint;
                    // The interval needs a previous beat.
                    if (preOffsetPoint != 0) {
                        float interval = QRSDetUtil.getHeartRate(160, preOffsetPoint, currentOffsetPoint);
                        heartBeatCounter.add((int) interval);
                        int heartRate = heartBeatCounter.getHeartRate();
                        HeartRateListener listener = this.heartRateListener;
                        if (listener != null) {
                            listener.onHeartRate(heartRate);
                        }
                    }
                    // Recorded for every beat, the first included, so the next beat has a start
                    // point.
                    this.preOffsetPoint = currentOffsetPoint;
                }
            }
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them, then sets up the detectors and a
     * fresh counter, as the no-argument constructor does.
     */
    protected JalsaNorPLUS(Parcel in) {
        this.curPart = in.readInt();
        this.time = in.readFloat();
        this.converter = in.readParcelable(IConverter.class.getClassLoader());
        this.active = in.readByte() != 0;
        this.state = in.readInt();
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        heartBeatCounter = new HeartBeatCounter();
    }

    @Override
    public void writeString(BleDevice device, String command, WriteCallback callback) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getName() {
        return "JalsaNor PLUS";
    }

    @Override
    public int getPassageNumbers() {
        return PASSAGE_NUMBERS;
    }

    @Override
    public int getSampling() {
        return SAMPLING;
    }

    @Override
    public boolean supportsPairing() {
        return true;
    }

    @Override
    public boolean supportsConnect() {
        return false;
    }

    @Override
    public int getAdUnit() {
        return ADUNIT;
    }

    /**
     * Packets: to the converter as part one or two (curPart), the app, and in part one the beat
     * detection. Listening on, part one is asked for.
     */
    private static class JalsaNorPLUSNotifyCallback extends NextStepNotifyCallback {
        private final JalsaNorPLUS device;
        private final boolean enabled;
        private final SampleSink sink;

        JalsaNorPLUSNotifyCallback(JalsaNorPLUS device, boolean enabled, BleDevice bleDevice, WriteCallback callback, SampleSink sink) {
            // The lambda is the part-one request that NextStepNotifyCallback runs as its next
            // step.
            super(callback, () -> device.requestPartOne(bleDevice, callback));
            this.device = device;
            this.enabled = enabled;
            this.sink = sink;
        }

        /**
         * curPart is read per packet, so a part switch takes effect from the next notification.
         * The converter sees each packet before the superclass handler does, and enabled is passed
         * in the converter's firstSample position.
         */
        @Override
        public void onCharacteristicChanged(byte[] data) {
            device.converter.onData(sink, data, device.curPart, enabled);
            super.onCharacteristicChanged(data);
            if (device.curPart == PART_ONE) {
                device.detectHeartRate(device.decodeSamples(data));
            }
        }
    }

    /** Part one asked for: the packets from now on are part one. */
    private static class JalsaNorPLUSPartOneCallback extends WriteFailureCallback {
        private final JalsaNorPLUS device;

        JalsaNorPLUSPartOneCallback(JalsaNorPLUS device, WriteCallback callback) {
            super(callback);
            this.device = device;
        }

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            device.curPart = PART_ONE;
        }
    }

    /** Part two could not be asked for: the packets stay part one. */
    private static class JalsaNorPLUSPartTwoCallback extends BleWriteCallback {
        private final JalsaNorPLUS device;

        JalsaNorPLUSPartTwoCallback(JalsaNorPLUS device) {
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
