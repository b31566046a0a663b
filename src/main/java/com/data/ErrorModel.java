package com.data;

/**
 * The error part of StringResult and UploadSerialPicResult. Nothing reads its code or message, so
 * it keeps no fields.
 */
public class ErrorModel {
	public ErrorModel() {
	}
}
