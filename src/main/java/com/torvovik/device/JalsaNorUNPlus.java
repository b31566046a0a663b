/*
 * Drives a single-channel ECG recorder over BLE. A notify subscription on the ffb1/ffb2
 * characteristic passes each frame to processPacket and, for continuation frames, their 12
 * unpacked samples to processSamples for beat detection. Continuation frames are decoded into
 * 24-byte chunks and held in ecgCache, and gaps in their 3-bit sequence are filled with zero
 * chunks. A header frame then releases the cache to the sink and callback, padded or cut according
 * to its 8-bit batch number. reset clears this shared state at the start of each recording and
 * after every header. A separate path writes a command string to ffA1/ffA2 and then subscribes to
 * it.
 */
package com.torvovik.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.device.callback.ForwardNotifyCallback;
import com.torvovik.device.callback.NextStepWriteCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;

import java.util.Arrays;
import java.util.List;
import com.torvovik.blecore.callback.BleNotifyCallback;
import com.torvovik.blecore.exception.BleException;

class JalsaNorUNPlus extends SimpleTorvovikDevice {

    JalsaNorUNPlus() {
        converter = new JalsaNorUNPlusConverter();

        // Calls detect once for each of 160, 200 and 320 with a zero sample and last argument 1,
        // where processSamples passes 0; the parcel constructor repeats the same calls, so both
        // construction paths start detection alike.
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        rrCalculator = new HeartBeatCounter();
    }

    private final int SAMPLING = 320;
    private final int ADUNIT = 800;
    private final int PASSAGE_NUMBERS = 1;
    private final int ECG_SUUID = 0xffb1;
    private final int ECG_CUUID = 0xffb2;
    private final int ECG_SUUID_MD5 = 0xffA1;
    private final int ECG_CUUID_MD5 = 0xffA2;
    private final int PART_ONE = 1;
    private final int POINTS_EACH_RECEIVED = 12;

    /**
     * Header of the last start frame, as [byte0 & 0x7F, batch number]; null before the first
     * header of a recording, which makes that header release whatever was cached without padding.
     */
    int[] mBatCache;
    /**
     * Number of chunks in ecgCache; keys run 0..cacheCounter-1 without holes, which the release
     * loops rely on.
     */
    private int cacheCounter;
    /**
     * Sequence number of the last continuation frame, or -1 when none has been seen since the last
     * reset, so the first frame after a header is never counted as a gap.
     */
    private int mLastNum = -1;
    private SparseArray<byte[]> ecgCache = new SparseArray<>();
    private static boolean IsInit = false;
    byte[] placeholderEcg = null;
    /**
     * Sample positions for RR intervals: currentOffsetPoint counts every sample fed to detection,
     * and preOffsetPoint holds the position of the last beat, 0 until the first one; reset does
     * not clear them.
     */
    private int preOffsetPoint = 0;
    private int currentOffsetPoint = 0;
    HeartBeatCounter rrCalculator;
    float time;

    @Override
    public void writeBufferFlag(@NonNull SampleSink sink, final BleDevice result, final WriteCallback callback, final boolean hasNotify) {
        // Always uses PART_ONE, the channel key under which chunks are later added and read back.
        writeBufferWithOptions(sink, result, callback, hasNotify, PART_ONE);
    }

    @Override
    public void writeBufferWithOptions(@NonNull SampleSink sink, final BleDevice result, final WriteCallback callback,
                                       final boolean hasNotify, int type) {
        // Clears sequence and cache state left by a previous recording before subscribing, so old
        // chunks and batch numbers don't enter the first gap checks.
        this.reset();
        BleManager.getInstance().notify(
                result, UuidUtil.fromShort(ECG_SUUID).toString(), UuidUtil.fromShort(ECG_CUUID).toString(), new StartRecordCallback(this, hasNotify, callback, sink));
    }

    private void reset() {
        mBatCache = null;
        cacheCounter = 0;
        ecgCache.clear();
        mLastNum = -1;
    }


