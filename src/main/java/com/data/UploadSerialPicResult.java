/*
 * Wraps one UploadSerialPicModel as its data together with an ErrorModel, each read and set
 * through plain accessors.
 */
package com.data;

public class UploadSerialPicResult {
	private UploadSerialPicModel Data;
	private ErrorModel Error;

	public void setData(UploadSerialPicModel data) {
		this.Data = data;
	}

	public UploadSerialPicModel getData() {
		return Data;
	}

	public void setError(ErrorModel error) {
		this.Error = error;
	}

	public ErrorModel getError() {
		return Error;
	}
}
