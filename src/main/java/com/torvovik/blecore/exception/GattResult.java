package com.torvovik.blecore.exception;

/** The outcome of a BLE operation, as the device layer reports it to its callbacks. */
public class GattResult {

    private final String description;

    public GattResult(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