    /**
     * Builds and caches a square wave of alternating runs, 12 points at 100 and then 12 at 50;
     * e.g. 48 points give 0-11 = 100, 12-23 = 50, 24-35 = 100, 36-47 = 50. A later call returns
     * the cached array whatever pointCount it passes.
     */
    private byte[] getPlaceholderEcg(int pointCount) {
        if (placeholderEcg == null) {
            placeholderEcg = new byte[pointCount];
            for (int point = 0; point < pointCount; point++) {
                placeholderEcg[point] = (byte) ((point % (POINTS_EACH_RECEIVED * 2) < POINTS_EACH_RECEIVED) ? 100 : 50);
            }
        }
        return placeholderEcg;
    }

    private int[] parseHeader(short[] shortDataArray) {
        // Byte 0 without its start bit, and byte 1, the batch number 0..255 that processPacket
        // compares between consecutive headers.
        int[] headMsg = new int[]{shortDataArray[0] & 0x7F, shortDataArray[1]};
        return headMsg;
    }

    private byte[] processPacket(SampleSink sink, byte[] sampleArray, WriteCallback callback) {
        // Widens bytes to their unsigned values 0..255 so the shifts below don't carry the sign.
        short[] shortData = new short[sampleArray.length];
        for (int i = 0; i < sampleArray.length; i++) {
            shortData[i] = (short) (sampleArray[i] & 0xFF);
        }
        short startBit = (short) ((shortData[0] >> 7) & 0x01);// 1 start, 0 continue
        if (startBit == 0) {
            // Bits 6..4 of byte 0: a sequence number 0..7 that should rise by one per frame,
            // modulo 8.
            int num = (shortData[0] >> 4) & 0x07;
            boolean hasLost = false;
            int n = -1;
            if (mLastNum == -1) {
                mLastNum = num;
            } else {
                if (num != ((mLastNum + 1) % 8)) {
                    hasLost = true;
                    if (mLastNum > num) {//case:7->0.
                        // Wrapped gap, e.g. last 6 and now 1 gives 1 - 6 + 7 = 2 zero chunks, for
                        // the missing 7 and 0.
                        n = num - mLastNum + 7;
                    } else {
                        // No wrap, e.g. last 2 and now 5 gives n = 2 zero chunks; a repeated
                        // number gives n = -1, so nothing is inserted.
                        n = num - mLastNum - 1;
                    }
                }
                mLastNum = num;
            }

            // The frame becomes a 24-byte chunk of 12 two-byte samples and replaces sampleArray,
            // so the returned value is the decoded chunk, not the raw frame.
            int[] singleData = unpackSamples(shortData);
            sampleArray = intsToBytes(singleData);
            if (hasLost) {
                for (int i = 0; i < n; i++) {
                    // Each missing frame gets a zero chunk of the same length, so later samples
                    // keep their positions.
                    ecgCache.put(cacheCounter, newZeroBytes(sampleArray.length));
                    cacheCounter++;
                }
            }
            ecgCache.put(cacheCounter, sampleArray);
            cacheCounter++;
            return sampleArray;
        } else if (startBit == 1) {
            byte[] ecgData = null;
            int batchNum = 0;
            int[] tHeadMessage = parseHeader(shortData);
            // The batch number did not follow the previous header's by one (mod 256), so the
            // released length follows the actual step instead of the usual 48 chunks.
            if (mBatCache != null && tHeadMessage[1] != ((mBatCache[1] + 1) % 256)) {
                int bagCount = 0;
                if (tHeadMessage[1] < mBatCache[1]) {
                    // Batch numbers wrap after 255, e.g. previous 250 and now 3 gives 3 + 256 -
                    // 250 = 9.
                    bagCount = tHeadMessage[1] + 256 - mBatCache[1];
                } else {
                    bagCount = tHeadMessage[1] - mBatCache[1];
                }
                // Each batch step stands for 48 chunks, e.g. a step of 9 expects 432.
                int backupCount = bagCount * 48;

                if (backupCount == cacheCounter) {
                    for (int i = 0; i < cacheCounter; i++) {
                        sink.addData(ecgCache.get(i), PART_ONE);
                        callback.onData(ecgCache.get(i));
                    }
                } else {
                    // If the cache is shorter than expected, zero chunks fill the rest; if it is
                    // longer, only the first backupCount chunks are released and reset drops the
                    // others.
                    for (int i = 0; i < backupCount; i++) {
                        if (i < cacheCounter) {
                            sink.addData(ecgCache.get(i), PART_ONE);
                            callback.onData(ecgCache.get(i));
                        } else {
                            ecgData = newZeroBytes(POINTS_EACH_RECEIVED * 2);
                            sink.addData(ecgData, PART_ONE);
                            callback.onData(ecgData);
                        }
                    }
                }
            } else {
                // First header of a recording: everything cached so far is released as is; after
                // that, a consecutive header releases exactly 48 chunks, zero-padded or cut.
                if (mBatCache == null) {
                    batchNum = cacheCounter;
                } else {
                    batchNum = 48;
                }
                for (int i = 0; i < batchNum; i++) {
                    if (i < cacheCounter) {
                        sink.addData(ecgCache.get(i), PART_ONE);
                        callback.onData(ecgCache.get(i));
                    } else {
                        ecgData = newZeroBytes(POINTS_EACH_RECEIVED * 2);
                        sink.addData(ecgData, PART_ONE);
                        callback.onData(ecgData);
                    }
                }
            }
            // reset sets mBatCache to null, so the new header must be stored after it; mLastNum
            // also goes back to -1.
            reset();
            mBatCache = tHeadMessage;

            return null;
        }
        return null;
    }

