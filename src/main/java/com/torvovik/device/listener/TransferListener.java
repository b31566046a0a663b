package com.torvovik.device.listener;

/** A two-part device's transfer of its second part: its share so far (0..1), then its end. */
public interface TransferListener {

    void onTransferProgress(float progress);

    /** Complete (true) or given up (false). */
    void onTransferFinished(boolean success);
}
