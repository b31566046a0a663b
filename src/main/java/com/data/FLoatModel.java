package com.data;

/**
 * The float counterpart of IntModel: a row of values with the address of the report it came
 * from. The array is kept as given, not copied.
 */
public class FLoatModel {
	private float[] data;
	private String url;

	public FLoatModel(float[] data, String url) {
		this.data = data;
		this.url = url;
	}

	public float[] getData() {
		return data;
	}

	public String getUrl() {
		return url;
	}
}