    // Unpacks a continuation packet into samples; start packets yield null.
    private int[] unpackPacket(byte[] packet) {
        short[] shortData = new short[packet.length];
        for (int i = 0; i < packet.length; i++) {
            shortData[i] = (short) (packet[i] & 0xFF);
        }
        if (((shortData[0] >> 7) & 0x01) != 0) {
            return null;
        }
        return unpackSamples(shortData);
    }

    private byte[] newZeroBytes(int size) {
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) 0);
        return bytes;
    }

    /**
     * Passes the command bytes through EcgSampleDecoder.pad with 0x10 and writes them to the ffA2
     * characteristic of service ffA1; on success, SendCommandCallback reports onWritten and
     * subscribes to the same characteristic through fetchRecord.
     */
    public void sendCommand(final BleDevice result, final String command, final WriteCallback callback) {
        BleManager.getInstance().write(result, UuidUtil.fromShort(ECG_SUUID_MD5).toString(),
                UuidUtil.fromShort(ECG_CUUID_MD5).toString(),
                EcgSampleDecoder.pad(0x10, command.getBytes()), new SendCommandCallback(this, result, callback));
    }

    @Override
    public void writeString(final BleDevice result, final String value, final WriteCallback callback) {
        // Null or empty strings send nothing and report nothing; otherwise value needs at least 24
        // characters, since characters 8..23 (16 of them) are sent.
        if (!TextUtils.isEmpty(value)) {
            sendCommand(result, value.substring(8, 24), callback);
        }
    }

    @Override
    public byte[] encodeBuffer(SampleSink buffer) {
        if(buffer == null){
            return null;
        }
        // The joined array is stored with setBuffer, so later calls return it without rebuilding.
        if (buffer.getBuffer() == null) {
            List<byte[]> data = buffer.getChunks().get(PART_ONE);
            if(data == null){
                return null;
            }
            // Each chunk gets a 24-byte slot, e.g. 3 chunks give 72 bytes with chunk i at offset
            // 24 * i; chunks made by processPacket are all exactly 24 bytes.
            byte[] firstChannelEcg = new byte[data.size() * POINTS_EACH_RECEIVED * 2];
            for (int i = 0; i < data.size(); i++) {
                byte[] oneEcgArray = data.get(i);
                System.arraycopy(oneEcgArray, 0, firstChannelEcg, i * POINTS_EACH_RECEIVED * 2, oneEcgArray.length);
            }
            buffer.setBuffer(firstChannelEcg);
        }
        return buffer.getBuffer();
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
        return "JalsaNor UN+";
    }


    /**
     * Bits are numbered from the most significant bit of byte 0: bit n lies in byte n / 8 (the n
     * == 0 branch gives the same 0) at offset n % 8, which unpackSamples turns into a right shift
     * of 7 - offset.
     */
    private static byte byteIndex(int n) {
        if (n == 0) {
            return (byte) 0;
        } else {
            return (byte) (n / 8);
        }
    }

    public static byte bitOffset(int n) {
        return (byte) (n % 8);
    }

    private int[] unpackSamples(short[] shortData) {
        // Header bits 4..15, the low nibble of byte 0 and all of byte 1, give bit 12 of the 12
        // samples, in order.
        byte[] byteData = new byte[POINTS_EACH_RECEIVED];
        int counter = 0;
        for (int n = 4; n <= 15; n++) {
            byteData[counter] = (byte) ((shortData[byteIndex(n)] >> (7 - bitOffset(n))) & 1);
            counter++;
        }
        counter = 0;
        int[] singleData = new int[POINTS_EACH_RECEIVED];
        // Six groups of 3 bytes, bytes 2..4 up to 17..19, each carry two samples: the first and
        // third bytes give the low bytes, and the middle byte's high and low nibbles give bits
        // 8..11. E.g. 0x34, 0xA5, 0x12 with header bits 1 and 0 give 0x1A34 and 0x0512, so values
        // stay within 0..8191.
        for (int n = 16; n <= 159; n = n + 8 * 3) {
            short tempaHnibble = shortData[byteIndex(n)];
            byte tempbHnibble = (byte) (((shortData[byteIndex(n + 8)] ) >> 4) & 0x0F);
            byte tempbLnibble = (byte) ((shortData[byteIndex(n + 8)]) & 0x0F);
            short tempcHnibble = shortData[byteIndex(n + 16)];
            singleData[counter] = tempaHnibble | ((tempbHnibble << 8) | (byteData[counter] << 12));
            counter++;
            singleData[counter] = tempcHnibble | ((tempbLnibble << 8) | (byteData[counter] << 12));
            counter++;
        }
        return singleData;
    }

    /**
     * Forwards every notification of the ffA1/ffA2 characteristic to callback through
     * ForwardNotifyCallback.
     */
    public void fetchRecord(final BleDevice result, final WriteCallback callback) {
        BleManager.getInstance().notify(result, UuidUtil.fromShort(ECG_SUUID_MD5).toString(),
                UuidUtil.fromShort(ECG_CUUID_MD5).toString(), new ForwardNotifyCallback(callback));
    }

    /**
     * Decodes byte pairs with EcgSampleDecoder.toInt; an odd trailing byte is ignored.
     */
    private int[] bytesToInts(byte[] msByte) {
        int[] data = new int[msByte.length / 2];
        for (int i = 0; i < msByte.length / 2; i++) {
            data[i] = EcgSampleDecoder.toInt(msByte[2 * i], msByte[2 * i + 1]);
        }
        return data;
    }

    private byte[] intsToBytes(int[] msBuffer) {
        byte[] sampleArray = new byte[msBuffer.length * 2];
        for (int i = 0; i < msBuffer.length; i++) {
            // Low byte first, then bits 8..15; unpacked samples fit, being at most 8191.
            sampleArray[2 * i] = (byte) (msBuffer[i] & 0xFF);
            sampleArray[2 * i + 1] = (byte) ((msBuffer[i] >> 8) & 0xFF);
        }
        return sampleArray;
    }

    @Override
    @DrawableRes
    public int getDeviceIcon() {
        return R.drawable.ic_device_jalsanor_un;
    }

    @Override
    public void failNotify(BleDevice bleDevice, NotifyCallback callback) {


        // The failure arrives 500 ms later on the main thread, not inside this call.
        Handler mHandler = new Handler(Looper.getMainLooper());

        mHandler.postDelayed(new ConnectedCallback(this, callback), 500);
    }

    public void processSamples(int[] data) {
        if (data != null) {
            for (int i = 0; i < data.length; ++i) {
                // currentOffsetPoint counts samples across all frames and recordings, so intervals
                // may span frame boundaries.
                int ret = QRSDetUtil.detect(SAMPLING, data[i], 0);
                currentOffsetPoint++;
                if (ret != 0) {//有心搏
                    if (preOffsetPoint != 0) {//确保第一个心搏点不算
                        // Interval from the previous beat position to this one at 320 Hz, e.g.
                        // positions 320 and 576 are 256 samples apart; the float result is
                        // truncated to int before it is added.
                        float RrOffset = QRSDetUtil.getHeartRate(SAMPLING, (float) preOffsetPoint, (float) currentOffsetPoint);
                        rrCalculator.add((int) RrOffset);
                        // The rate is read after each added interval and passed to
                        // heartRateListener when one is set.
                        int heartRate = rrCalculator.getHeartRate();
                        if (heartRateListener != null) {
                            heartRateListener.onHeartRate(heartRate);
                        }
                    }
                    preOffsetPoint = currentOffsetPoint;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only converter, active and state are written, in the order the Parcel constructor reads
        // them back; cache and beat state start fresh in the restored object.
        dest.writeParcelable(converter, flags);
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeInt(state);
    }

    protected JalsaNorUNPlus(Parcel in) {
        converter = in.readParcelable(IConverter.class.getClassLoader());
        active = in.readByte() != 0;
        state = in.readInt();
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(320, 0, 1);
        rrCalculator = new HeartBeatCounter();
    }

    public static final Parcelable.Creator<JalsaNorUNPlus> CREATOR = new Parcelable.Creator<JalsaNorUNPlus>() {
        @Override
        public JalsaNorUNPlus createFromParcel(Parcel source) {
            return new JalsaNorUNPlus(source);
        }

        @Override
        public JalsaNorUNPlus[] newArray(int size) {
            return new JalsaNorUNPlus[size];
        }
    };

    /**
     * ECG frames: cached and released in blocks at each header frame (processPacket) to the
     * converter and the app, and their samples to the beat detection.
     */
    private static class StartRecordCallback extends BleNotifyCallback {
        private final JalsaNorUNPlus device;
        private final WriteCallback callback;
        private final SampleSink sink;

        StartRecordCallback(JalsaNorUNPlus device, boolean hasNotify, WriteCallback callback, SampleSink sink) {
            this.device = device;
            // Chunks released by processPacket go to this wrapper, built from the device's
            // converter, the sink and hasNotify.
            this.callback = new ConverterCallback(device.converter, sink, hasNotify, callback);
            this.sink = sink;
        }

        @Override
        public void onNotifySuccess() {
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            callback.onFailure(exception);
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // processPacket releases cached chunks only on header frames, while unpackPacket
            // passes continuation samples to beat detection at once; header frames give null,
            // which processSamples skips.
            device.processPacket(sink, data, callback);
            device.processSamples(device.unpackPacket(data));
        }
    }

    /** The code written: then the device's answer is listened for. */
    private static class SendCommandCallback extends NextStepWriteCallback {
        SendCommandCallback(JalsaNorUNPlus device, BleDevice bleDevice, WriteCallback callback) {
            super(callback, () -> {
                // onWritten is reported before the subscription for the answer is requested.
                callback.onWritten();
                device.fetchRecord(bleDevice, callback);
            });
        }
    }

    /** The fail callback: this model has no status notifications. */
    private static class ConnectedCallback implements Runnable {
        private final NotifyCallback callback;

        ConnectedCallback(JalsaNorUNPlus device, NotifyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onFailure(new BleException("this device not support this method"));
        }
    }
}
