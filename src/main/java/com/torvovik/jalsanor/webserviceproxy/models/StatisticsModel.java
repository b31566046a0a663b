package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * One point of a statistics curve: x is epoch seconds, y the value.
 */
public class StatisticsModel {
	private long x;
	private float y;

	public StatisticsModel() {
	}

	public long getX() {
		return x;
	}

	public void setX(long x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
