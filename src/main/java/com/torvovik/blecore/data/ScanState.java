package com.torvovik.blecore.data;

/** Whether the BLE SDK's scanner is running. */
public enum ScanState {
    STATE_IDLE, STATE_SCANNING
}
