/*
 * Pairs a month number with a list of SDDataModelList entries; both are set only in the
 * constructor and have no setters.
 */
package com.data;

import java.util.List;

public class SDDataMonthModel {
	private int month;

	private List<SDDataModelList> sd;

	public int getMonth() {
		return month;
	}
	
	public List<SDDataModelList> getSd() {
		return sd;
	}

	public SDDataMonthModel(int month, List<SDDataModelList> sd) {
		super();
		this.month = month;
		this.sd = sd;
	}

}
