/*
 * Drives a single-channel ECG recorder sampled at 200 Hz over BLE: each exchange is either a
 * 20-byte command written to one characteristic or a subscription to a notifying one, and each
 * step chains into the next through the nested callbacks at the end. Connecting first writes the
 * phone's clock to the device. Live recording subscribes to the ECG characteristic and then writes
 * the ECG request. Offline retrieval listens on the read characteristic, asks for the record
 * count, then subscribes to the ECG characteristic so frames reach the converter in offline mode.
 * Live frames also pass through detectBeats, which keeps sample counters across frames and reports
 * heart rate to the listener.
 */
package com.torvovik.device;

import android.bluetooth.BluetoothGatt;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.device.callback.ForwardNotifyCallback;
import com.torvovik.device.callback.NextStepNotifyCallback;
import com.torvovik.device.callback.NextStepWriteCallback;
import com.torvovik.device.callback.BatteryNotifyCallback;
import com.torvovik.device.callback.WrittenDataCallback;
import com.torvovik.device.callback.WriteFailureCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import java.util.Calendar;

import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.ResultCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;

class JalsaNorSTDF extends SimpleTorvovikDevice {

    /**
     * Samples per second. detectBeats passes the literal 200 to QRSDetUtil, and the converter adds
     * 0.05 s per offline frame, which is 10 samples at this rate; changing this constant alone
     * leaves both out of step.
     */
    static final int SAMPLING_RATE = 200;

    final private int ADUNIT = 840;

    final private int PASSAGE_NUMBERS = 1;

    /**
     * Short 16-bit UUIDs, expanded to full UUID strings by UuidUtil.fromShort at every call. Each
     * pair names a service and its characteristic: ECG notifications, command writes, read
     * notifications, and the standard Battery Service with its Battery Level characteristic.
     */
    final private int ECG_SUUID = 0xffb1;
    final private int ECG_CUUID = 0xffb2;
    final private int WRITE_SUUID = 0xfff0;
    final private int WRITE_CUUID = 0xfff1;
    final private int READ_SUUID = 0xffe0;
    final private int READ_CUUID = 0xffe1;
    final private int BATTERY_SUUID = 0x180f;
    final private int BATTERY_CUUID = 0x2a19;

    /**
     * Command payloads. Each is passed through EcgSampleDecoder.pad(20, …) before writing, except
     * SET_RTC_TIME_COMMOND, which failReadAtTime copies to the head of its own 20-byte frame ahead
     * of the time fields.
     */
    final private byte[] GET_ECG_DATA_COMMOND = new byte[]{};
    final private byte[] GET_OFFLINE_DATA_NUMBS = new byte[]{};
    final private byte[] GET_OFFLINE_DATAS = new byte[]{};
    final private byte[] GET_RTC_TIME_COMMOND = new byte[]{};
    final private byte[] SET_RTC_TIME_COMMOND = new byte[]{0x15, 0x15};

    final private int POINTS_EACH_RECEIVED = 10;


    /**
     * Mode codes that the callbacks pass to the converter's onData: 1 routes a frame to live
     * decoding, 2 to offline record assembly.
     */
    static final int MODE_REALTIME = 1;
    final static int MODE_OFFLINE = 2;
    final static int MODE_RTC = 3;

    private static boolean IsInit = false;
    private int count = 0;
    /**
     * Sample counters for detectBeats. currentOffsetPoint counts every sample fed since this
     * object was built; preOffsetPoint holds that count at the last beat, with 0 meaning none yet.
     * Neither is written to the Parcel, so an unparcelled device starts counting from 0.
     */
    private int preOffsetPoint = 0;
    private int currentOffsetPoint = 0;

    /**
     * Builds instances through the Parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<JalsaNorSTDF> CREATOR = new ParcelCreator<>(JalsaNorSTDF::new, JalsaNorSTDF[]::new);

    /**
     * Takes one value per measured beat from detectBeats and yields the rate reported to the
     * listener; it is rebuilt rather than parcelled.
     */
    HeartBeatCounter heartRateCalculator;

    float time;


    JalsaNorSTDF(){
        super();
        converter = new JalsaNorSTDFConverter();

        // Calls detect with a zero sample and third argument 1 at 160, 200 and 320, before any
        // sample reaches detectBeats, which always passes 200 and 0; the Parcel constructor
        // repeats these calls.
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
        return "";
    }

    @Override
    public int getSampling() {
        return SAMPLING_RATE;
    }

    @Override
    void connectWithGatt(final BleDevice bleDevice, BluetoothGatt gatt, int timeout, final ConnectCallback connectCallback) {
        // Connecting starts by writing the current clock to the device. ReadDataCallBack, a
        // ClockSetCallback, takes the write's outcome before the connection is reported, and the
        // timeout travels in its status parameter.
        failReadAtTime(bleDevice, System.currentTimeMillis(), new ReadDataCallBack(this, bleDevice, gatt, timeout, connectCallback));
    }

