/*
 * Turns the ECG frames that the device class receives into data on a SampleSink. In mode 1, frames
 * are split into 2-byte samples and sent to the sink directly, or through JalsaNorUNFilter when
 * setFilter turned filtering on. With the morphology flag set, the raw frame is also kept under
 * chunk key 1, which readBuffer later joins into one buffer. In mode 2, frames are appended to
 * offlineData until an end frame, with a running time, and the finished record goes to the sink
 * with its timestamp.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.torvovik.blecore.utils.EcgSampleDecoder;

class JalsaNorSTDFConverter implements IConverter {

    private final byte[] END_SYMBOL = new byte[]{};
    private final int POINTS_EACH_RECEIVED_OFFLINE = 10;
    /**
     * Offline assembly state: offlineData grows with each frame, offLineStart marks a record in
     * progress, and offLineSecond is its running length. All three are parcelled.
     */
    private byte[] offlineData;
    private boolean offLineStart;
    private float offLineSecond;
    private boolean filter;
    private JalsaNorUNFilter mUNFilter;
    public static final Parcelable.Creator<JalsaNorSTDFConverter> CREATOR = new ParcelCreator<>(JalsaNorSTDFConverter::new, JalsaNorSTDFConverter[]::new);

    public JalsaNorSTDFConverter() {
        mUNFilter = new JalsaNorUNFilter();
    }

    @NonNull
    private int[] bytesToSamples(byte[] bData) {
        int[] result = new int[bData.length / 2];
        for (int i = 0; i < bData.length / 2; i++) {
            result[i] = EcgSampleDecoder.toInt(bData[i * 2], bData[i * 2 + 1]);
        }
        return result;
    }

    @Override
    public void onData(@NonNull SampleSink sink, @NonNull byte[] real, int _morphSamplingRate, boolean morphology) {
        // Any mode other than 1 or 2 is ignored.
        if (_morphSamplingRate == 1) {
            if (morphology)
                sink.addData(real, 1);

            int[] ecg_data = bytesToSamples(real);
            if (filter) {
                mUNFilter.processWithCallback(ecg_data, sink, 1);
            } else {
                sink.addSamples(ecg_data, 1, morphology);
            }
        } else if (_morphSamplingRate == 2) {
            handleOfflineChunk(sink, real);
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeByteArray(offlineData);
        dest.writeByte(offLineStart ? (byte) 1 : 0);
        dest.writeFloat(offLineSecond);
        dest.writeByte(filter ? (byte) 1 : 0);
        dest.writeParcelable(mUNFilter, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected JalsaNorSTDFConverter(Parcel in) {
        offlineData = in.createByteArray();
        offLineStart = in.readByte() != 0;
        offLineSecond = in.readFloat();
        filter = in.readByte() != 0;
        mUNFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
    }

    private void handleOfflineChunk(SampleSink sink, final byte[] data) {
        // A one-byte frame is a status value and leaves the record untouched.
        if (data.length == 1) {
            sink.setStatus(data[0]);
        } else if (data.length == POINTS_EACH_RECEIVED_OFFLINE && Arrays.equals(data, END_SYMBOL)) {
            offLineStart = false;
            offLineSecond = 0;
            if (offlineData == null) return;
            // A record of 12 or more bytes starts with a 6-byte timestamp; bytes 6 up to length
            // minus 6 are passed on as data, and the last 6 are not. Example: 112 bytes give
            // timestamp bytes 0 to 5 and 100 data bytes 6 to 105. Shorter records are sent whole
            // with the current time.
            if (offlineData.length >= 12) {
                byte[] data1 = new byte[offlineData.length - 12];
                System.arraycopy(offlineData, 6, data1, 0, data1.length);
                sink.onOfflineData(parseTimestamp(Arrays.copyOf(offlineData, 6)), data1);
                offlineData = null;
            } else {
                sink.onOfflineData(System.currentTimeMillis(), offlineData);
                offlineData = null;
            }
        } else {
            // The first data frame after an end opens a new record and tells the sink.
            if (!offLineStart) {
                offLineStart = true;
                sink.startOffline();
                offlineData = new byte[0];
            }
            // Grows by copying, so each frame costs a copy of the whole record so far.
            offlineData = Arrays.copyOf(offlineData, offlineData.length + data.length);
            System.arraycopy(data, 0, offlineData, offlineData.length - data.length, data.length);

            // 10 samples at 200 Hz make 0.05 s per frame; the total is a float sum.
            offLineSecond = offLineSecond + 0.05f;
            sink.setOfflineTime(offLineSecond);
        }
    }

    private long parseTimestamp(byte[] arr) {
        Calendar c = Calendar.getInstance();
        // Inverse of the device's clock frame: year byte plus 2000, month back to 0-based, default
        // time zone. Milliseconds keep the value getInstance gave them.
        c.set((arr[0] + 2000), arr[1] - 1, arr[2], arr[3], arr[4], arr[5]);
        return c.getTimeInMillis();
    }

    @Override
    public byte[] readBuffer(SampleSink sink) {
        // Built once and cached on the sink, so later calls return the same array. Chunks sit at a
        // 20-byte stride: a shorter chunk leaves zeros, and a longer one makes arraycopy throw.
        if (sink.getBuffer() == null) {
            List<byte[]> bArr = sink.getChunks().get(1);
            if (bArr == null)
                return null;

            byte[] realData = new byte[bArr.size() * 20];
            for (int i = 0; i < bArr.size(); i++) {
                byte[] arr = bArr.get(i);
                System.arraycopy(arr, 0, realData, i * 20, arr.length);
            }
            sink.setBuffer(realData);
        }

        return sink.getBuffer();
    }

    @Override
    public void setFilter(boolean boo) {
        this.filter = boo;
    }

    @Override
    public int[] filterValues(int[] data) {
        return mUNFilter.filterSamples(data);
    }

    @Override
    public void onSamples(@NonNull SampleSink sink, @NonNull int[] data, int broadcastMode, boolean addMorphSamples) {

    }

    @Override
    public void onChannels(@NonNull SampleSink sink, @NonNull int[][] data, int broadcastMode, boolean addMorphSamples) {

    }
}
