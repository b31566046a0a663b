package com.torvovik.device;

import android.bluetooth.BluetoothGatt;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import sdk.ble.callback.listener.ConnectCallback;
import sdk.ble.callback.listener.DataCallback;
import sdk.ble.callback.listener.NotifyCallback;
import sdk.ble.callback.listener.ResultCallback;
import sdk.ble.callback.listener.WriteCallback;
import sdk.ble.core.BleManager;
import com.jalsanor.R;
import sdk.ble.util.EcgSampleDecoder;
import sdk.ble.util.UuidUtil;

import com.torvovik.blecore.data.BleDevice;

import java.util.Calendar;

class JalsaNorTTM extends SimpleTorvovikDevice {
    final static int SAMPLING_RATE = 200;
    final static int LEAD_MODE_ONE = 1;
    final static int LEAD_MODE_TWO = 2;
    final static int LEAD_MODE_THREE = 3;

    private final int ADUNIT = 840;
    private final int PASSAGE_NUMBERS = 1;
    @Override
    public String getName() { return ""; }
    @Override public int getPassageNumbers() { return PASSAGE_NUMBERS; }
    @Override public int getSampling() { return SAMPLING_RATE; }
    @Override public int getAdUnit() { return ADUNIT; }
    @Override @DrawableRes public int getDeviceIcon() { return R.drawable.ic_device_jalsanor_un; }
    @Override
    void connectWithGatt(BleDevice bleDevice, BluetoothGatt gatt, int status, ConnectCallback connectCallback) {
        long time = System.currentTimeMillis();
        failReadAtTime(bleDevice, time, new TtmConnectSyncTimeCallback(this, bleDevice, gatt, status, connectCallback));
    }

    JalsaNorTTM() {
        converter = new JalsaNorTTMConverter();
    }
    final void requestOfflineCount(@NonNull SampleSink record, BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.fillToLength(20, GET_OFFLINE_DATA_NUMBS),
                new TtmOfflineCountWriteCallback(this, writeCallback, record, bleDevice));
    }
    final void requestEcgData(BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.fillToLength(20, GET_ECG_DATA_COMMOND),
                        new TtmEcgDataWriteCallback(this, writeCallback));
    }
    @Override
    public void failReadData(BleDevice bleDevice, final DataCallback dataCallback) {
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.fillToLength(20, GET_OFFLINE_DATAS),
                        new TtmOfflineDataWriteCallback(this, dataCallback));
    }

    @Override
    public void failReadAtTime(BleDevice bleDevice, long date, final DataCallback dataCallback) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        byte[] setRTCTimeData = new byte[20];
        System.arraycopy(SET_RTC_TIME_COMMOND, 0, setRTCTimeData, 0, SET_RTC_TIME_COMMOND.length);
        byte[] time = new byte[]{
                (byte)(calendar.get(Calendar.YEAR) - 2000),
                (byte)(calendar.get(Calendar.MONTH) + 1),
                (byte)calendar.get(Calendar.DAY_OF_MONTH),
                (byte)calendar.get(Calendar.HOUR_OF_DAY),
                (byte)calendar.get(Calendar.MINUTE),
                (byte)calendar.get(Calendar.SECOND),
        };
        System.arraycopy(time, 0, setRTCTimeData, SET_RTC_TIME_COMMOND.length, time.length);
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), setRTCTimeData, new TtmSetRtcTimeWriteCallback(this, dataCallback));
    }

    @Override
    public void failResult(BleDevice bleDevice, final ResultCallback rx) {
        BleManager.getInstance().enableNotify(bleDevice, UuidUtil.fromShort(READ_SUUID).toString(), UuidUtil.fromShort(READ_CUUID).toString(), new TtmReadResultCallback(this, bleDevice, rx));
    }

    @Override
    public void failNotify(BleDevice bleDevice, final NotifyCallback notifyCallback) {
        BleManager.getInstance()
                .enableNotify(bleDevice, UuidUtil.fromShort(BATTERY_SUUID).toString(), UuidUtil.fromShort(BATTERY_CUUID).toString(), new TtmBatteryCallback(this, notifyCallback));
    }
    @Override
    public void failWriteWithBuffer(@NonNull SampleSink record, BleDevice bleDevice, final WriteCallback callback) {
        BleManager.getInstance()
                .enableNotify(bleDevice, UuidUtil.fromShort(READ_SUUID).toString(), UuidUtil.fromShort(READ_CUUID).toString(), new TtmReadNotifyCallback(this, record, bleDevice, callback));
    }
    @Override
    public void writeBufferFlag(@NonNull SampleSink record, BleDevice bleDevice, final WriteCallback callback, final boolean b) {
        BleManager.getInstance()
                .enableNotify(bleDevice, UuidUtil.fromShort(ECG_SUUID).toString(), UuidUtil.fromShort(ECG_CUUID).toString(),
                        new TtmEcgNotifyCallback(this, b, bleDevice, callback, record));
    }
    final void subscribeEcg(@NonNull SampleSink record, BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance()
                .enableNotify(bleDevice, UuidUtil.fromShort(ECG_SUUID).toString(), UuidUtil.fromShort(ECG_CUUID).toString(),
                        new TtmEcgSubscribeCallback(this, writeCallback, record));
    }

    private void requestRtcTime(BleDevice bleDevice, ResultCallback callback) {
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.fillToLength(20, GET_RTC_TIME_COMMOND),
                        new TtmGetRtcTimeWriteCallback(this, callback));
    }
    @Override public void writeString(BleDevice bleDevice, String str, WriteCallback callback) {}
    @Override
    public int describeContents() {
        return 0;
    }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(time);
        dest.writeParcelable(converter, flags);
        dest.writeByte((byte) (filter ? 1 : 0));
        dest.writeInt(index);
    }
    protected JalsaNorTTM(Parcel in) {
        time = in.readFloat();
        converter = in.readParcelable(IConverter.class.getClassLoader());
        filter = in.readByte() != 0;
        index = in.readInt();
    }
    public static final Parcelable.Creator<JalsaNorTTM> CREATOR = new TtmCreator();
    float time;

    private final int POINTS_EACH_RECEIVED = 10;
    private final int ECG_SUUID = 0xffb1;
    private final int ECG_CUUID = 0xffb2;
    private final int WRITE_SUUID = 0xfff0;
    private final int WRITE_CUUID = 0xfff1;
    private final int READ_SUUID = 0xffe0;
    private final int READ_CUUID = 0xffe1;
    private final int BATTERY_SUUID = 0x180f;
    private final int BATTERY_CUUID = 0x2a19;

    final private byte[] GET_ECG_DATA_COMMOND = new byte[]{
    };

    final private byte[] GET_OFFLINE_DATA_NUMBS = new byte[]{
    };

    final private byte[] GET_OFFLINE_DATAS = new byte[]{
    };

    final private byte[] GET_RTC_TIME_COMMOND = new byte[]{
    };

    final private byte[] SET_RTC_TIME_COMMOND = new byte[]{
            (byte) 0x15, (byte) 0x15
    };
}
