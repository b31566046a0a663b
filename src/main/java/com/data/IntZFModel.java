package com.data;

/**
 * One histogram bar with an int value: how many times (sum) the value occurred. The int
 * counterpart of ZFDataModel.
 */
public class IntZFModel {
	private int sum;
	private int value;

	public IntZFModel(int sum, int value) {
		this.sum = sum;
		this.value = value;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
