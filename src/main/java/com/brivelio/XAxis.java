package com.brivelio;

/**
 * Defaults give header cells 0 up to 1100 in steps of 100, each cell 100 pixels wide, so the
 * points 0 to 1100 of FragmentDiaView land on the cell centres.
 */
public class XAxis {
	private float maxValue = 1100;
	private float minValue = 0;
	/**
	 * Step between header labels, also the pixel width of one header cell.
	 */
	private float internal = 100;

	public float getMaxValue() {
		return maxValue;
	}

	public float getMinValue() {
		return minValue;
	}

	public float getInternal() {
		return internal;
	}
}
