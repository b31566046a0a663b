package com.torvovik.device;

import android.bluetooth.BluetoothGatt;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import java.util.Calendar;

import sdk.core.api.callback.ConnectCallback;
import sdk.core.api.callback.NotifyCallback;
import com.torvovik.device.ReadDataCallback;
import sdk.core.api.callback.ResultCallback;
import sdk.core.api.callback.WriteCallback;
import sdk.core.ble.BleManager;
import com.jalsanor.R;
import sdk.core.util.EcgSampleDecoder;
import sdk.core.util.UuidUtil;

class JalsaNorSTDF extends SimpleTorvovikDevice {

    static final int SAMPLING_RATE = 200;

    final private int ADUNIT = 840;

    final private int PASSAGE_NUMBERS = 1;

    final private int ECG_SUUID = 0xffb1;
    final private int ECG_CUUID = 0xffb2;
    final private int WRITE_SUUID = 0xfff0;
    final private int WRITE_CUUID = 0xfff1;
    final private int READ_SUUID = 0xffe0;
    final private int READ_CUUID = 0xffe1;
    final private int BATTERY_SUUID = 0x180f;
    final private int BATTERY_CUUID = 0x2a19;

    final private byte[] GET_ECG_DATA_COMMOND = new byte[]{};
    final private byte[] GET_OFFLINE_DATA_NUMBS = new byte[]{};
    final private byte[] GET_OFFLINE_DATAS = new byte[]{};
    final private byte[] GET_RTC_TIME_COMMOND = new byte[]{};
    final private byte[] SET_RTC_TIME_COMMOND = new byte[]{0x15, 0x15};

    final private int POINTS_EACH_RECEIVED = 10;


    static final int MODE_REALTIME = 1;
    final static int MODE_OFFLINE = 2;
    final static int MODE_RTC = 3;

    private static boolean IsInit = false;
    private int count = 0;
    private int preOffsetPoint = 0;
    private int currentOffsetPoint = 0;

    public static final Parcelable.Creator<JalsaNorSTDF> CREATOR = new JalsaNorSTDFCreator();

    HeartBeatCounter heartRateCalculator;

    float time;


    JalsaNorSTDF(){
        super();
        converter = new JalsaNorSTDFConverter();

        QRSDetUtil.a(160, 0, 1);
        QRSDetUtil.a(200, 0, 1);
        QRSDetUtil.a(320, 0, 1);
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
        failReadAtTime(bleDevice, System.currentTimeMillis(), new ReadDataCallBack(this, bleDevice, gatt, timeout, connectCallback));
    }

    @Override
    public void writeString(BleDevice bleDevice, String data, WriteCallback writeCallback) {
    }

    @Override
    public void writeBufferFlag(@NonNull final SampleSink sink, BleDevice bleDevice, WriteCallback writeCallback, final boolean isFlag) {
        BleManager.getInstance().subscribe(bleDevice,
                UuidUtil.fromShort(ECG_SUUID).toString(),
                UuidUtil.fromShort(ECG_CUUID).toString(), new EcgNotifyCallback(JalsaNorSTDF.this, isFlag, bleDevice, writeCallback, sink));
    }

    final void subscribeEcg(final @NonNull SampleSink sink, final BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance().subscribe(bleDevice,
                UuidUtil.fromShort(ECG_SUUID).toString(),
                UuidUtil.fromShort(ECG_CUUID).toString(), new EcgSubscribeCallback2(JalsaNorSTDF.this, writeCallback, sink));
    }

    final void requestOfflineCount(@NonNull SampleSink sink, BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance().write(bleDevice,
                UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                EcgSampleDecoder.pad(20, GET_OFFLINE_DATA_NUMBS), new OfflineCountCallback(this, writeCallback, sink, bleDevice));
    }

    final void requestEcgData(BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance().write(bleDevice,
                UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                EcgSampleDecoder.pad(20, GET_ECG_DATA_COMMOND), new EcgCommandCallback(this, writeCallback));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(time);
        dest.writeParcelable(converter, flags);
        dest.writeByte(active ? (byte) 1 : (byte) 0);
        dest.writeInt(state);
    }

    @Override
    public void failWriteWithBuffer(@NonNull SampleSink sink, BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance().subscribe(bleDevice,
                UuidUtil.fromShort(READ_SUUID).toString(),
                UuidUtil.fromShort(READ_CUUID).toString(), new ReadSignalCallback(JalsaNorSTDF.this, sink, bleDevice, writeCallback));

    }

