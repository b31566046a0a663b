package com.data;

/**
 * A scatter point with the number of times it occurred in the month (sum). Despite its name,
 * getList returns the single point.
 */
public class SDDataModelList {
	private SDDataModel list;
	private int sum;

	public SDDataModelList(SDDataModel list, int sum) {
		this.list = list;
		this.sum = sum;
	}

	public SDDataModel getList() {
		return list;
	}

	public int getSum() {
		return sum;
	}
}
