package com.data;

/**
 * A 3G/GPRS device bound to the user, by its IMEI.
 */
public class IMEIModel {
	private String ime;

	public IMEIModel() {
	}

	public String getIme() {
		return ime;
	}
}
