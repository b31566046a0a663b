package com.torvovik.device;

import com.jalsanor.bean.Config;

import android.util.SparseArray;

import java.util.List;

/**
 * Whether the three-channel converters write the record at full rate (their first channel again
 * in the third slot of a point): only when the app's configuration turns it on and the second part
 * of the transfer came complete (no packet missing).
 */
public class ConverterFlags {

    private static boolean fullRateEnabled;

    /**
     * Taken from the app's configuration before a device is chosen. The configuration names no
     * such setting (it holds the operations' addresses), so full rate stays off.
     */
    public static void init(Config config) {
        fullRateEnabled = false;
    }

    public static boolean isFullRateEnabled() {
        return fullRateEnabled;
    }

    /** Part two's packets by serial: complete when the serials run from 0 with no gap. */
    public static boolean isFullRate(SparseArray<byte[]> partTwo) {
        return partTwo != null && partTwo.size() > 0 && partTwo.keyAt(partTwo.size() - 1) == partTwo.size() - 1;
    }

    /** Part two (channel 3) came complete: as many points as part one (channel 1). */
    public static boolean hasFullRate(SampleSink sink) {
        List<byte[]> one = sink.getChunks().get(1);
        List<byte[]> three = sink.getChunks().get(3);
        return one != null && three != null && three.size() >= one.size();
    }
}