    @Override
    public void writeString(BleDevice bleDevice, String data, WriteCallback writeCallback) {
    }

    @Override
    public void writeBufferFlag(@NonNull final SampleSink sink, BleDevice bleDevice, WriteCallback writeCallback, final boolean isFlag) {
        // EcgNotifyCallback holds the step that writes the ECG request, so the request follows the
        // subscription. isFlag becomes the converter's morphology flag, which decides whether raw
        // frames are kept.
        BleManager.getInstance().notify(bleDevice,
                UuidUtil.fromShort(ECG_SUUID).toString(),
                UuidUtil.fromShort(ECG_CUUID).toString(), new EcgNotifyCallback(JalsaNorSTDF.this, isFlag, bleDevice, writeCallback, sink));
    }

    final void subscribeEcg(final @NonNull SampleSink sink, final BleDevice bleDevice, WriteCallback writeCallback) {
        // Same ECG characteristic as live recording, but EcgSubscribeCallback2 passes frames to
        // the converter in MODE_OFFLINE, so they are assembled into a record rather than decoded
        // as live samples.
        BleManager.getInstance().notify(bleDevice,
                UuidUtil.fromShort(ECG_SUUID).toString(),
                UuidUtil.fromShort(ECG_CUUID).toString(), new EcgSubscribeCallback2(JalsaNorSTDF.this, writeCallback, sink));
    }

    final void requestOfflineCount(@NonNull SampleSink sink, BleDevice bleDevice, WriteCallback writeCallback) {
        // OfflineCountCallback runs subscribeEcg as its next step, so the ECG subscription for
        // offline data is made only after this write.
        BleManager.getInstance().write(bleDevice,
                UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                EcgSampleDecoder.pad(20, GET_OFFLINE_DATA_NUMBS), new OfflineCountCallback(this, writeCallback, sink, bleDevice));
    }

    final void requestEcgData(BleDevice bleDevice, WriteCallback writeCallback) {
        // Last step of the live chain, run by EcgNotifyCallback after subscribing; the write's
        // outcome goes to writeCallback through WriteFailureCallback.
        BleManager.getInstance().write(bleDevice,
                UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                EcgSampleDecoder.pad(20, GET_ECG_DATA_COMMOND), new WriteFailureCallback(writeCallback));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor: time, converter, active as one byte, then
        // state.
        dest.writeFloat(time);
        dest.writeParcelable(converter, flags);
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeInt(state);
    }

    @Override
    public void failWriteWithBuffer(@NonNull SampleSink sink, BleDevice bleDevice, WriteCallback writeCallback) {
        // Offline retrieval begins here. ReadSignalCallback runs requestOfflineCount, whose
        // callback runs subscribeEcg, so the three requests always go out in that order with the
        // same sink and writeCallback.
        BleManager.getInstance().notify(bleDevice,
                UuidUtil.fromShort(READ_SUUID).toString(),
                UuidUtil.fromShort(READ_CUUID).toString(), new ReadSignalCallback(JalsaNorSTDF.this, sink, bleDevice, writeCallback));

    }

    @Override
    public void failReadData(BleDevice bleDevice, DataCallback readDataCallback) {
        //请求离线数据
        BleManager.getInstance().write(bleDevice,
                UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                EcgSampleDecoder.pad(20, GET_OFFLINE_DATAS), new WrittenDataCallback(readDataCallback));
    }

    @Override
    public void failResult(BleDevice bleDevice, ResultCallback resultCallback) {
        // ReadDataCallBack2 writes the RTC query through requestRtcTime once this subscription is
        // in place; resultCallback is handed to both steps.
        BleManager.getInstance().notify(bleDevice,
                UuidUtil.fromShort(READ_SUUID).toString(),
                UuidUtil.fromShort(READ_CUUID).toString(), new ReadDataCallBack2(this, bleDevice, resultCallback));
    }

