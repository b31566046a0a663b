/*
 * Drives a 12-channel ECG device over Bluetooth LE. Commands are framed with the A0 A1 header and
 * an XOR checksum, then written to the write characteristic. Replies on the read characteristic go
 * through dispatch to the CommandCallback that failCommand stored in mCallback, so failCommand
 * must run before those replies can reach it. ECG notifications are reassembled, unpacked from
 * 12-bit pairs into 12 channels (four of them computed), and handed to the converter, the app and
 * the beat detector. The detector keeps sample offsets between calls.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.device.callback.ForwardNotifyCallback;
import com.torvovik.device.callback.WrittenDataCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import com.torvovik.device.callback.CommandCallback;
import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.BleManager;
import com.torvovik.blecore.exception.BleException;
import com.jalsanor.R;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import com.torvovik.blecore.callback.BleNotifyCallback;

public class JalsanorEightL extends SimpleTorvovikDevice {
    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<JalsanorEightL> CREATOR = new ParcelCreator<>(JalsanorEightL::new, JalsanorEightL[]::new);
    public static final int set_parameter_command = 1;
    public static final int get_parameter_command = 3;
    public static final int get_Version_command = 4;
    /**
     * The command codes below go into the command byte of a frame built by buildFrame;
     * set_parameter_command is the one buildTimeFrame uses.
     */
    public static final int start_Command = 6;
    public static final int stop_command = 13;
    /**
     * Returned by getSampling and also passed as the rate to every QRSDetUtil call in detectBeats.
     */
    private final int SAMPLING = 64;
    private final int ADUNIT = 102;
    private final int PASSAGE_NUMBERS = 12;
    /**
     * Overwritten with byte 7 of each frame that decodeFrames accepts.
     */
    private byte PARSE_TYPE = 0;
    /**
     * Commands are written to the FFA1/FFA2 pair, replies are subscribed on FFB1/FFB2, and samples
     * on FFC1/FFC2.
     */
    private final int WRITE_SUUID = 0xFFA1;
    private final int WRITE_CUUID = 0xFFA2;
    private final int READ_SUUID = 0xFFB1;
    private final int READ_CUUID = 0xFFB2;
    private final int ECG_SUUID = 0xFFC1;
    private final int ECG_CUUID = 0xFFC2;
    private final byte[] PACKAGE_HEADER = new byte[]{(byte) 0xA0, (byte) 0xA1};
    /**
     * Being empty, this makes the header match loop in assemblePacket run zero times, and it adds
     * nothing to the lengths computed from it.
     */
    private final byte[] ECG_HEADER = new byte[]{};
    private final int POINTS_EACH_RECEIVED = 1;
    private int ecgOtherLen = ECG_HEADER.length + 2 + 1 + 1 + 1;
    private final int OFFSET_YEAR = 2000;
    float time = 0;
    /**
     * ecgBuf, currentEcgPackLength and packOffset carry reassembly state from one notification to
     * the next within assemblePacket.
     */
    private byte[] ecgBuf;
    /**
     * Both offsets count samples seen by detectBeats since construction; a preOffsetPoint of 0
     * means no beat has been found yet.
     */
    private int preOffsetPoint = 0;
    private int currentOffsetPoint = 0;
    private int currentEcgPackLength = 0;
    private int packOffset = 0;
    /**
     * Set only by failCommand and read by every handler that dispatch calls; while it is null,
     * replies are parsed and dropped.
     */
    private CommandCallback mCallback;
    private HeartBeatCounter qrsDetCache;

    public JalsanorEightL() {
        super();
        converter = new JalsaNorEightLConverter();
        // The native detector is called at three rates with a last argument of 1 before any sample
        // arrives; detectBeats later calls it with 64 and 0.
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(64, 0, 1);
        qrsDetCache = new HeartBeatCounter();
    }

    protected JalsanorEightL(Parcel in) {
        // Only converter, active and state travel through the parcel; reassembly buffers and beat
        // offsets start from their defaults.
        this.converter = in.readParcelable(IConverter.class.getClassLoader());
        this.active = in.readByte() != 0;
        this.state = in.readInt();
        QRSDetUtil.detect(160, 0, 1);
        QRSDetUtil.detect(200, 0, 1);
        QRSDetUtil.detect(64, 0, 1);
        qrsDetCache = new HeartBeatCounter();
    }

    /**
     * 解析经蓝牙传送过来的心电数据包
     * 0xa0,0xa1,count,type,length(2bytes),data,checksum
     */
    final int[][] decodeFrames(final byte[] data) {
        // Frames under 8 bytes are rejected because the length comes from bytes 4 and 5, the type
        // from byte 7, and samples start at byte 8.
        if (data == null || data.length < 8) {
            return null;
        }
        final int dataLength = EcgSampleDecoder.toInt(data[4], data[5]);
        PARSE_TYPE = data[7];
        // The length minus 2 becomes the size of the sample array; any type other than 0x04 yields
        // null, so callers must handle null.
        return decodeByType(data, dataLength - 2, 8, data[7]);
    }

    @Override
    public String getName() {
        return "JalsaNor 8L";
    }

    @Override
    public int getSampling() {
        return SAMPLING;
    }

    @Override
    public boolean supportsConnect() {
        return false;
    }

    /**
     * Lays out header, length byte, command byte, data and checksum. With the 2-byte header and no
     * data this gives 5 bytes.
     */
    @Override
    protected byte[] buildFrame(byte[] packageHeader, int command, byte[] data) {
        int dataLength = 0;
        if (data != null) {
            dataLength = data.length;
        }

        // The length byte counts the data plus the command byte.
        int length = dataLength + 1; //length, info

        byte[] bytes = new byte[packageHeader.length
                + 1 + length + 1]; // 1 for checkSum

        int offset = 0;
        System.arraycopy(packageHeader, 0, bytes, offset, packageHeader.length);
        offset += packageHeader.length;

        // Only the low 8 bits are kept, so a length above 255 wraps.
        bytes[offset++] = (byte) (length & 0xFF);
        bytes[offset++] = (byte) (command & 0xFF);

        if (data != null) {

            System.arraycopy(data, 0, bytes, offset, data.length);
            offset += data.length;
        }

        // XOR runs over every byte but the last, which is still zero here. For command 6 with no
        // data: A0^A1 = 01, ^01 = 00, ^06 = 06.
        int checkSum = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            checkSum ^= bytes[i];
        }

        // offset now equals bytes.length - 1, the slot reserved for the checksum.
        bytes[offset] = (byte) (checkSum & 0xFF);

        return bytes;
    }

    private boolean hasPackageHeader(byte[] command) {
        return command != null && command.length >= PACKAGE_HEADER.length
                && command[0] == PACKAGE_HEADER[0] && command[1] == PACKAGE_HEADER[1];
    }

    /**
     * Builds a data-less frame; for example, start_Command gives A0 A1 01 06 06.
     */
    public byte[] buildCommand(final int CC) {
        return buildFrame(PACKAGE_HEADER, CC, null);
    }


    /**
     * Stores the callback before subscribing, so replies arriving through CommandNotifyCallback
     * find it in mCallback.
     */
    @Override
    public void failCommand(BleDevice device, final CommandCallback callback) {

        this.mCallback = callback;

        BleManager.getInstance().notify(
            device,
            UuidUtil.fromShort(READ_SUUID).toString(),
            UuidUtil.fromShort(READ_CUUID).toString(),
            new CommandNotifyCallback(this, callback));
    }

    /**
     * Calendar months start at 0, hence month - 1; the time zone is the default one from
     * Calendar.getInstance.
     */
    public static long toMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    /**
     * Byte 4 of an ack frame is passed to onAck as the code being acknowledged.
     */
    private void handleCommand(final byte[] command, int count) {
        if (command.length < 5) {
            return;
        }
        byte CC = command[4];
        if (mCallback != null) {
            mCallback.onAck(CC);
        }
    }


    /**
     * Matches a header followed by type byte 7, the same type dispatch routes to handleCommand.
     */
    private boolean isAck(byte[] command) {
        return command != null && command.length >= 4
                && command[0] == PACKAGE_HEADER[0]
                && command[1] == PACKAGE_HEADER[1]
                && 7 == command[3];
    }

    /**
     * Six single-byte fields are read from bytes 4 to 9; when byte 9 is not 1, only the first of
     * them is passed on and the rest are sent as zeros with false.
     */
    private void handleInfo(final byte[] command, int count) {

        if (command.length < 10) {
            return;
        }
        int bleNameLen = command[4] & 0xFF;
        int softVersionLen = command[5] & 0xFF;
        int hardVersionLen = command[6] & 0xFF;
        int secSamplingPoints = command[7] & 0xFF;
        int secBatteryCapacity = command[8] & 0xFF;
        int bDevSn = command[9] & 0xFF;

        if (mCallback != null) {

            if (bDevSn == 1) {
                mCallback.onInfo(
                    true, secBatteryCapacity, secSamplingPoints, hardVersionLen, softVersionLen, bleNameLen
                );
            } else {
                mCallback.onInfo(
                    false, 0, 0, 0, 0, bleNameLen);
            }
        }
    }


    /**
     * Emits bits from most to least significant, so 0x05 gives "00000101" and -1 gives "11111111".
     */
    public static String bitsToString(byte num) {
        StringBuilder builder = new StringBuilder();
        for (int i = 7; i >= 0; i--) {
            byte bit = (byte) ((num >> i) & 1);
            builder.append(bit);
        }
        return builder.toString();
    }


    /**
     * pIndex is used directly as the command byte of a data-less frame; the write result goes to
     * the DataCallback through WrittenDataCallback.
     */
    @Override
    public void failReadIndexed(BleDevice device, int pIndex, final DataCallback callback) {
        BleManager.getInstance().write(device, UuidUtil.fromShort(WRITE_SUUID).toString(),
            UuidUtil.fromShort(WRITE_CUUID).toString(), buildCommand(pIndex), new WrittenDataCallback(callback));
    }

    @Override
    public void failReadWithIndex(BleDevice device, int command, final DataCallback callback) {
        BleManager.getInstance().write(device, UuidUtil.fromShort(WRITE_SUUID).toString(),
            UuidUtil.fromShort(WRITE_CUUID).toString(), buildCommand(command), new WrittenDataCallback(callback));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes converter, active flag and state in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.converter, flags);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeInt(this.state);
    }

    /**
     * Subscribes to the ECG characteristic; every later notification on it runs through
     * EcgNotifyCallback with this sink and flag.
     */
    @Override
    public void writeBufferFlag(@NonNull SampleSink bufferFlag, BleDevice bleDevice, final WriteCallback writeCallback, boolean includeStatuses) {

        BleManager.getInstance().notify(
            bleDevice, UuidUtil.fromShort(ECG_SUUID).toString(),
            UuidUtil.fromShort(ECG_CUUID).toString(),
            new EcgNotifyCallback(this, writeCallback, bufferFlag, includeStatuses));
    }

    /**
     * The start index argument is not consulted; decodeSamples starts at byte 8 itself.
     */
    private int[][] decodeByType(byte[] data, int dataLength, int i, int dataType) {
        switch (dataType) {

            case 0x04:
                return decodeSamples(data, dataLength);
            case 0x01:
            case 0x02:
            case 0x03:
                break;
        }

        return null;
    }

    /**
     * The low nibble becomes the battery warning and the high nibble the status; for example, 0x21
     * gives warning 1 and status 2.
     */
    private void handleStatus(final byte[] command, int count) {

        if (command.length < 5) {
            return;
        }
        int lowBatteryWarning = command[4] & 0xF;
        int DeviceStatus = (command[4] & 0xF0) >> 4;

        if (mCallback != null) {
            mCallback.onStatus(lowBatteryWarning, DeviceStatus);
        }
    }

    /**
     * Each 3-byte group holds two 12-bit values: the first byte takes the high nibble of the
     * middle byte, and the third byte takes its low nibble.
     */
    private int[][] decodeSamples(byte[] buffer, int len) {
        if (len < 0) {
            return null;
        }
        int samplesPerChannel = len / 3;
        int[] multiByteResult = new int[len];

        int valueIndex = 0;
        int extraIndex;

        // every 3 bytes hold two 12-bit samples; each group of 12 values gets 4 derived leads
        for (int i = 8; i + 2 < buffer.length; i += 3) {
            // Every fourth group (i = 8, 20, 32, ...) also gets the four computed values. Each 12
            // input bytes therefore give 6 + 2 + 2 + 2 = 12 outputs, one row for reshape.
            extraIndex = ((i - 8) % 12 == 0) ? 1 : 0;

            // Stops before writing past the len-sized array; any slots left unfilled stay 0.
            if (valueIndex + (extraIndex != 0 ? 6 : 2) > multiByteResult.length) {
                break;
            }

            int RA = EcgSampleDecoder.toInt(buffer[i], (byte) ((buffer[i + 1] >> 4) & 0x0F));
            int LA = EcgSampleDecoder.toInt(buffer[i + 2], (byte) ((buffer[i + 1]) & 0x0F));

            multiByteResult[valueIndex++] = RA;
            multiByteResult[valueIndex++] = LA;

            if (extraIndex != 0) {
                int[] values = computeValues(RA, LA);
                System.arraycopy(values, 0, multiByteResult, valueIndex, values.length);
                valueIndex += values.length;
            }
        }

        // The row order is two measured values, four computed ones, then three more pairs; channel
        // index follows position within the row.
        return reshape(PASSAGE_NUMBERS, multiByteResult, true);
    }

    /**
     * Row count is array.length / 12, so trailing values that do not make a full row are dropped.
     * For example, 30 values give 2 rows and the last 6 are lost.
     */
    private int[][] reshape(final int channels, int[] array, boolean isByColumns) {
        // values come in groups of 12, one value per channel
        int rows = array.length / 12;
        int[][] arrayOfArrays = new int[channels][rows];
        // Value i goes to channel i % 12 and row i / 12, turning the interleaved stream into
        // per-channel arrays.
        for (int i = 0, row = 0, column = 0; i < rows * 12; i++) {
            if (i != 0 && i % 12 == 0) {
                row++;
                column = 0;
            }
            arrayOfArrays[column++][row] = array[i];
        }

        return arrayOfArrays;
    }

    /**
     * Feeds samples one at a time; offsets persist across calls, so a beat interval may span two
     * notifications.
     */
    public void detectBeats(int... data) {
        int newHeartRate;
        if (data != null && data.length > 0) {

            for (int i = 0; i < data.length; i++) {
                // A non-zero return marks a detected beat at the current sample offset.
                int slope = QRSDetUtil.detect(SAMPLING, data[i], 0);
                currentOffsetPoint++;
                if (slope != 0) {
                    // The first beat only records its offset. Later beats turn the gap since the
                    // previous one into a rate, which goes into the HeartBeatCounter; the
                    // counter's rate is then reported.
                    if (preOffsetPoint != 0) {
                        float delta = QRSDetUtil.getHeartRate(SAMPLING, (float) preOffsetPoint, (float) currentOffsetPoint);
                        qrsDetCache.add((int) delta);
                        newHeartRate = qrsDetCache.getHeartRate();
                        if (heartRateListener != null) {
                            heartRateListener.onHeartRate(newHeartRate);
                        }
                    }
                    // If beats fall at offsets 64 and 128, the next rate is computed from 64 and
                    // 128, and 128 becomes the new previous offset.
                    preOffsetPoint = currentOffsetPoint;
                }
            }
        }
    }

    /**
     * Reads 2-byte words from byte 8 up to ecgDataLen. Results land in slots 0, 2, 4 and onward,
     * and the odd slots stay 0.
     */
    private int[] decodeWords(byte[] buffer, int ecgDataLen) {
        int[] singlePrecisionResult = new int[ecgDataLen];
        int offset = 8;
        int valueIndex = 0;
        while (offset < ecgDataLen) {
            singlePrecisionResult[valueIndex] = EcgSampleDecoder.toInt(
                buffer[offset], buffer[offset + 1]
            );
            offset += 2;
            valueIndex += 2;
        }
        return singlePrecisionResult;
    }

    /**
     * Copies the signed bytes 8 to ecgDataLen - 1 into the start of the array. With ecgDataLen 12
     * that gives 4 values followed by zeros; ecgDataLen must not exceed buffer.length.
     */
    private int[] readSamples(byte[] buffer, int ecgDataLen) {

        int offset = 8;
        int[] oneBufferResult = new int[ecgDataLen];
        int valueIndex = 0;

        for (int i = offset; i < ecgDataLen; i++) {
            oneBufferResult[valueIndex++] = buffer[i];
        }

        return oneBufferResult;

    }

    private int[] expandSamples(byte[] buffer, int decodedLen) {

        // The output is sized at three values per two input bytes.
        int expandedLen = (decodedLen / 2) * 3;
        int[] result = new int[expandedLen];

        int offset = 8;
        int valueIndex = 0;

        for (int i = offset; i < decodedLen; ) {
            result[valueIndex] = (buffer[i]);

            if (i % 9 == 0) {
                int[] values = computeValues(result[valueIndex - 1], result[valueIndex]);
                System.arraycopy(values, 0, result, valueIndex, values.length);
                valueIndex += values.length;
            }

            i++;
            valueIndex++;
        }

        return result;
    }

    /**
     * Notifications shorter than 6 bytes are ignored because the length is read from bytes 4 and
     * 5.
     */
    private byte[] assemblePacket(byte[] partial) {

        if (partial == null || partial.length < Math.max(ECG_HEADER.length, 6)) {
            return null;
        }

        // With an empty header the flag stays true, so every notification restarts reassembly with
        // a fresh buffer.
        boolean isEcgHeader = true;
        int i = 0;

        for (byte b : ECG_HEADER) {
            if (partial[i] != b) {
                isEcgHeader = false;
                break;
            }
            i++;
        }

        if (isEcgHeader) {
            int length = EcgSampleDecoder.toInt(partial[4], partial[5]);
            // The expected size is the length field plus 3. A length of 20 gives 23, so a 23-byte
            // notification completes at once and a 20-byte one returns null.
            currentEcgPackLength = ECG_HEADER.length + 2 + length + 1;
            ecgBuf = new byte[currentEcgPackLength];
            packOffset = 0;
        }

        // The piece is copied only if it fits; a complete buffer is returned, and a partial one
        // yields null.
        if (currentEcgPackLength >= packOffset + partial.length) {
            System.arraycopy(partial, 0, ecgBuf, packOffset, partial.length);
            packOffset += partial.length;
            if (currentEcgPackLength == packOffset) {
                return ecgBuf;
            } else {
                return null;
            }
        } else {
            // A piece longer than the expected size is not copied, and ecgBuf is returned as it
            // stands.
            return ecgBuf;
        }
    }

    private static final int PART_ONE = 0x01;

    /**
     * Each word's bytes are placed at offset i * 2, so the array is sized for two bytes per word.
     */
    private byte[] toBytes(int... words) {
        byte[] bytes = new byte[words.length * 2];
        for (int i = 0; i < words.length; i++) {
            System.arraycopy(
                EcgSampleDecoder.toBytes(words[i]), 0, bytes, i * 2,
                EcgSampleDecoder.toBytes(words[i]).length
            );
        }
        return bytes;
    }

    /**
     * Packs the samples interleaved by time. Sample i's 12 channel words fill 24 bytes starting at
     * i * channels * 2, and channels 0 to 11 are read by index, so at least 12 are needed.
     */
    private byte[] packFrames(int[][] multiChannelSamples) {
        byte[] bytes = new byte[
            multiChannelSamples.length *
                multiChannelSamples[0].length * 2
            ];
        for (int i = 0; i < multiChannelSamples[0].length; i++) {
            byte[] ja = toBytes(
                multiChannelSamples[0][i],
                multiChannelSamples[1][i],
                multiChannelSamples[2][i],
                multiChannelSamples[3][i],
                multiChannelSamples[4][i],
                multiChannelSamples[5][i],
                multiChannelSamples[6][i],
                multiChannelSamples[7][i],
                multiChannelSamples[8][i],
                multiChannelSamples[9][i],
                multiChannelSamples[10][i],
                multiChannelSamples[11][i]
            );
            System.arraycopy(
                ja, 0, bytes, i * multiChannelSamples.length * 2, ja.length
            );
        }
        return bytes;
    }

    /**
     * The length check guarantees byte 3 exists; hasPackageHeader alone only ensures 2 bytes.
     */
    final void dispatch(byte[] result) {

        if (hasPackageHeader(result) && result.length >= 4) {

            // count is read as a signed byte and handed on, but the handlers shown do not read it.
            int count = result[2];
            int cmd = result[3];

            switch (cmd) {

                case 0x07:
                    handleCommand(result, count);
                    break;
                case 0x08:
                    handleInfo(result, count);
                    break;
                // A type 0x02 reply carries both the parameters and the status byte at index 4, so
                // both handlers run on the same frame.
                case 0x02:
                    handleDateTime(result, count);
                    handleStatus(result, count);
                    break;
                case 0x05:
                    handleStatus(result, count);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs bytes 5 to 12. The year byte counts from 2000, and bit 4 of byte 12 is the remind
     * flag; for example, 0x10 gives true.
     */
    private void handleDateTime(byte[] result, int count) {
        if (result.length < 13) {
            return;
        }
        byte bDevSn = result[5];
        byte bThisYear = result[6];
        byte bThisMonth = result[7];
        byte bThisDate = result[8];
        byte bThisHour = result[9];
        byte bThisMinute = result[10];
        byte bThisSecond = result[11];
        byte bRemindSetting = result[12];
        if (mCallback != null) {
            mCallback.onParameter((
                (bRemindSetting >> 4) & 1) == 1,
                bDevSn,
                toMillis(bThisYear + 2000, bThisMonth, bThisDate, bThisHour, bThisMinute, bThisSecond)
            );
        }
    }

    // derives the leads III, aVR, aVL and aVF from two measured leads, offset by 4095
    private int[] computeValues(int ecgA, int ecgB) {

        // For ecgA 2000 and ecgB 2100, the result is III 4195, aVR 2045, aVL 5045 and aVF 5195.
        int ecgValIII = ecgB - ecgA + 4095;
        int ecgValAVR = (int) Math.round((ecgA + ecgB) * -0.5 + 4095.0);
        int ecgValAVL = (int) Math.round(ecgA - ecgB * 0.5 + 4095.0);
        int ecgValAVF = (int) Math.round(ecgB - ecgA * 0.5 + 4095.0);

        return new int[]{ecgValIII, ecgValAVR, ecgValAVL, ecgValAVF};

    }



    @Override
    public @DrawableRes
    int getDeviceIcon() {
        return R.drawable.ic_device_jalsanor_un;
    }


    @Override
    public int getPassageNumbers() {
        return PASSAGE_NUMBERS;
    }


    @Override
    public int getAdUnit() {
        return ADUNIT;
    }


    /**
     * Subscribes to the read characteristic with a plain forwarding callback, so frames arriving
     * this way are not passed to dispatch.
     */
    @Override
    public void failWrite(BleDevice device, final WriteCallback callback) {
        BleManager.getInstance().notify(device, UuidUtil.fromShort(READ_SUUID).toString(),
            UuidUtil.fromShort(READ_CUUID).toString(), new ForwardNotifyCallback(callback));
    }


    /**
     * Subscribes to notifications on the write characteristic pair, forwarding them to the
     * WriteCallback.
     */
    @Override
    public void failUnsupported(BleDevice device, final WriteCallback callback) {
        BleManager.getInstance().notify(device, UuidUtil.fromShort(WRITE_SUUID).toString(),
            UuidUtil.fromShort(WRITE_CUUID).toString(), new ForwardNotifyCallback(callback));
    }


    @Override
    public void failReadWithParams(BleDevice device, final Map<String, String> map, final DataCallback callback) {
        int day = 0;
        long time = 0;
        // A missing key makes the parse throw, like any non-numeric value. The failure goes to the
        // callback, and nothing is written.
        try {
            day = Integer.parseInt(map.get("day"));
            time = Long.parseLong(map.get("time"));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(new BleException(e.getMessage()));
            return;
        }


        // The parsed day fills the device-number slot of the set-parameter frame.
        BleManager.getInstance().write(device, UuidUtil.fromShort(WRITE_SUUID).toString(),
            UuidUtil.fromShort(WRITE_CUUID).toString(), buildTimeFrame(day, time), new WrittenDataCallback(callback));

    }


    /**
     * The data is laid out as remind setting, device number, six date bytes and a trailing byte.
     * These 9 bytes make a 14-byte frame whose length byte is 10.
     */
    private byte[] buildTimeFrame(int bDevSn, long time) {

        byte bRemindSetting = EcgSampleDecoder.toByte("");

        byte[] bThisTime = encodeDate(time);
        byte bPacketLength = EcgSampleDecoder.toByte("");

        byte[] data = new byte[1 + 1 + bThisTime.length + 1];

        data[0] = bRemindSetting;
        data[1] = (byte) bDevSn;

        System.arraycopy(bThisTime, 0, data, 2, bThisTime.length);
        data[2 + bThisTime.length] = bPacketLength;

        return buildFrame(PACKAGE_HEADER, set_parameter_command, data);
    }

    /**
     * The fields come from Date in the default time zone; each is cut to one byte.
     */
    private byte[] encodeDate(long time) {
        byte[] date = new byte[6];
        Date now = new Date(time);
        // Date.getYear() counts from 1900, the device counts from 2000
        date[0] = (byte) (now.getYear() + 1900 - 2000 & (byte) 0xFF);
        // Date months start at 0, so month index 2 is sent as 3.
        date[1] = (byte) (now.getMonth() + 1 & (byte) 0xFF);
        date[2] = (byte) (now.getDate() & (byte) 0xFF);
        date[3] = (byte) (now.getHours() & (byte) 0xFF);
        date[4] = (byte) (now.getMinutes() & (byte) 0xFF);
        date[5] = (byte) (now.getSeconds() & (byte) 0xFF);
        return date;
    }

    /**
     * ECG frames (A0 A1 count type length data checksum): decoded into the 12 leads for the
     * converter, the frame to the app, lead II to the beat detection.
     */
    private static class EcgNotifyCallback extends ForwardNotifyCallback {
        private final JalsanorEightL device;
        private final SampleSink sink;
        private final boolean includeStatuses;

        /**
         * The WriteCallback goes to the superclass, whose callback field receives the raw frame in
         * onCharacteristicChanged.
         */
        EcgNotifyCallback(JalsanorEightL device, WriteCallback callback, SampleSink sink, boolean includeStatuses) {
            super(callback);
            this.device = device;
            this.sink = sink;
            this.includeStatuses = includeStatuses;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Decoding is tried only once a full packet is assembled. Frames of any type but 0x04
            // decode to null, so nothing is forwarded for them.
            byte[] frame = device.assemblePacket(data);
            int[][] leads = frame == null ? null : device.decodeFrames(frame);
            if (leads != null) {
                // Every lead is passed to the converter under PART_ONE before the raw frame goes
                // to the app.
                device.converter.onChannels(sink, leads, PART_ONE, includeStatuses);
                callback.onData(frame);
                // Channel 1 holds the second value of each 12-value row from decodeSamples.
                device.detectBeats(leads[1]);
            }
        }
    }

    /** The device's answers on the read characteristic (ack, info, parameters, status) to the command callback. */
    private static class CommandNotifyCallback extends BleNotifyCallback {
        private final JalsanorEightL device;
        private final CommandCallback callback;

        CommandNotifyCallback(JalsanorEightL device, CommandCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onNotifySuccess() {
        }

        /**
         * Subscription failures go straight to the CommandCallback; a successful subscription
         * reports nothing.
         */
        @Override
        public void onNotifyFailure(BleException exception) {
            callback.onFailure(exception);
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Replies are parsed by dispatch, which reports through the device's mCallback;
            // failCommand set that to this same callback.
            device.dispatch(data);
        }
    }
}
