/*
 * Streams single-channel ECG from a BLE device. Each notification on the ECG characteristic is
 * either a sample frame (top bit of byte 0 clear) that packs 12 samples, or a header frame. Sample
 * frames are cached, with zero-filled entries for skipped 3-bit counters. Each header frame
 * flushes the cache to the sample sink and a ConverterCallback, then resets it. The same
 * notification is also decoded again and fed to the native QRS detector, whose beat intervals pass
 * through a HeartBeatCounter to heartRateListener. Other methods write setting commands, subscribe
 * to setting and temperature notifications, and parcel the converter, active flag and state.
 */
package com.torvovik.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;

import com.torvovik.blecore.callback.BleNotifyCallback;
import com.torvovik.blecore.callback.BleWriteCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import java.util.Arrays;
import java.util.Map;

public class JalsaNorX3 extends SimpleTorvovikDevice {

    /**
     * Sample rate passed to QRSDetUtil in every detect and getHeartRate call, and reported by
     * getSampling.
     */
    private final int SAMPLING = 320;
    private final int ADUNIT = 800;
    private final int PASSAGE_NUMBERS = 1;

    //ecg
    private final int ECG_SUUID = 0x0000FFB1;
    /**
     * These are short 16-bit ids; each BLE call expands them to full UUID strings with
     * UuidUtil.fromShort.
     */
    private final int ECG_CUUID = 0x0000FFB2;

    //temperature
    private final int TEMPERATURE_SUUID = 0x0000FFA1;
    private final int TEMPERATURE_CUUID = 0x0000FFA2;

    //setting
    private final int SETTING_SUUID = 0x0000FFC1;
    private final int SETTING_CUUID = 0x0000FFC2;

    /**
     * Index into the array from parseHeader, so it selects byte 1 of a header frame.
     */
    private final int PART_ONE = 0x0001;
    /**
     * buildCommand builds frames only for the wifi and server codes; the uuid code and any other
     * value yield null.
     */
    private final int command_setting_uuid = 0x0001;
    private final int command_setting_wifi = 0x0003;
    private final int command_setting_server = 0x0005;
    private final int command_setting_get_config = 0x0007;

    /**
     * Samples per sample frame. At two bytes each a cached entry is 24 bytes, and one header step
     * accounts for 4 × 12 = 48 entries.
     */
    private final int POINTS_EACH_RECEIVED = 12;

    /**
     * Counter of the last sample frame, or -1 when none has been seen since the last reset, which
     * skips the loss check for the next frame.
     */
    private int mLastNum = -1;
    /**
     * Keys run 0..cacheCounter-1 with no holes, since each put uses cacheCounter and then
     * increments it, so cacheCounter is the entry count.
     */
    private SparseArray<byte[]> ecgCache = new SparseArray<>();
    private int cacheCounter;
    /**
     * Params of the previous header frame; null only before the first header, because handleFrame
     * reassigns it right after resetCache clears it.
     */
    int[] mBatCache;
    float time;

    private static final int PARAMS_LENGTH = 16;

    //点阵数据包最小长度(最后一个采样位于第159位)
    private static final int SAMPLE_FRAME_LENGTH = 20;
    //参数数据包最小长度
    private static final int HEADER_FRAME_LENGTH = 2;

    //数据包头
    private final byte[] PACKAGE_HEADER = new byte[]{(byte) 0xA0, (byte) 0xA1};
    private HeartBeatCounter qrsDetCache;
    /**
     * Sample position of the last detected beat, where 0 means no beat yet; positions start at 1
     * because currentOffsetPoint is incremented before the check.
     */
    private int preOffsetPoint = 0;
    /**
     * Count of samples fed to the detector since construction; nothing resets it.
     */
    private int currentOffsetPoint = 0;

    /**
     * Calls detect with last argument 1 for 160, 200 and SAMPLING before any sample is fed; the
     * Parcel constructor repeats the same calls.
     */
    JalsaNorX3() {
        super();
        converter = new JalsaNorX3Converter();
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(SAMPLING, 0, 1);
        qrsDetCache = new HeartBeatCounter();
    }

