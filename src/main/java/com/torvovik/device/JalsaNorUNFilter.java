package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * The converters' filter of a live trace: takes the slow baseline drift out (the baseline follows
 * the trace with a time constant of 256 samples) and keeps the trace at its first level.
 */
class JalsaNorUNFilter implements Parcelable {

    public static final Creator<JalsaNorUNFilter> CREATOR = new Creator<JalsaNorUNFilter>() {
        @Override
        public JalsaNorUNFilter createFromParcel(Parcel in) {
            JalsaNorUNFilter filter = new JalsaNorUNFilter();
            filter.started = in.readByte() != 0;
            filter.level = in.readDouble();
            filter.baseline = in.readDouble();
            return filter;
        }

        @Override
        public JalsaNorUNFilter[] newArray(int size) {
            return new JalsaNorUNFilter[size];
        }
    };

    private boolean started;
    private double level;
    private double baseline;

    int[] filterSamples(int[] samples) {
        int[] out = new int[samples.length];
        for (int i = 0; i < samples.length; i++) {
            if (!started) {
                started = true;
                level = baseline = samples[i];
            }
            baseline += (samples[i] - baseline) / 256;
            out[i] = (int) Math.round(samples[i] - baseline + level);
        }
        return out;
    }

    /** Filters the samples and adds them to the sink's channel. */
    void processWithCallback(int[] samples, @NonNull SampleSink sink, int channel) {
        sink.addSamples(filterSamples(samples), channel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(started ? (byte) 1 : 0);
        dest.writeDouble(level);
        dest.writeDouble(baseline);
    }
}