    @Override
    public void failReadData(BleDevice bleDevice, ReadDataCallback readDataCallback) {
        //请求离线数据
        BleManager.getInstance().write(bleDevice,
                UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                EcgSampleDecoder.pad(20, GET_OFFLINE_DATAS), new OfflineDataCallback2(this, readDataCallback));
    }

    @Override
    public void failResult(BleDevice bleDevice, ResultCallback resultCallback) {
        BleManager.getInstance().subscribe(bleDevice,
                UuidUtil.fromShort(READ_SUUID).toString(),
                UuidUtil.fromShort(READ_CUUID).toString(), new ReadDataCallBack2(this, bleDevice, resultCallback));
    }

    private void requestRtcTime(BleDevice bleDevice, ResultCallback callback) {
        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                EcgSampleDecoder.pad(20, GET_RTC_TIME_COMMOND),
                new RtcTimeCallback(this, callback));

    }

    @Override
    public void failReadAtTime(BleDevice bleDevice, long time, ReadDataCallback readDataCallback) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        byte[] writeCode = new byte[20];
        System.arraycopy(SET_RTC_TIME_COMMOND, 0, writeCode, 0, SET_RTC_TIME_COMMOND.length);
        byte[] arr = {(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
        System.arraycopy(arr, 0, writeCode, SET_RTC_TIME_COMMOND.length, arr.length);

        BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(),
                UuidUtil.fromShort(WRITE_CUUID).toString(),
                writeCode, new SetRtcCallback(this, readDataCallback));

    }

    @Override
    public void failNotify(BleDevice bleDevice, NotifyCallback notifyCallback) {
        //start notify
        BleManager.getInstance().subscribe(bleDevice,
                UuidUtil.fromShort(BATTERY_SUUID).toString(),
                UuidUtil.fromShort(BATTERY_CUUID).toString(), new BatteryCallBack2(this, notifyCallback));

    }

    private static byte byteOffset(int bitOffset) {
        if (bitOffset == 0) return (byte) 0;
        return (byte) (bitOffset / 8);
    }

    /**
     * 偏移
     */
    public static byte bitOffset(int modBitoffset) {
        return (byte) (modBitoffset % 8);
    }

    private int[] decodePackets(byte[] packets) {
        short[] sPackets = new short[packets.length];
        for (int i = 0; i < packets.length; i++) {
            sPackets[i] = (short) (packets[i] & 0xFF);
        }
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
        for (int bitOffset = 4, i = 0; bitOffset <= 15; bitOffset++, i++) {
            si = (input[byteOffset(bitOffset)] >> (7 - bitOffset(bitOffset))) & 0x01;
            s[i] = (byte) si;
        }
        int[] output = new int[12];
        for (int bitOffset = 16, i = 0; bitOffset <= 159; bitOffset += 8) {
            output[i] = input[byteOffset(bitOffset)];
            bitOffset += 8;
            output[i] += (((input[byteOffset(bitOffset)] >> 4) & 0x0F) << 8) | (s[i] << 12);
            ++i;

            output[i] = (input[byteOffset(bitOffset)] & 0x0F) << 8;
            bitOffset += 8;
            output[i] |= (s[i] << 12);
            output[i] += input[byteOffset(bitOffset)];
            ++i;
        }
        return output;
    }

    private int[] bytesToSamples(byte[] bData) {
        int[] result = new int[bData.length / 2];
        for (int i = 0; i < bData.length / 2; i++) {
            result[i] = EcgSampleDecoder.toSample(bData[i * 2], bData[i * 2 + 1]);
        }

        return result;
    }

    protected JalsaNorSTDF(Parcel in) {
        time = in.readFloat();
        converter = in.readParcelable(IConverter.class.getClassLoader());
        active = in.readByte() != 0;

        state = in.readInt();
        QRSDetUtil.a(160, 0, 1);
        QRSDetUtil.a(200, 0, 1);
        QRSDetUtil.a(200, 0, 1);
        heartRateCalculator = new HeartBeatCounter();
    }

    public void detectBeats(int[] data) {
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                int beat = QRSDetUtil.a(200, data[i], 0);
                currentOffsetPoint++;
                if (beat != 0) {
                    if (preOffsetPoint != 0) {
                        float interval = QRSDetUtil.a(200, (float) preOffsetPoint, (float) currentOffsetPoint);

                        heartRateCalculator.add((int) interval);
                        int heartRate = heartRateCalculator.getAverage();
                        if (heartRateListener != null) {
                            heartRateListener.onHeartRate(heartRate);
                        }
                    }
                    preOffsetPoint = currentOffsetPoint;
                }
            }
        }
    }
}
