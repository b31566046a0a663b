package com.brivelio;

/**
 * One chart point: x in pixels from the chart's left edge, y in Y-axis value units.
 */
public class Point {
	private float x;
	private float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
