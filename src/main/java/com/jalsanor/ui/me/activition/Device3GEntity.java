package com.jalsanor.ui.me.activition;

/**
 * A 3G (GPRS) device bound to the user: its IMEI.
 */
public class Device3GEntity {

    private String ime;

    public String getIme() {
        return ime;
    }
}