    @Override
    public String getName() {
        return "JalsaNor X3";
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
    public int getDeviceIcon() {
        return R.drawable.ic_device_jalsanor_x3;
    }

    /**
     * 位序号转字节序号
     */
    private static byte divideByEight(int key) {
        // Maps a bit offset to its byte, e.g. 159 gives 19; the zero branch gives the same result
        // as 0 / 8.
        return (byte) ((key == 0) ? 0 : key / 8);
    }

    /**
     * 点阵8位->12位
     */
    private int[] unpackSamples(short buffer[]) {
        // Bits 4 to 15, read most significant first, are bits 3..0 of byte 0 and all of byte 1;
        // flag[k] becomes bit 12 of sample k.
        byte flag[] = new byte[12];
        int iTemp = 0;
        int iPacket = 16;
        for (int j = 4; j <= 15; j++) {
            flag[iTemp++] = (byte) ((buffer[divideByEight(j)] >> (7 - modulo8(j))) & 0x1);
        }

        int data[] = new int[12];

        iTemp = 0;
        // Six passes over 3-byte groups starting at byte 2 (bit offsets 16, 40, ..., 136, the last
        // ending at byte 19) yield 12 samples. The first byte of a group is the first sample's low
        // byte, and the middle byte's high nibble holds its bits 8 to 11. The low nibble holds the
        // second sample's bits 8 to 11, and the third byte is the second sample's low byte.
        while (iPacket <= 159) {
            int ecg1 = buffer[divideByEight(iPacket)];
            iPacket += 8;
            int ecg1h = (buffer[divideByEight(iPacket)] >> 4) & 0xF;
            int ecg1l = buffer[divideByEight(iPacket)] & 0xF;
            // The index is evaluated with iTemp++ before the right side, so iTemp - 1 is the slot
            // being written. Example: bytes 34 5A 78 with flags 1 and 0 give 0x1534 and 0x0A78.
            data[iTemp++] = ecg1 | (ecg1h << 8) | (flag[iTemp - 1] << 12);
            iPacket += 8;
            int ecg2 = buffer[divideByEight(iPacket)];
            data[iTemp++] = ecg2 | (ecg1l << 8) | (flag[iTemp - 1] << 12);
            iPacket += 8;
        }

        return data;
    }

    /**
     * x%8
     */
    public static byte modulo8(int pair) {
        // Bit position within its byte; unpackSamples shifts by 7 minus this to read bits most
        // significant first.
        return (byte) (pair % 8);
    }

    @Override
    public void failWrite(BleDevice bleDevice, WriteCallback callback) {
        // Subscribes to the setting characteristic; success, failure and incoming values are all
        // ignored here.
        BleManager.getInstance().notify(bleDevice, UuidUtil.fromShort(SETTING_SUUID).toString(),
                UuidUtil.fromShort(SETTING_CUUID).toString(), new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                    }
                });
    }

    @Override
    public void failReadWithIndex(BleDevice bleDevice, int commandCounter, DataCallback callback) {
        // Writes the frame built from PACKAGE_HEADER and commandCounter with no payload to the
        // setting characteristic; write results are ignored.
        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(SETTING_SUUID).toString(),
                UuidUtil.fromShort(SETTING_CUUID).toString(),
                buildPackage(commandCounter), new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                    }
                });
    }

    private byte[] buildPackage(int serialNum) {
        return buildFrame(PACKAGE_HEADER, serialNum, null);
    }

    private int[] decodeFrame(byte[] frame) {
        // Needs 20 bytes because the last packed sample ends at byte 19; short frames and header
        // frames yield null so detectPeaks skips them.
        if (frame == null || frame.length < SAMPLE_FRAME_LENGTH) {
            return null;
        }
        // Bytes are widened as unsigned so the shifts and ORs in unpackSamples carry no sign bits.
        short[] buf = new short[frame.length];
        for (int i = 0; i < frame.length; i++) {
            buf[i] = (short) (frame[i] & 0xff);
        }

        if (((buf[0] >> 7) & 0x1) == 0) {
            return unpackSamples(buf);
        } else {
            return null;
        }
    }

    /**
     * Feeds samples one at a time. When detect returns nonzero after an earlier beat, the rate
     * from the two beat positions is added to qrsDetCache and its current rate goes to
     * heartRateListener; the first beat only records its position.
     */
    public void detectPeaks(int[] results) {
        if (results != null) {
            for (int i = 0; i < results.length; i++) {
                int flag = QRSDetUtil.detect(SAMPLING, results[i], 0);
                currentOffsetPoint++;
                if (flag != 0) {
                    if (preOffsetPoint != 0) {
                        float val = QRSDetUtil.getHeartRate(SAMPLING,
                                (float) preOffsetPoint, (float) currentOffsetPoint);
                        qrsDetCache.add((int) val);
                        int bpm = qrsDetCache.getHeartRate();
                        if (heartRateListener != null) {
                            heartRateListener.onHeartRate(bpm);
                        }
                    }
                    preOffsetPoint = currentOffsetPoint;
                }
            }
        }
    }

    /**
     * Reads converter, active and state in the order writeToParcel writes them. Caches, counters
     * and beat offsets start fresh, and the detector is primed as in the no-arg constructor.
     */
    protected JalsaNorX3(Parcel in) {
        converter = in.readParcelable(IConverter.class.getClassLoader());
        active = in.readByte() != 0;
        state = in.readInt();
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(SAMPLING, 0, 1);
        qrsDetCache = new HeartBeatCounter();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeParcelable(converter, flags);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<JalsaNorX3> CREATOR = new Parcelable.Creator<JalsaNorX3>() {
        @Override
        public JalsaNorX3 createFromParcel(Parcel source) {
            return new JalsaNorX3(source);
        }

        @Override
        public JalsaNorX3[] newArray(int size) {
            return new JalsaNorX3[size];
        }
    };

    /*
        处理缓存数据
     */
    private byte[] handleFrame(SampleSink sampleSink, byte[] buf, WriteCallback writeCallback) {
        // Empty or null input returns null without touching the cache.
        if (buf == null || buf.length == 0) {
            return null;
        }
        short[] data = new short[buf.length];
        for (int i = 0; i < buf.length; i++) {
            data[i] = (short) (buf[i] & 0xff);
        }
        // Top bit of byte 0 selects a sample frame (0) or a header frame (1).
        int packageType = (data[0] >> 7) & 0x1;
        byte[] pointsBytes = null;
        if (packageType == 0) {
            if (data.length < SAMPLE_FRAME_LENGTH) {
                return null;
            }
            // 3-bit counter that wraps at 8. Example: last 6, now 1 gives 1 - 6 + 7 = 2 zero
            // entries. Last 2, now 5 gives 2 zero entries.
            int packageCounter = (data[0] >> 4) & 0x7;
            int different = 1;
            boolean lossed = false;
            // A counter equal to last + 1 mod 8 is in sequence. A repeated counter gives different
            // = -1, so no filler is added and the frame is still cached.
            if (mLastNum != -1 && packageCounter != ((mLastNum + 1) % 8)) {
                if (mLastNum <= packageCounter) {
                    different = packageCounter - mLastNum - 1;
                } else {
                    different = packageCounter - mLastNum + 7;
                }
                lossed = true;
            }
            mLastNum = packageCounter;
            // The 24-byte little-endian form of the 12 samples is both cached and returned.
            int[] points = unpackSamples(data);
            pointsBytes = intsToBytes(points);

            // Filler entries go before the received frame so cache keys keep arrival order.
            if (lossed) {
                for (int i = 0; i < different; i++) {
                    byte[] cache = zeroBytes(pointsBytes.length);
                    ecgCache.put(cacheCounter, cache);
                    cacheCounter++;
                }
            }
            ecgCache.put(cacheCounter, pointsBytes);
            cacheCounter++;
        } else if (packageType == 1) {
            if (data.length < HEADER_FRAME_LENGTH) {
                return null;
            }
            int[] params = parseHeader(data);
            int total = 0;
            // In sequence, byte 1 grows by one modulo 256 from the previous header's byte 1.
            if (mBatCache != null && params[PART_ONE] != ((mBatCache[PART_ONE] + 1) % 256)) {
                int variance;
                if (params[PART_ONE] < mBatCache[PART_ONE]) {
                    // Wraps through 0xff. Example: previous 250, now 3 gives 3 + 256 - 250 = 9.
                    variance = params[PART_ONE] + 0x100 - mBatCache[PART_ONE];
                } else {
                    variance = params[PART_ONE] - mBatCache[PART_ONE];
                }
                // Each step of byte 1 stands for 48 entries, e.g. a jump of 9 expects 432.
                int gaps = variance * POINTS_EACH_RECEIVED * 4;
                // When the cache holds exactly that many entries they are flushed as they are.
                // Otherwise the first gaps entries are sent, zero entries pad any shortfall, and
                // cached entries past gaps are dropped by resetCache. A repeated byte 1 gives gaps
                // 0 and sends nothing.
                if (gaps == cacheCounter) {
                    for (int i = 0; i < cacheCounter; i++) {
                        sampleSink.addData(ecgCache.get(i), PASSAGE_NUMBERS);
                        writeCallback.onData(ecgCache.get(i));
                    }
                } else {
                    for (int i = 0; i < gaps; i++) {
                        if (i < cacheCounter) {
                            sampleSink.addData(ecgCache.get(i), PASSAGE_NUMBERS);
                            writeCallback.onData(ecgCache.get(i));
                        } else {
                            byte[] cache = zeroBytes(POINTS_EACH_RECEIVED * 2);
                            sampleSink.addData(cache, PASSAGE_NUMBERS);
                            writeCallback.onData(cache);
                        }
                    }
                }
            } else {
                // After a previous header, the in-sequence case sends exactly 48 entries, padding
                // or truncating the cache; the first header flushes whatever is cached.
                if (mBatCache != null) {
                    total = POINTS_EACH_RECEIVED * 4;
                } else {
                    total = cacheCounter;
                }

                for (int i = 0; i < total; i++) {
                    if (i < cacheCounter) {

                        sampleSink.addData(ecgCache.get(i), PASSAGE_NUMBERS);
                        writeCallback.onData(ecgCache.get(i));
                    } else {
                        byte[] cache = zeroBytes(POINTS_EACH_RECEIVED * 2);
                        sampleSink.addData(cache, PASSAGE_NUMBERS);
                        writeCallback.onData(cache);
                    }
                }
            }
            // resetCache nulls mBatCache, so the new params must be stored after it; resetting
            // mLastNum also makes the next sample frame skip the loss check.
            resetCache();
            mBatCache = params;
        }

        // Null for header frames; for sample frames, the bytes just cached.
        return pointsBytes;
    }

    private void resetCache() {
        mBatCache = null;
        cacheCounter = 0;
        ecgCache.clear();
        mLastNum = -1;
    }

    /**
     * 写ecg
     *
     * @param sampleSink
     * @param bleDevice
     * @param writeCallback
     */
    @Override
    public void writeBufferFlag(@NonNull final SampleSink sampleSink,
                                final BleDevice bleDevice, final WriteCallback writeCallback, boolean filter) {

        writeBufferWithOptions(sampleSink, bleDevice, writeCallback, filter, 0xb);
    }

    @Override
    public void writeBufferWithOptions(@NonNull SampleSink sampleSink, BleDevice bleDevice, WriteCallback writeCallback, boolean filter, int options) {
        // handleFrame sends each flushed entry to this wrapper rather than to writeCallback
        // directly.
        WriteCallback toConverter = new ConverterCallback(converter, sampleSink, filter, writeCallback);
        BleManager.getInstance().notify(bleDevice, UuidUtil.fromShort(ECG_SUUID).toString(),
                UuidUtil.fromShort(ECG_CUUID).toString(), new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // handleFrame buffers or flushes, then decodeFrame unpacks the same bytes
                        // again, so peaks are detected on arrival, before any flush, and zero
                        // filler never reaches the detector.
                        handleFrame(sampleSink, data, toConverter);
                        int[] res = decodeFrame(data);
                        if (res != null) {
                            detectPeaks(res);
                        }
                    }
                });
    }

    /**
     * Little-endian 16-bit pairs with the low byte first; 12 samples give 24 bytes, and samples of
     * at most 13 bits fit.
     */
    private byte[] intsToBytes(int[] ints) {
        byte[] bytes = new byte[ints.length * 2];
        for (int i = 0; i < ints.length; i++) {
            bytes[i * 2] = (byte) (ints[i] & 0xff);
            bytes[i * 2 + 1] = (byte) ((ints[i] >> 8) & 0xff);
        }
        return bytes;
    }

    private int[] parseHeader(short[] data) {
        // Low 7 bits of byte 0, since its top bit is the frame type; byte 1 is the value compared
        // across headers.
        int serialNo = data[0] & 0x7f;
        int parts = data[1];
        return new int[]{serialNo, parts};
    }


    @Override
    public void failReadWithParams(BleDevice bleDevice, Map<String, String> params, DataCallback callback) {
        // Uses the wifi command, so params needs wifiUser and wifiPwd.
        failReadWithParamsIndex(bleDevice, params, command_setting_wifi, callback);
    }

    @Override
    public void failReadWithParamsIndex(BleDevice bleDevice, Map<String, String> params, int index, DataCallback callback) {
        // The payload comes from buildCommand, which is null for the uuid code and unknown
        // indexes; write results are ignored.
        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(SETTING_SUUID).toString(),
                UuidUtil.fromShort(SETTING_CUUID).toString(),
                buildCommand(index, params), new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {

                    }
                });
    }

    @Override
    public void failWriteSimple(BleDevice bleDevice, final WriteCallback writeCallback) {
        // Temperature notifications are passed to writeCallback as raw bytes.
        BleManager.getInstance().notify(bleDevice, UuidUtil.fromShort(TEMPERATURE_SUUID).toString(),
                UuidUtil.fromShort(TEMPERATURE_CUUID).toString(), new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        writeCallback.onData(data);
                    }
                });
    }

    private byte[] buildCommand(int index, Map<String, String> params) {
        // For wifi and server the map must hold these keys, since the builders call getBytes on
        // the values.
        switch (index) {
            case command_setting_uuid:
                return null;
            case command_setting_wifi:
                return buildWifiCommand(params.get("wifiUser"), params.get("wifiPwd"));
            case command_setting_server:
                return buildServerCommand(params.get("server"));
        }
        return null;
    }

    private byte[] buildWifiCommand(String ssid, String pwd) {
        // Each field is padded by EcgSampleDecoder.pad to PARAMS_LENGTH. The payload is 32 bytes,
        // with the SSID from offset 0 and the password from offset 16.
        byte[] ssidByte = EcgSampleDecoder.pad(PARAMS_LENGTH, ssid.getBytes());
        byte[] pwdByte = EcgSampleDecoder.pad(PARAMS_LENGTH, pwd.getBytes());

        byte[] params = Arrays.copyOf(ssidByte, PARAMS_LENGTH * 2);
        System.arraycopy(pwdByte, 0, params, PARAMS_LENGTH, pwdByte.length);

        return buildFrame(PACKAGE_HEADER, command_setting_wifi, params);
    }

    private byte[] buildServerCommand(String server) {
        // Server bytes are sent unpadded, so the payload length follows the string.
        return buildFrame(PACKAGE_HEADER, command_setting_server, server.getBytes());
    }

    @Override
    public void failNotify(BleDevice bleDevice, final NotifyCallback successCallback) {

        // Posts to the main looper from any calling thread; after 500 ms the callback gets one
        // 24-byte zero frame, with no BLE traffic.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] data = zeroBytes(POINTS_EACH_RECEIVED * 2);
                successCallback.onData(data);
            }
        }, 500);
    }

    /**
     * Used for 24-byte filler frames, or for the length of the frame just unpacked.
     */
    private byte[] zeroBytes(int length) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) 0);
        return bytes;
    }

}
