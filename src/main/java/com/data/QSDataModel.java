/*
 * Pairs a day number with an int array; getSum and setSum read and write that day, not a total.
 */
package com.data;

public class QSDataModel {
	private int day;
	private int[] list;

	public QSDataModel(int day, int[] list) {
		this.day = day;
		this.list = list;
	}

	public void setSum(int day) {
		this.day = day;
	}

	public int getSum() {
		return day;
	}

	public void setList(int[] list) {
		this.list = list;
	}

	public int[] getList() {
		return list;
	}

}
