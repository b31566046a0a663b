package com.data;

/**
 * One point of the heart-rate scatter plot: x is the rate from one RR interval, y the rate from
 * the next one.
 */
public class SDDataModel {
	private int x;
	private int y;

	public SDDataModel(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
