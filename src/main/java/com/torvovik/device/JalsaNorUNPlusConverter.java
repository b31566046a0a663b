/*
 * Turns the device's 24-byte chunks into sample values for a SampleSink. onData decodes each byte
 * pair with EcgSampleDecoder.toInt; when setFilter has enabled filtering, it passes the values,
 * the sink and channel 1 to JalsaNorUNFilter.processWithCallback, and otherwise it adds the raw
 * values to the sink. readBuffer joins a sink's stored chunks into one byte array. The filter flag
 * and filter object are written to and read from a Parcel together.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torvovik.blecore.utils.EcgSampleDecoder;

import java.util.List;

public class JalsaNorUNPlusConverter implements IConverter {
    /**
     * False by default, so onData adds unfiltered values until setFilter(true) is called.
     */
    private boolean filter;
    private JalsaNorUNFilter mUNFilter;

    public JalsaNorUNPlusConverter() {
        mUNFilter = new JalsaNorUNFilter();
    }

    /**
     * Empty; this converter handles only byte chunks, through onData.
     */
    @Override
    public void onSamples(@NonNull SampleSink buffer, @NonNull int[] data, int firstAdUnit, boolean isOffline) {
    }

    @Override
    public void onChannels(@NonNull SampleSink buffer, @NonNull int[][] data, int firstAdUnit, boolean isOffline) {
    }

    @Override
    public void onData(@NonNull SampleSink buffer, @NonNull byte[] msByte, int firstAdUnit, boolean isOffline) {
        // A 24-byte chunk gives 12 values; an odd trailing byte is ignored.
        int[] data = bytesToInts(msByte);
        if (filter) {
            mUNFilter.processWithCallback(data, buffer, 1);
        } else {
            buffer.addSamples(data, 1, isOffline);//为了在filter false下有数据
        }
    }

    @NonNull
    private int[] bytesToInts(byte[] msByte) {
        int[] data = new int[msByte.length / 2];
        for (int i = 0; i < msByte.length / 2; i++) {
            data[i] = EcgSampleDecoder.toInt(msByte[2 * i], msByte[2 * i + 1]);
        }
        return data;
    }

    @Override
    public byte[] readBuffer(SampleSink buffer) {
        Log.d("Falcon","getRecordData.start");
        // Same joining as JalsaNorUNPlus.encodeBuffer: 24-byte slots per chunk of channel 1,
        // cached as the buffer payload. This version does not check buffer for null.
        if (buffer.getBuffer() == null) {
            List<byte[]> data = buffer.getChunks().get(1);
            if (data == null) {
                Log.d("Falcon","getRecordData.data null");
                return null;
            }
            byte[] firstChannelEcg = new byte[data.size() * 12 * 2];
            for (int i = 0; i < data.size(); i++) {
                byte[] oneEcgArray = data.get(i);
                System.arraycopy(oneEcgArray, 0, firstChannelEcg, i * 12 * 2, oneEcgArray.length);
            }
            buffer.setBuffer(firstChannelEcg);
            Log.d("Falcon","getRecordData重新计算");
        }
        Log.d("Falcon","getRecordData不计算");

        return buffer.getBuffer();
    }

    @Override
    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    @Override
    public int[] filterValues(int[] data) {
        // Uses the same JalsaNorUNFilter instance as onData, whatever the filter flag.
        return mUNFilter.filterSamples(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag first, then filter, the order the Parcel constructor reads them.
        dest.writeByte(this.filter ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mUNFilter, flags);
    }

    protected JalsaNorUNPlusConverter(Parcel in) {
        this.filter = in.readByte() != 0;
        this.mUNFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
    }

    public static final Parcelable.Creator<JalsaNorUNPlusConverter> CREATOR = new Parcelable.Creator<JalsaNorUNPlusConverter>() {
        @Override
        public JalsaNorUNPlusConverter createFromParcel(Parcel source) {
            return new JalsaNorUNPlusConverter(source);
        }

        @Override
        public JalsaNorUNPlusConverter[] newArray(int size) {
            return new JalsaNorUNPlusConverter[size];
        }
    };
}
