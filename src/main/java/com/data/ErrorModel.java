package com.data;

/**
 * The error part of StringResult and UploadSerialPicResult: a code and its message. Field names
 * start with a capital letter like the Data and Error fields of those results.
 */
public class ErrorModel {
	private int Code;
	private String Message;

	public ErrorModel() {
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		this.Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}
}
