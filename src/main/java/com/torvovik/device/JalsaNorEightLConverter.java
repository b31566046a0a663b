/*
 * Turns decoded sample arrays into SampleSink calls, numbering channels from 1. Each array goes
 * straight to the sink or, when the filter flag is set, to the JalsaNorUNFilter along with the
 * sink and channel number. With rle set, a set of channels is also interleaved into a byte block
 * stored on the sink under key 1. readBuffer later joins every block under that key into one
 * buffer, which it caches on the sink.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.torvovik.blecore.utils.EcgSampleDecoder;

import java.util.List;

public class JalsaNorEightLConverter implements IConverter {

    private boolean filter;
    private JalsaNorUNFilter mUNFilter;

    public JalsaNorEightLConverter() {
        mUNFilter = new JalsaNorUNFilter();
    }
    /**
     * Gives each value a two-byte slot in argument order, so value i starts at byte 2i.
     */
    private byte[] encodeCommand(int... values) {
        byte[] data = new byte[values.length * 2];

        for (int i = 0; i < values.length; ++i) {
            byte[] sample = EcgSampleDecoder.toBytes(values[i]);
            System.arraycopy(sample, 0, data, i * 2, sample.length);
        }
        return data;
    }

    /**
     * Interleaves by sample: frame i holds sample i of rows 0 to 11 and starts at byte i × rows ×
     * 2. Rows are read by index, so it needs at least twelve rows of equal length; 12 rows of 64
     * samples give 1536 bytes.
     */
    private byte[] packFrames(int[][] values) {
        byte[] data = new byte[values.length * values[0].length * 2];

        for (int i = 0; i < values[0].length; ++i) {
            byte[] command =
                    encodeCommand(values[0][i], values[1][i], values[2][i], values[3][i], values[4][i], values[5][i], values[6][i], values[7][i], values[8][i], values[9][i], values[10][i], values[11][i]);
            System.arraycopy(command, 0, data, i * values.length * 2, command.length);
        }
        return data;
    }


    /**
     * A single array counts as channel 1; numBits is not used.
     */
    @Override
    public void onSamples(@NonNull final SampleSink sampleSink, @NonNull int[] values,
                               int numBits, boolean rle) {
        if(filter)
            mUNFilter.processWithCallback(values,sampleSink,1);
        else
            sampleSink.addSamples(values,1,rle);
    }

    @Override
    public void onData(@NonNull SampleSink sampleSink, @NonNull byte[] bytes, int numBits,
                           boolean rle) {

    }

    @Override
    public void onChannels(@NonNull SampleSink sampleSink, @NonNull int[][] values,
                               int numBits, boolean rle) {
        // The packed block is stored before any per-channel samples, and only when rle is set.
        if(rle)
            sampleSink.addData(packFrames(values),1);
        sampleSink.addLeads(values);
        for(int i=0;i<values.length;i++){
            if(filter)
                mUNFilter.processWithCallback(values[i],sampleSink,i+1);
            else
                sampleSink.addSamples(values[i], i+1,rle);
        }
    }

    @Override
    public byte[] readBuffer(SampleSink sampleSink) {
        // Built only once: later calls return the cached buffer, so chunks added afterwards under
        // key 1 are not in it.
        if(sampleSink.getBuffer()==null) {
            List<byte[]> byteLists = sampleSink.getChunks().get(1);
            if(byteLists==null)
                return null;
            // Each chunk gets a 1536-byte slot, the size packFrames gives for 12 rows of 64
            // samples, and chunk i is copied to byte i × 1536.
            byte[] data = new byte[byteLists.size()*12*64*2];
            for (int i = 0; i < byteLists.size(); ++i) {
                byte[] sample= byteLists.get(i);
                System.arraycopy(sample, 0, data, i * 12*64*2, sample.length);
            }
            sampleSink.setBuffer(data);
        }
        return sampleSink.getBuffer();
    }

    @Override
    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    @Override
    public int[] filterValues(int[] values) {
        return mUNFilter.filterSamples(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these two values back in this order, so both sides must
        // change together.
        dest.writeByte(this.filter ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mUNFilter, flags);
    }

    protected JalsaNorEightLConverter(Parcel in) {
        this.filter = in.readByte() != 0;
        this.mUNFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
    }

    public static final Parcelable.Creator<JalsaNorEightLConverter> CREATOR =
            new ParcelCreator<>(JalsaNorEightLConverter::new, JalsaNorEightLConverter[]::new);
}
