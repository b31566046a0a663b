/*
 * Holds a Y axis range, label step, pixel height per label and title, defaulting to 0 to 500 in
 * steps of 100 at 60 px per label.
 */
package com.brivelio;

public class YAxis {
	private float maxValue = 500;
	public float getMaxValue() {
		return maxValue;
	}

	public float getMinValue() {
		return minValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	private float minValue = 0;
	private float interval = 100;
	
	public float getInterval() {
		return interval;
	}

	public void setInterval(float interval) {
		this.interval = interval;
	}

	/**
	 * Divided by interval, this gives pixels per value unit, so the defaults give 60 / 100 = 0.6.
	 */
	private float gap = 60;
	
	public float getGap() {
		return gap;
	}

	public void setGap(float gap) {
		this.gap = gap;
	}

	public void setHead(String string) {
		this.head = string;
	}
	
	public String getHead() {
		return head;
	}
	
	private String head;
}
