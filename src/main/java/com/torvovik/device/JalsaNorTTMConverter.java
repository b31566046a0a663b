/*
 * Decodes this model's frames for one channel: live frames are sent at once, and offline frames
 * are collected until an end marker. onData picks the path from its length argument. A value of 1
 * sends decoded samples to channel 1, filtered if setFilter enabled it, and 2 goes to
 * handleOffline. handleOffline keeps offlineData, offLineStart and offLineSecond from one call to
 * the next and reports progress. On the end marker it gives the record to the sink with a start
 * time that parseTime reads from the first 192 bytes.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torvovik.blecore.utils.EcgSampleDecoder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

class JalsaNorTTMConverter implements IConverter {
    private boolean filter;
    private JalsaNorUNFilter mUNFilter;

    public JalsaNorTTMConverter() {
        mUNFilter = new JalsaNorUNFilter();
    }
    
    /**
     * Reads fields in the order writeToParcel writes them; a null offlineData comes back as null,
     * so an idle converter stays idle.
     */
    protected JalsaNorTTMConverter(Parcel in) {
        offlineData = in.createByteArray();
        offLineStart = in.readByte() != 0;
        offLineSecond = in.readFloat();
        filter = in.readByte() != 0;
        mUNFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
    }

    @NonNull
    private int[] toSamples(byte[] value) {
        // Two bytes per sample, and a trailing odd byte is dropped, so a 20-byte frame gives 10
        // samples. Each value is subtracted from 7680: a decoded 7000 gives 680 and a decoded 8000
        // gives -320.
        int[] samples = new int[value.length / 2];
        for (int i = 0; i < value.length / 2; i++) {
            samples[i] = 7680 - EcgSampleDecoder.toInt(value[i * 2], value[i * 2 + 1]);
        }
        return samples;
    }

    @Override
    public int[] filterValues(int[] rawData) {
        return mUNFilter.filterSamples(rawData);
    }

    @Override
    public void onData(@NonNull SampleSink sink, @NonNull byte[] value, int length, boolean persistent) {
        // Any other length value is ignored.
        if (length == 1) { //READ
            int samplesInt[] = toSamples(value);
            if (filter) {
                mUNFilter.processWithCallback(samplesInt, sink, 1);
            } else {
                sink.addSamples(samplesInt, 1, persistent);
            }
            // 保存原始数据
            if (persistent) {
                // Raw chunks hold the unfiltered samples after the 7680 subtraction, re-encoded by
                // toBytes, not the bytes as received.
                byte[] data =new byte[samplesInt.length * 2];
                for(int i = 0; i < samplesInt.length; i++){
                    byte[] tmp = EcgSampleDecoder.toBytes(samplesInt[i]);
                    data[i*2] = tmp[0];
                    data[i*2+1] = tmp[1];
                }
                sink.addData(data, 1);
            }
        } else if (length == 2) { //OFFLINE
            handleOffline(sink, value);
        }
    }

    private final byte[] END_SYMBOL = new byte[]{
    };
    /**
     * Grows by one decoded frame per packet; it is null before the first frame and again after the
     * end marker.
     */
    private byte[] offlineData;
    private boolean offLineStart;
    /**
     * Elapsed offline time in seconds, 0.05 per frame.
     */
    private float offLineSecond;
    private final int POINTS_EACH_RECEIVED_OFFLINE = 10;

    private long parseTime(@NonNull byte[] value) {
        Calendar calendar = Calendar.getInstance();

        final byte[] DECIMAL_ZERO = new byte[]{
        };

        // 每4字节为一位, 每4位组成一个十六进制数
        int[] params = new int[12];
        StringBuilder builder = new StringBuilder();
        // Each 4-byte group becomes one bit: 1 when it equals DECIMAL_ZERO, otherwise 0. Four bits
        // make a nibble, so 192 bytes give 48 groups and the 12 nibbles of params. i/16 is the
        // nibble index when its fourth group starts at i = 12, 28 and so on up to 188.
        for (int i = 0; i < value.length; i +=  4) {
            byte[] temp = new byte[4];
            System.arraycopy(value, i, temp, 0, temp.length);
            if (Arrays.equals(temp, DECIMAL_ZERO)) {
                builder.append("1");
            } else {
                builder.append("0");
            }
            if (builder.length() == 4) {
                Log.d("Torvovik BLE TAG",  builder.toString());
                params[i/16] = Integer.valueOf(builder.toString(), 2);
                builder.delete(0, builder.length());
            }
        }
        // Nibble pairs form six values: year past 2000, month less 1 because Calendar counts
        // months from 0, day, hour, minute and second. Example: nibbles 3 and 11 give 3*16 + 11 =
        // 59. Milliseconds keep the current time's value, since this set call leaves them
        // unchanged.
        calendar.set(params[0]*16+params[1] + 2000, params[2]*16 + params[3] - 1, params[4]*16 + params[5], params[6]*16 + params[7],
                params[8]*16+params[9], params[10]*16 + params[11]);
        return calendar.getTimeInMillis();
    }

    @Override
    public byte[] readBuffer(SampleSink sink) {
        if(sink.getBuffer() == null) {
            List<byte[]> list = sink.getChunks().get(1);
            // 20 bytes per chunk, which is one 10-sample frame; the result is cached in the sink
            // as on the live path.
            int len = 20;
            byte[] field = new byte[list.size() * len];
            for (int i = 0; i < list.size(); i++) {
                byte[] sample = list.get(i);
                System.arraycopy(sample, 0, field, i * len, sample.length);
            }
            sink.setBuffer(field);
        }
        return sink.getBuffer();
    }

    @Override
    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    private void handleOffline(SampleSink sink, byte[] value) {
        // A one-byte packet is a status report, passed to the sink without touching the record.
        if (value.length == 1) {
            sink.setStatus(value[0]);
        }
        // 收到结束标志, 离线数据读取完成
        else if (value.length == 10 && Arrays.equals(value, END_SYMBOL)) {
            offLineStart = false;
            offLineSecond = 0;

            byte[] bytes = offlineData;
            // An end marker with no frames collected reports nothing.
            if (bytes == null) return;

            // Under 384 bytes, the whole buffer goes out stamped with the current time. Otherwise
            // bytes 0-191 give the start time, and rest runs from byte 192 to 192 bytes before the
            // end. Example: 1000 bytes give a 616-byte rest covering bytes 192 to 807.
            if (bytes.length < 32 * 12) {
                sink.onOfflineData(System.currentTimeMillis(), offlineData);
                offlineData = null;
            } else {
                byte[] rest = new byte[bytes.length - 32 * 12];
                System.arraycopy(bytes, 32 * 6, rest, 0, rest.length);
                sink.onOfflineData(parseTime(Arrays.copyOf(offlineData, 32 * 6)), rest);
                offlineData = null;
            }
        } else {
            // The first frame after idle starts a record in the sink and resets the buffer to
            // empty.
            if (!offLineStart) {
                offLineStart = true;
                sink.startOffline();
                offlineData = new byte[0];
            }
            int[] samplesInt = toSamples(value);
            byte[] data = new byte[samplesInt.length * 2];
            for (int i = 0; i < samplesInt.length; i++) {
                byte[] temp = EcgSampleDecoder.toBytes(samplesInt[i]);
                data[i*2] = temp[0];
                data[i*2+1] = temp[1];
            }
            // Appends by copying the whole buffer for every frame.
            offlineData = Arrays.copyOf(offlineData, offlineData.length + data.length);
            System.arraycopy(data, 0, offlineData, offlineData.length - data.length, data.length);
            // Example: the 20th frame reports about 1.0 s.
            offLineSecond = offLineSecond + 0.05f;
            sink.setOfflineTime(offLineSecond);
        }
    }

    @Override
    public void onSamples(@NonNull SampleSink sink, @NonNull int[] data, int chNumber, boolean persistent) {
    }

    @Override
    public void onChannels(@NonNull SampleSink sink, @NonNull int[][] data, int chNumber, boolean persistent) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them.
        dest.writeByteArray(offlineData);
        dest.writeByte((byte) (offLineStart ? 1 : 0));
        dest.writeFloat(offLineSecond);
        dest.writeByte((byte) (filter ? 1 : 0));
        dest.writeParcelable(mUNFilter, flags);
    }

    public static final Parcelable.Creator<JalsaNorTTMConverter> CREATOR = new ParcelCreator<>(JalsaNorTTMConverter::new, JalsaNorTTMConverter[]::new);
   
}
