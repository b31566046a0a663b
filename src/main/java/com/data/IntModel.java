package com.data;

/**
 * One sample frame as ints (one value per channel or per lead), optionally with the address of
 * the report it came from. The array is kept as given, not copied.
 */
public class IntModel {
	private int[] data;
	private String url;

	public IntModel(int[] data) {
		this.data = data;
	}

	public IntModel(int[] data, String url) {
		this.data = data;
		this.url = url;
	}

	public int[] getData() {
		return data;
	}

	public String getUrl() {
		return url;
	}
}
