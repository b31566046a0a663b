package com.torvovik.blecore.callback;

import com.torvovik.blecore.exception.BleException;

/** One write to a characteristic (sent in one packet, so current and total are 1). */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
