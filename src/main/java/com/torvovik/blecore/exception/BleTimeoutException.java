package com.torvovik.blecore.exception;

/** An operation the device did not answer in time. */
public class BleTimeoutException extends BleException {

    public BleTimeoutException() {
        super("Timeout Exception Occurred!");
    }
}