    private void requestRtcTime(BleDevice bleDevice, ResultCallback callback) {
        // Reached only as ReadDataCallBack2's next step.
        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                EcgSampleDecoder.pad(20, GET_RTC_TIME_COMMOND),
                new WriteFailureCallback(callback));

    }

    @Override
    public void failReadAtTime(BleDevice bleDevice, long time, DataCallback readDataCallback) {
        // Uses the default time zone, so the device clock is set to local time; the converter's
        // parseTimestamp reads the same six fields back in the default zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Frame layout: command bytes at 0 and 1, then at 2 to 7 the year minus 2000, the month
        // made 1-based from Calendar's 0-based MONTH, the day, the 24-hour hour, the minute and
        // the second; bytes 8 to 19 stay zero.
        byte[] writeCode = new byte[20];
        System.arraycopy(SET_RTC_TIME_COMMOND, 0, writeCode, 0, SET_RTC_TIME_COMMOND.length);
        byte[] arr = {(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
        System.arraycopy(arr, 0, writeCode, SET_RTC_TIME_COMMOND.length, arr.length);

        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                writeCode, new WrittenDataCallback(readDataCallback));

    }

    @Override
    public void failNotify(BleDevice bleDevice, NotifyCallback notifyCallback) {
        //start notify
        BleManager.getInstance().notify(bleDevice,
                UuidUtil.fromShort(BATTERY_SUUID).toString(),
                UuidUtil.fromShort(BATTERY_CUUID).toString(), new BatteryNotifyCallback(this, notifyCallback));

    }

    /**
     * Byte that holds a bit when bits are numbered from the first byte's most significant bit. The
     * zero check returns the same 0 the division would. Example: bit 12 is in byte 1.
     */
    private static byte byteOffset(int bitOffset) {
        if (bitOffset == 0) return (byte) 0;
        return (byte) (bitOffset / 8);
    }

    /**
     * 偏移
     */
    public static byte bitOffset(int modBitoffset) {
        // unpackSamples shifts right by 7 minus this, so bit 12 gives 4 and a shift of 3, reading
        // bits from the top of each byte.
        return (byte) (modBitoffset % 8);
    }

    private int[] decodePackets(byte[] packets) {
        // Widens each byte to its unsigned value 0 to 255, so later shifts and additions don't
        // pick up sign bits.
        short[] sPackets = new short[packets.length];
        for (int i = 0; i < packets.length; i++) {
            sPackets[i] = (short) (packets[i] & 0xFF);
        }
        // A frame whose very first bit is set is rejected with null instead of being unpacked.
        short heaher = (short) ((sPackets[0] >> 7) & 0x01);
        if (heaher != 0) {
            return null;
        }
        return unpackSamples(sPackets);
    }

    /**
     * 第 4~15 位依次是 12 个样本的 bit12，之后每 3 个字节拼成 2 个样本
     */
    private int[] unpackSamples(short[] input) {
        final byte[] s = new byte[12];
        int si;
        // Bits 4 to 15, read from the top, are the low nibble of byte 0 and all of byte 1; each
        // lands in s as 0 or 1.
        for (int bitOffset = 4, i = 0; bitOffset <= 15; bitOffset++, i++) {
            si = (input[byteOffset(bitOffset)] >> (7 - bitOffset(bitOffset))) & 0x01;
            s[i] = (byte) si;
        }
        int[] output = new int[12];
        // Each pass consumes three bytes, two through the inner += 8 and one through the loop's
        // own, so offsets run 16, 40, 64, 88, 112, 136 and stop at 160. That is six passes over
        // bytes 2 to 19, giving twelve 13-bit samples; input shorter than 20 bytes makes the
        // indexing throw.
        for (int bitOffset = 16, i = 0; bitOffset <= 159; bitOffset += 8) {
            output[i] = input[byteOffset(bitOffset)];
            bitOffset += 8;
            // First sample of a pass: the whole byte is bits 0 to 7, the next byte's high nibble
            // bits 8 to 11, s[i] bit 12. Example: bytes 0x34, 0xA5, 0x12 with s values 1 and 0
            // give 0x1A34 = 6708 and 0x512 = 1298.
            output[i] += (((input[byteOffset(bitOffset)] >> 4) & 0x0F) << 8) | (s[i] << 12);
            ++i;

            // Second sample reuses the middle byte's low nibble as bits 8 to 11 and takes the
            // third byte whole as bits 0 to 7.
            output[i] = (input[byteOffset(bitOffset)] & 0x0F) << 8;
            bitOffset += 8;
            output[i] |= (s[i] << 12);
            output[i] += input[byteOffset(bitOffset)];
            ++i;
        }
        return output;
    }

    /**
     * Pairs consecutive bytes through EcgSampleDecoder.toInt. An odd trailing byte is dropped, so
     * a 20-byte live frame gives 10 samples and an empty frame an empty array.
     */
    private int[] bytesToSamples(byte[] bData) {
        int[] result = new int[bData.length / 2];
        for (int i = 0; i < bData.length / 2; i++) {
            result[i] = EcgSampleDecoder.toInt(bData[i * 2], bData[i * 2 + 1]);
        }

        return result;
    }

    /**
     * Reads in writeToParcel's order. The detector calls and a fresh HeartBeatCounter repeat the
     * no-argument constructor's setup, while the offset counters start again at 0.
     */
    protected JalsaNorSTDF(Parcel in) {
        time = in.readFloat();
        converter = in.readParcelable(IConverter.class.getClassLoader());
        active = in.readByte() != 0;

        state = in.readInt();
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        heartRateCalculator = new HeartBeatCounter();
    }

    /**
     * A nonzero detect result marks a beat at the current count. The first beat only records its
     * position, since there is no earlier one to measure from. Each later beat turns the two
     * positions into a value for heartRateCalculator and reports the updated rate when a listener
     * is set. Null input is ignored.
     */
    public void detectBeats(int[] data) {
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                int beat = QRSDetUtil.detect(200, data[i], 0);
                // Incremented before the beat check, so a beat on the very first sample is stored
                // as position 1, not 0, and is not mistaken for no previous beat.
                currentOffsetPoint++;
                if (beat != 0) {
                    if (preOffsetPoint != 0) {
                        // Result for the span from the last beat to this one at 200 Hz, truncated
                        // to int before it is added.
                        float interval = QRSDetUtil.getHeartRate(200, (float) preOffsetPoint, (float) currentOffsetPoint);

                        heartRateCalculator.add((int) interval);
                        int heartRate = heartRateCalculator.getHeartRate();
                        if (heartRateListener != null) {
                            heartRateListener.onHeartRate(heartRate);
                        }
                    }
                    // Set on every beat, including the first, so the next span is measured from
                    // here.
                    preOffsetPoint = currentOffsetPoint;
                }
            }
        }
    }

    // The BLE callbacks of this model, each handing the device's answer on to the app's callback.

    /** The clock set on connecting: then the connection is reported. */
    private static class ReadDataCallBack extends ClockSetCallback {
        ReadDataCallBack(JalsaNorSTDF device, BleDevice bleDevice, BluetoothGatt gatt, int status, ConnectCallback callback) {
            super(device, bleDevice, gatt, status, callback);
        }
    }

    /** Live ECG frames (10 samples of 2 bytes): to the converter (mode 1), the app and the beat detection. */
    private static class EcgNotifyCallback extends NextStepNotifyCallback {
        private final JalsaNorSTDF device;
        private final boolean keep;
        private final SampleSink sink;

        EcgNotifyCallback(JalsaNorSTDF device, boolean keep, BleDevice bleDevice, WriteCallback callback, SampleSink sink) {
            // The step run after subscribing sends the ECG request; the same callback serves the
            // subscription and that write.
            super(callback, () -> device.requestEcgData(bleDevice, callback));
            this.device = device;
            this.keep = keep;
            this.sink = sink;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Per frame: the converter runs first, keeping the raw frame when keep is true, then
            // the base class handles the frame, then the same bytes are decoded again here for
            // beat detection.
            device.converter.onData(sink, data, MODE_REALTIME, keep);
            super.onCharacteristicChanged(data);
            device.detectBeats(device.bytesToSamples(data));
        }
    }

    /** The offline record's frames on the ECG characteristic: to the converter (mode 2). */
    private static class EcgSubscribeCallback2 extends ForwardNotifyCallback {
        private final JalsaNorSTDF device;
        private final SampleSink sink;

        EcgSubscribeCallback2(JalsaNorSTDF device, WriteCallback callback, SampleSink sink) {
            super(callback);
            this.device = device;
            this.sink = sink;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // keep is always false here, so offline frames are never stored as raw chunks.
            device.converter.onData(sink, data, MODE_OFFLINE, false);
            super.onCharacteristicChanged(data);
        }
    }

    /** The read characteristic listened to: then the number of offline records is asked for. */
    private static class ReadSignalCallback extends NextStepNotifyCallback {
        ReadSignalCallback(JalsaNorSTDF device, SampleSink sink, BleDevice bleDevice, WriteCallback callback) {
            // Asks for the offline count once the read characteristic is being listened to.
            super(callback, () -> device.requestOfflineCount(sink, bleDevice, callback));
        }
    }

    /** The offline count asked for: then the ECG characteristic carries the offline record. */
    private static class OfflineCountCallback extends NextStepWriteCallback {
        OfflineCountCallback(JalsaNorSTDF device, WriteCallback callback, SampleSink sink, BleDevice bleDevice) {
            // Subscribes to the ECG characteristic for the offline frames after the count request.
            super(callback, () -> device.subscribeEcg(sink, bleDevice, callback));
        }
    }

    /** The read characteristic listened to for the stored result: then the device clock is asked for. */
    private static class ReadDataCallBack2 extends NextStepNotifyCallback {
        ReadDataCallBack2(JalsaNorSTDF device, BleDevice bleDevice, ResultCallback callback) {
            super(callback, () -> device.requestRtcTime(bleDevice, callback));
        }
    }
}
