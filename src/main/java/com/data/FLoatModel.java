package com.data;

/**
 * The float counterpart of IntModel: a row of values. The address of the report it came from is
 * passed in but never read, so it is not kept. The array is kept as given, not copied.
 */
public class FLoatModel {
	private float[] data;

	public FLoatModel(float[] data, String url) {
		this.data = data;
	}

	public float[] getData() {
		return data;
	}
}
