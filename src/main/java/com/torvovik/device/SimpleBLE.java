/*
 * Implements the SimpleBLE model, a one-channel recorder at 200 samples per second. Writing the
 * buffer subscribes through BleManager to a notifying characteristic. Each frame then goes to the
 * converter with the wrapper's SampleSink, then to the forwarding callback, and is finally split
 * into 2-byte samples for beat detection, which reports heart rate to the listener. Only time, the
 * converter and the active flag are parcelled, so beat offsets and the counter start fresh after
 * restoring.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;
import com.torvovik.device.callback.ForwardNotifyCallback;

class SimpleBLE extends SimpleTorvovikDevice {

    public static final Creator<SimpleBLE> CREATOR = new ParcelCreator<>(SimpleBLE::new, SimpleBLE[]::new);
    float time;
    private final int SAMPLING = 200;
    private final int ADUNIT = 840;
    private final int PASSAGE_NUMBERS = 1;
    private final int ECG_SUUID = 0xffb1;
    private final int ECG_CUUID = 0xffb2;
    private final int PART_ONE = 1;
    private final int POINTS_EACH_RECEIVED = 10;
    /**
     * Sample counts for this instance: currentOffsetPoint counts every sample fed to
     * processSamples, and preOffsetPoint holds that count at the last detected beat, staying 0
     * until the first beat.
     */
    private int preOffsetPoint = 0;
    private int currentOffsetPoint = 0;
    HeartBeatCounter qrsDetector;

    /**
     * QRSDetUtil.detect is called with last argument 1 for three rates, 200 among them, before
     * processSamples calls it with last argument 0 for each sample.
     */
    SimpleBLE() {
        converter = new JalsaNorSTDFConverter();
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        qrsDetector = new HeartBeatCounter();
    }

    /**
     * Reads in the order writeToParcel writes: time, converter, then active as one byte; the same
     * three detect calls follow.
     */
    protected SimpleBLE(Parcel in) {
        time = in.readFloat();
        converter = in.readParcelable(IConverter.class.getClassLoader());
        active = in.readByte() != 0;
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(SAMPLING, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        qrsDetector = new HeartBeatCounter();
    }

    @Override
    @DrawableRes
    public int getDeviceIcon() {
        return R.drawable.ic_device_jalsanor_un;
    }

    @Override
    public void writeString(BleDevice bleDevice, String hex, WriteCallback b_) {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(time);
        parcel.writeParcelable(converter, i);
        parcel.writeByte((byte) (active ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSampling() {
        return SAMPLING;
    }

    @Override
    public int getAdUnit() {
        return ADUNIT;
    }

    @Override
    public int getPassageNumbers() {
        return PASSAGE_NUMBERS;
    }

    @Override
    public String getName() {
        return "SimpleBLE";
    }

    /**
     * Nothing is written here: the call registers an EcgNotifyCallback, and flag reaches the
     * converter as its last argument on every frame.
     */
    @Override
    public void writeBufferFlag(@NonNull SampleSink channel, BleDevice device, WriteCallback d_, boolean flag) {
        BleManager.getInstance().notify(device, UuidUtil.fromShort(ECG_SUUID).toString(), UuidUtil.fromShort(ECG_CUUID).toString(), new EcgNotifyCallback(this, flag, d_, channel));

    }


    /**
     * A nonzero detect result marks a beat at the current count. Example: beats at counts 50 and
     * 250 give getHeartRate(200, 50, 250). That value, cut to int, goes into qrsDetector, and the
     * listener hears qrsDetector.getHeartRate() rather than the single value. A null array is
     * ignored.
     */
    public void processSamples(int[] samples) {
        if (samples == null)
            return;
        int i;
        for (i = 0; i < samples.length; i++) {
            int result = QRSDetUtil.detect(200, samples[i], 0);
            currentOffsetPoint++;
            if (result == 0) {
                continue;
            }
            // The first detected beat only marks the start of an interval.
            if (preOffsetPoint != 0) {
                float realTime = QRSDetUtil.getHeartRate(SAMPLING, (float) preOffsetPoint, (float) currentOffsetPoint);
                qrsDetector.add((int) realTime);
                int heartRate = qrsDetector.getHeartRate();

                if (heartRateListener != null) {
                    heartRateListener.onHeartRate(heartRate);
                }
            }

            // Set after every beat, and then at least 1, so the first-beat case happens only once
            // per instance.
            preOffsetPoint = currentOffsetPoint;
        }
    }

    // Two bytes per sample.
    private int[] bytesToInts(byte[] buffer) {
        int[] result = new int[buffer.length / 2];
        for (int i = 0; i < buffer.length / 2; i++) {
            result[i] = EcgSampleDecoder.toInt(buffer[2 * i], buffer[2 * i + 1]);
        }
        return result;
    }

    /** Live ECG frames (2-byte samples): to the converter (mode 1), the app and the beat detection. */
    private static class EcgNotifyCallback extends ForwardNotifyCallback {
        private final SimpleBLE device;
        private final boolean keep;
        private final SampleSink sink;

        EcgNotifyCallback(SimpleBLE device, boolean keep, WriteCallback callback, SampleSink sink) {
            super(callback);
            this.device = device;
            this.keep = keep;
            this.sink = sink;
        }

        /**
         * Order: converter first, then the superclass handling of the raw bytes, then beat
         * detection on the decoded samples.
         */
        @Override
        public void onCharacteristicChanged(byte[] data) {
            device.converter.onData(sink, data, JalsaNorSTDF.MODE_REALTIME, keep);
            super.onCharacteristicChanged(data);
            device.processSamples(device.bytesToInts(data));
        }
    }
}
