/*
 * Carries a string payload and an ErrorModel side by side, each with a plain getter and setter.
 */
package com.data;

public class StringResult {
	private String Data;
	private ErrorModel Error;

	public void setData(String data) {
		this.Data = data;
	}

	public String getData() {
		return Data;
	}

	public void setError(ErrorModel error) {
		this.Error = error;
	}

	public ErrorModel getError() {
		return Error;
	}
}
