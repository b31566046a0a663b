/*
 * Converts the 24-byte cache entries from the device back into 12 integer samples and hands them
 * to a SampleSink, optionally through JalsaNorUNFilter. readBuffer concatenates the sink's stored
 * chunks under key 1 into one byte array and keeps it in the sink for later calls. The filter flag
 * and the filter object are parcelled in a fixed order.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.torvovik.blecore.utils.EcgSampleDecoder;

import java.util.List;

public class JalsaNorX3Converter implements IConverter {

    private JalsaNorUNFilter mUNFilter;
    private boolean filter;

    public JalsaNorX3Converter() {
        mUNFilter = new JalsaNorUNFilter();
    }

    @NonNull
    private int[] bytesToInts(byte[] bytes) {
        // An odd trailing byte is ignored; 24 bytes give 12 ints, each built from bytes 2i and
        // 2i+1 by EcgSampleDecoder.toInt.
        int[] result = new int[bytes.length / 2];
        for (int i = 0; i < bytes.length / 2; i++) {
            result[i] = EcgSampleDecoder.toInt(bytes[2 * i], bytes
                    [2 * i + 1]);
        }
        return result;
    }

    /**
     * 解析点阵数据
     *
     * @param sampleSink sampleSink
     * @param bytes      bytes
     */
    @Override
    public void onData(@NonNull SampleSink sampleSink, @NonNull byte[] bytes,
                  int result, boolean writeFlag) {
        int[] ints = bytesToInts(bytes);
        // The flag comes from setFilter; unfiltered samples go straight to the sink as channel 1
        // with writeFlag.
        if (filter) {
            mUNFilter.processWithCallback(ints,
                    sampleSink, 1);
        } else {
            sampleSink.addSamples(ints, 1, writeFlag);
        }
    }

    @Override
    public void onSamples(@NonNull SampleSink sampleSink, @NonNull int[] points,
                    int bits, boolean writeFlag) {

    }

    @Override
    public void onChannels(@NonNull SampleSink sampleSink, @NonNull int[][] points,
                    int bits, boolean writeFlag) {

    }

    @Override
    public int[] filterValues(int[] points) {
        // Filters whatever the filter flag says.
        return mUNFilter.filterSamples(points);
    }

    @Override
    public byte[] readBuffer(SampleSink sampleSink) {
        byte[] final_result = null;
        // A buffer already stored in the sink is returned without rebuilding.
        final_result = sampleSink.getBuffer();
        if (final_result == null) {
            List<byte[]> bytes = sampleSink.getChunks().get(1);
            if (bytes == null) {
                return null;
            }
            // Each chunk gets a 24-byte slot at 24 × i, e.g. 3 chunks give 72 bytes. A chunk
            // shorter than 24 leaves zeros in its slot, and chunks must not exceed 24 bytes.
            final_result = new byte[24 * bytes.size()];
            for (int i = 0; i < bytes.size(); i++) {
                byte[] current = bytes.get(i);
                System.arraycopy(current, 0, final_result, 24 * i, current.length);
            }
            // Storing the array makes later calls return it directly.
            sampleSink.setBuffer(final_result);
        }
        return sampleSink.getBuffer();
    }

    @Override
    public void setFilter(boolean ifFilter) {
        this.filter = ifFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeByte(this.filter ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mUNFilter, flags);
    }

    protected JalsaNorX3Converter(Parcel in) {
        this.filter = in.readByte() != 0;
        this.mUNFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
    }

    public static final Parcelable.Creator<JalsaNorX3Converter> CREATOR = new Parcelable.Creator<JalsaNorX3Converter>() {
        @Override
        public JalsaNorX3Converter createFromParcel(Parcel source) {
            return new JalsaNorX3Converter(source);
        }

        @Override
        public JalsaNorX3Converter[] newArray(int size) {
            return new JalsaNorX3Converter[size];
        }
    };
}
