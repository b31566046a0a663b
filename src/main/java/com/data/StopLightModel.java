/*
 * Pairs a day number with a list of integers; getSum and setSum read and write the day rather than
 * any total.
 */
package com.data;

import java.util.List;

public class StopLightModel {
	private int day;
	private List<Integer> list;

	public StopLightModel(int day, List<Integer> list) {
		this.day = day;
		this.list = list;
	}

	public void setSum(int day) {
		this.day = day;
	}

	public int getSum() {
		return day;
	}

	public void setList(List<Integer> list) {
		this.list = list;
	}

	public List<Integer> getList() {
		return list;
	}
}
