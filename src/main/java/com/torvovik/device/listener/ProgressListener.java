package com.torvovik.device.listener;

/** How far a device's transfer has come: progress out of maxProgress. */
public interface ProgressListener {

    void onProgress(int progress, int maxProgress);
}
