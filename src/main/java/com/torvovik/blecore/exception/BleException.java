package com.torvovik.blecore.exception;

/** A failed BLE operation, with the SDK's description of why. */
public class BleException extends GattResult {

    public BleException(String description) {
        super(description);
    }
}
