package com.torvovik.device;

import android.util.SparseArray;

import com.jalsanor.db.entity.AccountInfo;

import com.torvovik.device.a.g_2;
import com.torvovik.device.listener.LeadListener;
import com.torvovik.device.listener.OfflineListener;
import com.torvovik.device.listener.ProgressListener;
import com.torvovik.device.listener.TransferListener;
import com.torvovik.device.listener.WaveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * What one device delivered, per channel (1, 2, ...): the live samples (filtered), the record's
 * chunks as the device sent them (which the converter turns into the record file), the serial
 * numbered packets of the two-part devices, and the state of an offline or two-part transfer.
 * DeviceManager keeps one per device, so the listeners and the user info set on any copy of a
 * device (one is parceled to each screen) reach what it delivers.
 */
public class SampleSink {

    private final SparseArray<List<int[]>> samples = new SparseArray<>();
    private final SparseArray<List<byte[]>> chunks = new SparseArray<>();
    private final SparseArray<SparseArray<byte[]>> packets = new SparseArray<>();
    private final List<byte[]> offline = new ArrayList<>();
    private final List<Long> offlineTimes = new ArrayList<>();
    private byte[] buffer;
    private Object request;
    private boolean partTwo;
    private float progress;
    private boolean finished;
    private boolean success;
    private boolean offlineStarted;
    private float offlineTime;
    private byte status;
    private g_2 dataListener;
    private LeadListener leadListener;
    private ProgressListener progressListener;
    private TransferListener transferListener;
    private OfflineListener offlineListener;
    private WaveListener waveListener;
    private AccountInfo userInfo;

    public synchronized void addSamples(int[] values, int channel) {
        list(samples, channel).add(values.clone());
        if (dataListener != null) {
            dataListener.onData(channel, values);
        }
        if (waveListener != null) {
            waveListener.onWave(values, false);
        }
    }

    /** The leads a multi-lead device decoded from one frame. */
    public synchronized void addLeads(int[][] leads) {
        if (leadListener != null) {
            leadListener.onLeads(leads);
        }
    }

    /** flag is the converter's own switch; the samples are added either way. */
    public void addSamples(int[] values, int channel, boolean flag) {
        addSamples(values, channel);
    }

    public synchronized void addData(byte[] chunk, int channel) {
        list(chunks, channel).add(chunk.clone());
    }

    public synchronized void addPacket(int serial, byte[] data, int channel) {
        if (packets.get(channel) == null) {
            packets.put(channel, new SparseArray<>());
        }
        packets.get(channel).put(serial, data.clone());
    }

    /** The live samples of a channel so far, in order. */
    public synchronized int[] getSamples(int channel) {
        List<int[]> parts = list(samples, channel);
        int n = 0;
        for (int[] part : parts) {
            n += part.length;
        }
        int[] all = new int[n];
        n = 0;
        for (int[] part : parts) {
            System.arraycopy(part, 0, all, n, part.length);
            n += part.length;
        }
        return all;
    }

    /** The record's chunks per channel; a channel nothing was added to has an empty list. */
    public synchronized SparseArray<List<byte[]>> getChunks() {
        return chunks;
    }

    public synchronized SparseArray<SparseArray<byte[]>> getSparseChannels() {
        return packets;
    }

    /** The record file bytes, once a converter has built them. */
    public synchronized byte[] getBuffer() {
        return buffer;
    }

    public synchronized void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public synchronized void setRequest(Object request) {
        this.request = request;
    }

    public synchronized void startOffline() {
        offlineStarted = true;
    }

    /** Seconds of offline data received so far. */
    public synchronized void setOfflineTime(float seconds) {
        offlineTime = seconds;
    }

    public synchronized void onOfflineData(long time, byte[] data) {
        offlineTimes.add(time);
        offline.add(data);
        if (offlineListener != null) {
            offlineListener.onOfflineData(time, data);
        }
    }

    /** The device's status or offline info byte. */
    public synchronized void setStatus(byte status) {
        this.status = status;
    }

    public synchronized void beginPartTwo() {
        partTwo = true;
    }

    public synchronized void setProgress(float progress) {
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onProgress(Math.round(progress * 100), 100);
        }
        if (transferListener != null) {
            transferListener.onTransferProgress(progress);
        }
    }

    /** The two-part transfer ended, complete (true) or given up (false). */
    public synchronized void setFinished(boolean success) {
        finished = true;
        this.success = success;
        if (transferListener != null) {
            transferListener.onTransferFinished(success);
        }
    }

    public synchronized void setDataListener(g_2 listener) {
        dataListener = listener;
    }

    public synchronized void setLeadListener(LeadListener listener) {
        leadListener = listener;
    }

    public synchronized void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public synchronized void setTransferListener(TransferListener listener) {
        transferListener = listener;
    }

    public synchronized void setOfflineListener(OfflineListener listener) {
        offlineListener = listener;
    }

    public synchronized void setWaveListener(WaveListener listener) {
        waveListener = listener;
    }

    public synchronized WaveListener getWaveListener() {
        return waveListener;
    }

    public synchronized AccountInfo getUserInfo() {
        return userInfo;
    }

    public synchronized void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Empties everything for a new measurement. */
    public synchronized void clear() {
        samples.clear();
        chunks.clear();
        packets.clear();
        offline.clear();
        offlineTimes.clear();
        buffer = null;
        partTwo = finished = success = offlineStarted = false;
        progress = offlineTime = 0;
    }

    /** The link let go: the record stays for the screen that saves it (the next connect clears it). */
    public void release() {
        request = null;
    }

    private static <T> List<T> list(SparseArray<List<T>> lists, int channel) {
        if (lists.get(channel) == null) {
            lists.put(channel, new ArrayList<>());
        }
        return lists.get(channel);
    }
}
