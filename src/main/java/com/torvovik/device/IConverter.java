package com.torvovik.device;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A device model's converter: turns what the device sends (frame bytes, samples, samples of
 * several channels) into the sink's channels, and the sink's record into the bytes of a record
 * file. flag is the model's own switch (offline data, keep, ...).
 */
public interface IConverter extends Parcelable {

    void onData(@NonNull SampleSink sink, @NonNull byte[] data, int channel, boolean flag);

    void onSamples(@NonNull SampleSink sink, @NonNull int[] data, int channel, boolean flag);

    void onChannels(@NonNull SampleSink sink, @NonNull int[][] data, int channel, boolean flag);

    byte[] readBuffer(SampleSink sink);

    void setFilter(boolean filter);

    int[] filterValues(int[] values);
}
