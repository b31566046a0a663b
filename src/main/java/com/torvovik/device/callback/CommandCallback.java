package com.torvovik.device.callback;

import com.torvovik.blecore.exception.BleException;

/** The answers of a device that is driven by commands (the 12-lead recorder). */
public interface CommandCallback {

    void onFailure(BleException exception);

    /** The device acknowledged the command. */
    void onAck(byte command);

    void onInfo(boolean ok, int battery, int sampling, int hardware, int software, int name);

    void onStatus(int lowBattery, int status);

    void onParameter(boolean remind, byte deviceSn, long time);
}
