/*
 * Talks to one device model over BLE by writing command frames to the write characteristic and
 * subscribing to notifications, with each step chained through a small callback class. Connecting
 * starts by setting the device clock. Live frames and the offline record both arrive on the ECG
 * characteristic and go to a JalsaNorTTMConverter; LEAD_MODE_ONE or LEAD_MODE_TWO picks live or
 * offline handling in its onData. The offline read listens on the read characteristic, writes the
 * count request, then listens on the ECG characteristic. The stored-result path listens on the
 * read characteristic, then asks for the clock.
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
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.ResultCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.UuidUtil;

import com.torvovik.blecore.data.BleDevice;

import java.util.Calendar;

class JalsaNorTTM extends SimpleTorvovikDevice {
    /**
     * Samples per second; the converter's offline timer adds 0.05 s per frame, which is one
     * 10-sample frame at this rate.
     */
    final static int SAMPLING_RATE = 200;
    /**
     * These modes are passed as the length argument of IConverter.onData, where
     * JalsaNorTTMConverter reads 1 as live data and 2 as offline data.
     */
    final static int LEAD_MODE_ONE = 1;
    final static int LEAD_MODE_TWO = 2;
    final static int LEAD_MODE_THREE = 3;

    private final int ADUNIT = 840;
    /**
     * One channel only, since the converter only feeds channel 1 of the sink.
     */
    private final int PASSAGE_NUMBERS = 1;
    @Override
    public String getName() { return ""; }
    @Override public int getPassageNumbers() { return PASSAGE_NUMBERS; }
    @Override public int getSampling() { return SAMPLING_RATE; }
    @Override public int getAdUnit() { return ADUNIT; }
    @Override @DrawableRes public int getDeviceIcon() { return R.drawable.ic_device_jalsanor_un; }
    @Override
    void connectWithGatt(BleDevice bleDevice, BluetoothGatt gatt, int status, ConnectCallback connectCallback) {
        // Connecting always writes the phone's current time first. The GATT handle, status and
        // ConnectCallback are handed to the clock callback instead of being reported here.
        long time = System.currentTimeMillis();
        failReadAtTime(bleDevice, time, new TtmConnectSyncTimeCallback(this, bleDevice, gatt, status, connectCallback));
    }

    JalsaNorTTM() {
        converter = new JalsaNorTTMConverter();
    }
    /**
     * First write of the offline-read chain; its callback holds the sink and device so it can go
     * on to subscribeEcg.
     */
    final void requestOfflineCount(@NonNull SampleSink record, BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.pad(20, GET_OFFLINE_DATA_NUMBS),
                new TtmOfflineCountWriteCallback(this, writeCallback, record, bleDevice));
    }
    /**
     * Issued as the next step of TtmEcgNotifyCallback; WriteFailureCallback gets only the app's
     * callback.
     */
    final void requestEcgData(BleDevice bleDevice, WriteCallback writeCallback) {
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.pad(20, GET_ECG_DATA_COMMOND),
                        new WriteFailureCallback(writeCallback));
    }
    @Override
    public void failReadData(BleDevice bleDevice, final DataCallback dataCallback) {
        // Command frames are 20 bytes: pad is called with 20, and the clock frame below is built
        // at the same size.
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.pad(20, GET_OFFLINE_DATAS),
                        new WrittenDataCallback(dataCallback));
    }

    @Override
    public void failReadAtTime(BleDevice bleDevice, long date, final DataCallback dataCallback) {
        // Clock frame: the SET_RTC_TIME_COMMOND header, then six bytes for year minus 2000, month,
        // day, hour, minute and second in the phone's default time zone, with zero bytes filling
        // the rest of the 20. Calendar counts months from 0, hence the +1.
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
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), setRTCTimeData, new WrittenDataCallback(dataCallback));
    }

    @Override
    public void failResult(BleDevice bleDevice, final ResultCallback rx) {
        // Listening on the read characteristic comes first, and TtmReadResultCallback then writes
        // the clock request. The same ResultCallback also receives that write's outcome.
        BleManager.getInstance().notify(bleDevice, UuidUtil.fromShort(READ_SUUID).toString(), UuidUtil.fromShort(READ_CUUID).toString(), new TtmReadResultCallback(this, bleDevice, rx));
    }

    @Override
    public void failNotify(BleDevice bleDevice, final NotifyCallback notifyCallback) {
        // Battery Service 0x180F with its Battery Level characteristic 0x2A19 from the Bluetooth
        // standard; notifications go through BatteryNotifyCallback together with this device.
        BleManager.getInstance()
                .notify(bleDevice, UuidUtil.fromShort(BATTERY_SUUID).toString(), UuidUtil.fromShort(BATTERY_CUUID).toString(), new BatteryNotifyCallback(this, notifyCallback));
    }
    @Override
    public void failWriteWithBuffer(@NonNull SampleSink record, BleDevice bleDevice, final WriteCallback callback) {
        // Starts the offline-read chain: read notifications, then the count request, then ECG
        // notifications through TtmEcgSubscribeCallback. Every later step writes into the sink
        // given here.
        BleManager.getInstance()
                .notify(bleDevice, UuidUtil.fromShort(READ_SUUID).toString(), UuidUtil.fromShort(READ_CUUID).toString(), new TtmReadNotifyCallback(this, record, bleDevice, callback));
    }
    @Override
    public void writeBufferFlag(@NonNull SampleSink record, BleDevice bleDevice, final WriteCallback callback, final boolean b) {
        // Live mode: the flag b becomes the persistent argument of each converter call, which
        // decides whether raw frames are kept in the sink.
        BleManager.getInstance()
                .notify(bleDevice, UuidUtil.fromShort(ECG_SUUID).toString(), UuidUtil.fromShort(ECG_CUUID).toString(),
                        new TtmEcgNotifyCallback(this, b, bleDevice, callback, record));
    }
    final void subscribeEcg(@NonNull SampleSink record, BleDevice bleDevice, WriteCallback writeCallback) {
        // Uses the same ECG characteristic as live mode but with TtmEcgSubscribeCallback, which
        // decodes frames as offline data and never keeps them as raw chunks.
        BleManager.getInstance()
                .notify(bleDevice, UuidUtil.fromShort(ECG_SUUID).toString(), UuidUtil.fromShort(ECG_CUUID).toString(),
                        new TtmEcgSubscribeCallback(this, writeCallback, record));
    }

    private void requestRtcTime(BleDevice bleDevice, ResultCallback callback) {
        BleManager.getInstance()
                .write(bleDevice, UuidUtil.fromShort(WRITE_SUUID).toString(), UuidUtil.fromShort(WRITE_CUUID).toString(), EcgSampleDecoder.pad(20, GET_RTC_TIME_COMMOND),
                        new WriteFailureCallback(callback));
    }
    @Override public void writeString(BleDevice bleDevice, String str, WriteCallback callback) {}
    @Override
    public int describeContents() {
        return 0;
    }
    @Override public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; readParcelable there restores
        // whatever converter class was written.
        dest.writeFloat(time);
        dest.writeParcelable(converter, flags);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(state);
    }
    protected JalsaNorTTM(Parcel in) {
        time = in.readFloat();
        converter = in.readParcelable(IConverter.class.getClassLoader());
        active = in.readByte() != 0;
        state = in.readInt();
    }
    public static final Parcelable.Creator<JalsaNorTTM> CREATOR = new ParcelCreator<>(JalsaNorTTM::new, JalsaNorTTM[]::new);
    float time;

    private final int POINTS_EACH_RECEIVED = 10;
    /**
     * Short ids are passed through UuidUtil.fromShort to form the UUID strings that BleManager
     * takes.
     */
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

    /**
     * Header of the clock frame; failReadAtTime copies the time bytes directly after its last
     * byte.
     */
    final private byte[] SET_RTC_TIME_COMMOND = new byte[]{
            (byte) 0x15, (byte) 0x15
    };

    // The BLE callbacks of this model, each handing the device's answer on to the app's callback.

    /** The clock set on connecting: then the connection is reported. */
    private static class TtmConnectSyncTimeCallback extends ClockSetCallback {
        TtmConnectSyncTimeCallback(JalsaNorTTM device, BleDevice bleDevice, BluetoothGatt gatt, int status, ConnectCallback callback) {
            super(device, bleDevice, gatt, status, callback);
        }
    }

    /** Live ECG frames (10 samples of 2 bytes): to the converter (mode 1) and the app. */
    private static class TtmEcgNotifyCallback extends NextStepNotifyCallback {
        private final JalsaNorTTM device;
        private final boolean keep;
        private final SampleSink sink;

        TtmEcgNotifyCallback(JalsaNorTTM device, boolean keep, BleDevice bleDevice, WriteCallback callback, SampleSink sink) {
            // The lambda captures bleDevice and callback, so the ECG-data request goes to the same
            // device and reports to the same callback.
            super(callback, () -> device.requestEcgData(bleDevice, callback));
            this.device = device;
            this.keep = keep;
            this.sink = sink;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // The converter runs first, then the superclass handling; keep decides whether raw
            // frames are stored in the sink.
            device.converter.onData(sink, data, LEAD_MODE_ONE, keep);
            super.onCharacteristicChanged(data);
        }
    }

    /** The offline record's frames on the ECG characteristic: to the converter (mode 2). */
    private static class TtmEcgSubscribeCallback extends ForwardNotifyCallback {
        private final JalsaNorTTM device;
        private final SampleSink sink;

        TtmEcgSubscribeCallback(JalsaNorTTM device, WriteCallback callback, SampleSink sink) {
            super(callback);
            this.device = device;
            this.sink = sink;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // persistent is false because offline frames build up inside the converter until its
            // end marker, not as sink chunks.
            device.converter.onData(sink, data, LEAD_MODE_TWO, false);
            super.onCharacteristicChanged(data);
        }
    }

    /** The read characteristic listened to: then the number of offline records is asked for. */
    private static class TtmReadNotifyCallback extends NextStepNotifyCallback {
        TtmReadNotifyCallback(JalsaNorTTM device, SampleSink sink, BleDevice bleDevice, WriteCallback callback) {
            super(callback, () -> device.requestOfflineCount(sink, bleDevice, callback));
        }
    }

    /** The offline count asked for: then the ECG characteristic carries the offline record. */
    private static class TtmOfflineCountWriteCallback extends NextStepWriteCallback {
        TtmOfflineCountWriteCallback(JalsaNorTTM device, WriteCallback callback, SampleSink sink, BleDevice bleDevice) {
            // Carries the same sink along, so offline frames land in the record that started the
            // chain.
            super(callback, () -> device.subscribeEcg(sink, bleDevice, callback));
        }
    }

    /** The read characteristic listened to for the stored result: then the device clock is asked for. */
    private static class TtmReadResultCallback extends NextStepNotifyCallback {
        TtmReadResultCallback(JalsaNorTTM device, BleDevice bleDevice, ResultCallback callback) {
            super(callback, () -> device.requestRtcTime(bleDevice, callback));
        }
    }
}
